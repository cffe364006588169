// Stand-in for the WordPress-Android editor module (not published to any registry): the image settings dialog.
package org.wordpress.android.editor;

import android.app.DialogFragment;

public class ImageSettingsDialogFragment extends DialogFragment {
    public void dismissFragment() {
        dismissAllowingStateLoss();
    }
}
