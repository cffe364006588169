// Stand-in for the wevey selector dialog (not served by any registry): told which item button was clicked.
package com.wevey.selector.dialog;

import android.widget.Button;

public interface DialogOnItemClickListener {
    void onItemClick(Button button, int position);
}
