/*
 * Fragment with no logic of its own that shows the fragment_install_shangyangzhu layout.
 */
package com.zennetro.chembeango.fragment.device;

import androidx.fragment.app.Fragment;

import com.zennetro.chembeango.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_install_shangyangzhu)
public class InstallShangYangZhuFragment extends Fragment {
}
