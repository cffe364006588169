/*
 * Shows a yes/no dialog when a ShowSeparationDialogEvent is posted while this fragment is visible.
 * It registers with EventBus once its views exist and unregisters in onDestroyView. Yes finishes
 * the host activity and opens SeparationT4ReverDuringActivity. No posts a CurrentTabEvent.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.CurrentTabEvent;
import com.zennetro.chembeango.presenter.model.ShowSeparationDialogEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_white)
public class WhiteT4ReverseFragment extends Fragment {

    /**
     * Holds only the most recent dialog; each event replaces the reference, and onDestroy
     * dismisses that one.
     */
    private SweetAlertDialog mDialog;

    @AfterViews
    void registerEventBus(){
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventBus, so events reach this fragment only while it has a view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onHiddenChanged(ShowSeparationDialogEvent event){
        if (isVisible()){
            mDialog = new SweetAlertDialog(getActivity());
            mDialog.setCanceledOnTouchOutside(false);
            // Title and content use the first string of each pair when uplanguage equals 1, and
            // the English text otherwise.
            mDialog.setTitleText(CBGApplication.uplanguage == 1 ? "友情提醒" : "Tips")
                    .setContentText(CBGApplication.uplanguage == 1 ? "是否进入下一步分离实验" : "Whether to enter the next separation experiment")   // 是否进入下一步分离实验
                    .setCancelButton(R.string.no, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Closes the dialog, then posts CurrentTabEvent(3) for other
                            // subscribers.
                            EventBus.getDefault().post(new CurrentTabEvent(3));
                        }
                    })
                    .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            // Finishes the host activity before starting
                            // SeparationT4ReverDuringActivity from this fragment.
                            getActivity().finish();
                            startActivity(new Intent(getContext(), SeparationT4ReverDuringActivity.class));
                        }
                    })
                    .show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null)
            mDialog.dismiss();
    }
}
