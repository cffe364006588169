/*
 * Declares a fragment with no behavior of its own that shows the fragment_result_device_error
 * layout.
 */
package com.zennetro.chembeango.fragment.device;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_result_device_error)
public class PostDeviceErrorResultFragment extends Fragment{
}
