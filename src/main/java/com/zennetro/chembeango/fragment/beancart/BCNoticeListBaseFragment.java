/*
 * Common parent type for the notice list fragments; adds nothing to BaseFragment.
 */
package com.zennetro.chembeango.fragment.beancart;

import com.zennetro.chembeango.fragment.BaseFragment;

public class BCNoticeListBaseFragment extends BaseFragment {
}
