/*
 * Fragment that, while visible, answers a ShowSeparationDialogEvent with a dialog asking whether
 * to go on to the separation experiment. It listens on the default EventBus from the moment its
 * views exist until its view is destroyed. No posts CurrentTabEvent(3), and Yes finishes the host
 * activity and starts SeparationDuringActivity. The dialog text is Chinese when
 * CBGApplication.uplanguage is 1 and English otherwise.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.SeparationDuringActivity;
import com.zennetro.chembeango.presenter.model.CurrentTabEvent;
import com.zennetro.chembeango.presenter.model.ShowSeparationDialogEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_white)
public class WhiteFragment extends Fragment
{

    private SweetAlertDialog mDialog;

    @AfterViews
    void registerEventBus()
    {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onHiddenChanged(ShowSeparationDialogEvent event)
    {
        // Hidden fragments ignore the event, so only the one on screen shows the dialog.
        if (isVisible())
        {
            mDialog = new SweetAlertDialog(getActivity());
            // Touching outside the dialog does not dismiss it, so one of the two buttons must be
            // chosen.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setTitleText(CBGApplication.uplanguage == 1 ? "友情提醒" : "Tips")
                    .setContentText(CBGApplication.uplanguage == 1 ? "是否进入下一步分离实验" : "Whether to enter the next separation experiment")
                    .setCancelButton(R.string.no, new SweetAlertDialog.OnSweetClickListener()
                    {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog)
                        {
                            sweetAlertDialog.dismiss();
                            EventBus.getDefault().post(new CurrentTabEvent(3));
                        }
                    }).setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener()
            {

                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog)
                {
                    sweetAlertDialog.dismiss();
                    // Finishing the current activity means going back from the separation screen
                    // does not return here.
                    getActivity().finish();
                    startActivity(new Intent(getContext(), SeparationDuringActivity.class));
                }
            }).show();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // mDialog is set only after an event has arrived, hence the null check; a dialog still on
        // screen is dismissed with the fragment.
        if (mDialog != null)
            mDialog.dismiss();
    }
}
