/*
 * Fragment showing the fragment_white layout that listens on the default EventBus for
 * ShowSeparationDialogEvent. While it is visible, such an event opens a yes/no dialog in Chinese
 * or English, chosen by CBGApplication.uplanguage. Choosing no posts CurrentTabEvent(3); choosing
 * yes finishes the activity and starts SeparationT4DuringActivity. Registration happens after the
 * views are bound and is undone in onDestroyView, and any open dialog is dismissed in onDestroy.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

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
public class WhiteT4Fragment extends Fragment{

    private SweetAlertDialog mDialog;


    /**
     * EventBus rejects registering the same subscriber twice, so each registration here must be
     * matched by the unregister in onDestroyView before the next view is built.
     */
    @AfterViews
    void registerEventBus(){
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onHiddenChanged(ShowSeparationDialogEvent event) {
        // Several fragments may be registered at once; only a visible one shows the dialog.
        if (isVisible() ) {
            mDialog = new SweetAlertDialog(getActivity());
            mDialog.setCanceledOnTouchOutside(false);
            // A uplanguage of 1 selects the Chinese text; any other value selects English.
            mDialog.setTitleText(CBGApplication.uplanguage == 1 ? "友情提醒" : "Tips")
                    .setContentText(CBGApplication.uplanguage == 1 ? "是否进入下一步分离实验" : "Whether to enter the next separation experiment")
                    .setCancelButton(R.string.no, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            EventBus.getDefault().post(new CurrentTabEvent(3));
                        }
                    }).setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // 销毁当前界面并进入分离实验界面
                    getActivity().finish();
                    startActivity(new Intent(getContext(), SeparationT4DuringActivity.class));
                }
            }).show();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // mDialog holds only the most recent dialog and stays null if no event ever arrived.
        // Dismissing it here keeps a showing dialog from outliving the fragment.
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

}
