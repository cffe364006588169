/*
 * Declares a fragment with no behavior of its own that shows the addnetname layout.
 */
package com.zennetro.chembeango.fragment.device;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.addnetname)
public class NetWorkNameFragment extends Fragment {
}
