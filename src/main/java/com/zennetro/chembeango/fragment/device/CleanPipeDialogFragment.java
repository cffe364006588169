/*
 * Runs a two-solvent pipe clean from a dialog sized to three quarters of the screen width. Tapping
 * the ring view checks the A time, B time and flow rate and hands them to DevicePresenter, which
 * reports back through the CleanPipeView, RestartCleanPipeView and StopCleanPipeView callbacks
 * implemented here. Solvent names arrive as a sticky CleanPipeEvent on EventBus and are also kept
 * in static fields that afterViews reads first. Stopping dismisses the dialog and posts
 * DoFinishEvent, and destruction sends a stop unless one was already sent.
 */
package com.zennetro.chembeango.fragment.device;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.CleanPipeResponse;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.event.DoFinishEvent;
import com.zennetro.chembeango.util.Util;
import com.zennetro.chembeango.widget.CircularRingPercentageView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_cleanpipe)
public class CleanPipeDialogFragment extends DialogFragment implements DevicePresenter.CleanPipeView<CleanPipeResponse>, DevicePresenter.RestartCleanPipeView, DevicePresenter.StopCleanPipeView {


    @ViewById(R.id.tv_A)
    TextView tv_A;
    @ViewById(R.id.tv_B)
    TextView tv_B;
    @ViewById(R.id.textView13)
    TextView tvTitle;
    /**
     * Shared by every instance: setABName writes it and afterViews reads it, so a name from an
     * earlier event shows until a newer one is delivered.
     */
    static String AName = "";
    static String BName = "";
    @ViewById(R.id.et_B_time)
    EditText et_B_time;
    @ViewById(R.id.et_A_time)
    EditText et_A_time;
    @ViewById(R.id.et_flowrate)
    EditText et_flowrate;
    private DevicePresenter devicePresenter;
    @ViewById(R.id.bt_restart)
    MaterialButton bt_restart;
    /**
     * Starts at 1; each restart click flips it and sends the new value, so the first click sends
     * 0.
     */
    int retartFlag = 1;//0 stop 1 start
    long timeA, timeB;
    /**
     * Run ID from the latest showCleanProcess response; 2 selects timeB as the progress divisor,
     * any other value selects timeA.
     */
    int id = 0;//----------0 first run  2 second run
    /**
     * Keeps the second-run title from being rewritten on every progress response.
     */
    boolean hasSet = false;
    /**
     * Set by stopClean so that onDestroy, which follows the dismiss done in stopClean, does not
     * send a second stop.
     */
    boolean stopped = false;
    @ViewById(R.id.cirleProgressView)
    CircularRingPercentageView cirleProgressView;

    @Click(R.id.bt_restart)
    void restartClean() {
        // Example: flag 1 becomes 0, the presenter is told 0 and the button shows the continue
        // label; the next click sends 1 and shows pause again.
        retartFlag = retartFlag == 1 ? 0 : 1;
        devicePresenter.restartCleanPipe(retartFlag);
        bt_restart.setText(getString(retartFlag == 1 ? R.string.pause : R.string.continue_));
    }

    @Click(R.id.bt_stop)
    void stopClean() {
        stopped = true;
        if (devicePresenter != null)
            devicePresenter.stopCleanPipe();
        if (cirleProgressView != null)
            cirleProgressView.setEnabled(true);
        if (cirleProgressView != null)
            cirleProgressView.setText(getString(R.string.start));
        // The dialog closes and DoFinishEvent goes out without waiting for the presenter's
        // stopCleanPipe callback.
        dismiss();
        EventBus.getDefault().post(new DoFinishEvent());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Example: a display 1080 pixels wide gives an 810-pixel dialog; the height follows
            // the content.
            int width = (int) (displayMetrics.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @AfterViews
    void afterViews() {
        tv_A.setText(AName);
        tv_B.setText(BName);

        // A new presenter for each created view; the three setters route its cleaning, stop and
        // restart results back to this fragment.
        devicePresenter = new DevicePresenter();
        devicePresenter.setCleanPipeView(this);
        devicePresenter.setStopCleanPipeView(this);
        devicePresenter.setRestartCleanPipeView(this);
        cirleProgressView.setText(getString(R.string.start));
        cirleProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String A_name = tv_A.getText().toString();
                String B_name = tv_B.getText().toString();
                String et_A = et_A_time.getText().toString();
                // Empty fields count as 0; text that is not an integer makes parseInt throw
                // NumberFormatException.
                timeA = Integer.parseInt(TextUtils.isEmpty(et_A) ? "0" : et_A);
                String et_B = et_B_time.getText().toString();
                timeB = Integer.parseInt(TextUtils.isEmpty(et_B) ? "0" : et_B);
                // Only solvent A needs a nonzero time; B may be 0. timeA is also the divisor for
                // progress during A's run.
                if (timeA == 0) {
                    Util.showShortToast(getString(R.string.clean_time_not_0));
                    return;
                }
                String et_Flowrate = et_flowrate.getText().toString();
                int rate = Integer.parseInt(TextUtils.isEmpty(et_Flowrate) ? "0" : et_Flowrate);
                // A zero rate gets its own message; any other value outside 1..200, such as 250 or
                // -5, gets the range message.
                if (rate == 0) {
                    Util.showShortToast(getString(R.string.FlowRate_not_0));
                    return;
                }
                if (rate > 200 || rate < 1) {
                    Util.showShortToast(R.string.rate_range);
                    return;
                }
                devicePresenter.cleanPipe(A_name, timeA, B_name, timeB, rate);
                // Disabled so the ring cannot start another clean; onFailure, showCleanComplete
                // and stopClean enable it again.
                cirleProgressView.setEnabled(false);
            }
        });
        // afterViews runs every time the view is created, and EventBus rejects a second
        // registration of the same subscriber. Because the subscription is sticky, registering
        // delivers the latest CleanPipeEvent at once, after the views above are bound.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(sticky = true)
    public void setABName(CleanPipeEvent evt) {
        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList = evt.getSolventList();
        // Entry 0 names solvent A and entry 1 names solvent B; later entries are ignored and an
        // empty list changes nothing.
        for (int i = 0; i < solventList.size(); i++) {
            SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean = solventList.get(i);
            switch (i) {
                case 0:
                    AName = solventListBean.getSolvent();
                    tv_A.setText(solventListBean.getSolvent());
                    break;
                case 1:
                    BName = solventListBean.getSolvent();
                    tv_B.setText(solventListBean.getSolvent());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Covers a dialog closed without the stop button, so the device is still told to stop.
        if (!stopped)
            stopClean();
    }

    @Override
    public void onFailure(String reason) {
        cirleProgressView.setEnabled(true);
    }

    @Override
    public void showCleanProcess(CleanPipeResponse response) {
        // The title is chosen from the previous response's ID, because id is only updated below:
        // the first response always shows the first-cleaning title, and the second-cleaning title
        // appears on the response after one with ID 2. When CBGApplication.uplanguage is 1 the
        // first literal is used, otherwise the English one.
        if (id == 0) {
            tvTitle.setText(CBGApplication.uplanguage == 1 ? "第一次清洗" : "First cleaning");
        } else if (id == 2) {
            if (!hasSet) {
                tvTitle.setText(CBGApplication.uplanguage == 1 ? "第二次清洗" : "Second cleaning");
                hasSet = true;
            }
        }
        id = response.getID();
        long time = response.getTime();
        long duration = id == 2 ? timeB : timeA;
        // The progress update is skipped when the current run has no accepted time.
        if (duration == 0)
            return;
        // Time is taken as milliseconds of the current run's duration. For example, a duration
        // of 5 gives 300000 ms, and time = 150000 gives 50.
        cirleProgressView.setProgress((int) (time / ((duration * 60) * 1000d) * 100));
    }

    @Override
    public void showCleanComplete() {
        cirleProgressView.setProgress(100);
        tvTitle.setText(CBGApplication.uplanguage == 1 ? "清洗已完成" : "Cleaning complete");
        cirleProgressView.setEnabled(true);
    }

    @Override
    public void restartCleanPipe(Object response) {
    }

    @Override
    public void stopCleanPipe(Object response) {
        // Fills the ring and restores the start label; the title is cleared rather than marked
        // complete.
        cirleProgressView.setProgress(100);
        tvTitle.setText("");
        cirleProgressView.setText(getString(R.string.start));
    }
}
