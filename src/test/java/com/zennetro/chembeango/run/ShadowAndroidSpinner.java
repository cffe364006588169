package com.zennetro.chembeango.run;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * A spinner as Android has it: selecting the position already selected calls no listener (Robolectric's shadow
 * calls it each time, so a listener that selects its own position again, as the methods tab's does, never ends).
 */
@Implements(AbsSpinner.class)
public class ShadowAndroidSpinner extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        if (position != spinner.getSelectedItemPosition()) super.setSelection(position);
    }
}
