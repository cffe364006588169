package com.zennetro.chembeango.run;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A spinner that selects as Android's does: the selection changes and the listener hears of it on the next layout,
 * once, and not at all for the position already selected (Robolectric's shadow calls the listener at once each
 * time, so a listener that selects its own position again, as the methods tab's does, never ends).
 */
@Implements(AbsSpinner.class)
public class ShadowAndroidSpinner extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(Real.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Real {
        @Direct
        void setSelection(int position);
    }
}
