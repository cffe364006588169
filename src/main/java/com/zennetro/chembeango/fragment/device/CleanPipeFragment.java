/*
 * Runs the same two-solvent pipe clean as an embedded fragment instead of a dialog. Tapping the
 * ring view checks A time, B time and flow rate and starts the clean through DevicePresenter; the
 * panel cl is shown while a clean runs and hidden when completion or a stop is reported. Progress,
 * completion, stop and failure come back through the presenter callbacks here, which check for
 * views that may already be cleared. Solvent names come from a sticky CleanPipeEvent and static
 * fields, and destroying the fragment always sends a stop.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.CleanPipeResponse;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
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
public class CleanPipeFragment extends Fragment implements DevicePresenter.CleanPipeView<CleanPipeResponse>, DevicePresenter.RestartCleanPipeView, DevicePresenter.StopCleanPipeView {


    @ViewById(R.id.tv_A)
    TextView tv_A;
    @ViewById(R.id.tv_B)
    TextView tv_B;
    @ViewById(R.id.textView13)
    TextView tvTitle;
    /**
     * Static, so a name from an earlier CleanPipeEvent is shown by any later instance until a
     * newer event arrives.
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
     * Starts at 1; the first restart click flips it to 0 and sends that value.
     */
    int retartFlag = 1;//0 stop 1 start
    long timeA, timeB;
    /**
     * ID from the latest showCleanProcess response; here it only picks the title.
     */
    int id = 0;//----------0 first run  2 second run
    /**
     * Keeps the second-run title from being rewritten on every progress response.
     */
    boolean hasSet = false;
    @ViewById(R.id.cirleProgressView)
    CircularRingPercentageView cirleProgressView;
    /**
     * Panel made visible when a clean starts and hidden by showCleanComplete or stopCleanPipe.
     */
    @ViewById(R.id.cl)
    ConstraintLayout cl;

    @Click(R.id.bt_restart)
    void restartClean() {
        retartFlag = retartFlag == 1 ? 0 : 1;
        devicePresenter.restartCleanPipe(retartFlag);
        // Example: flag 1 becomes 0, the device is told 0 and the label changes to restart; the
        // next click sends 1 and the label returns to pause.
        bt_restart.setText(getString(retartFlag == 1 ? R.string.pause : R.string.restart));
    }

    @Click(R.id.bt_stop)
    void stopClean() {
        // The fragment stays on screen after a stop: the ring is reset here, while the title and
        // panel wait for the stopCleanPipe callback. The null checks matter because onDestroy
        // calls this after the views are cleared.
        if (devicePresenter != null)
            devicePresenter.stopCleanPipe();
        if (cirleProgressView != null)
            cirleProgressView.setEnabled(true);
        if (cirleProgressView != null)
            cirleProgressView.setText(getString(R.string.start));
    }

    @AfterViews
    void afterViews() {
        tv_A.setText(AName);
        tv_B.setText(BName);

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
                // Empty inputs count as 0; text that is not an integer makes parseInt throw
                // NumberFormatException.
                timeA = Integer.parseInt(TextUtils.isEmpty(et_A) ? "0" : et_A);
                String et_B = et_B_time.getText().toString();
                timeB = Integer.parseInt(TextUtils.isEmpty(et_B) ? "0" : et_B);
                // Only solvent A needs a nonzero time; B may stay at 0.
                if (timeA == 0) {
                    Util.showShortToast(getString(R.string.clean_time_not_0));
                    return;
                }
                String et_Flowrate = et_flowrate.getText().toString();
                int rate = Integer.parseInt(TextUtils.isEmpty(et_Flowrate) ? "0" : et_Flowrate);
                // A zero rate gets its own message; anything else outside 1..200, such as 250,
                // gets the range message below.
                if (rate == 0) {
                    Util.showShortToast(getString(R.string.FlowRate_not_0));
                    return;
                }
                if (rate > 200 || rate < 1) {
                    Util.showShortToast(R.string.rate_range);
                    return;
                }
                devicePresenter.cleanPipe(A_name, timeA, B_name, timeB, rate);
                // The ring stays disabled until completion, failure or stop enables it again.
                cirleProgressView.setEnabled(false);
                cl.setVisibility(View.VISIBLE);
            }
        });
        // afterViews runs on every view creation and EventBus rejects a duplicate registration;
        // the sticky subscription delivers the latest CleanPipeEvent as soon as registration
        // succeeds.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(sticky = true)
    public void setABName(CleanPipeEvent evt) {
        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList = evt.getSolventList();
        for (int i = 0; i < solventList.size(); i++) {
            SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean = solventList.get(i);
            switch (i) {
                case 0:
                    AName = solventListBean.getSolvent();
                    // The text view can be null when the event arrives outside the view's
                    // lifetime; the static name is still updated for the next afterViews.
                    if (tv_A != null)
                        tv_A.setText(solventListBean.getSolvent());
                    break;
                case 1:
                    BName = solventListBean.getSolvent();
                    if (tv_B != null)
                        tv_B.setText(solventListBean.getSolvent());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Sent on every destroy, so the device is told to stop once the screen is gone.
        stopClean();
    }

    @Override
    public void onFailure(String reason) {
        if (cirleProgressView != null) // the stop that onDestroy sends may be refused after the views are gone
            cirleProgressView.setEnabled(true);
    }

    @Override
    public void showCleanProcess(CleanPipeResponse response) {
        // The title follows the previous response's ID, since id is updated below: the first
        // response shows the first-cleaning title, and the second-run title is written once, on
        // the response after one with ID 2.
        if (tvTitle != null && id == 0) {
            tvTitle.setText(CBGApplication.uplanguage == 1 ? "第一次清洗" : "First cleaning");
        } else if (tvTitle != null && id == 2) {
            if (!hasSet) {
                tvTitle.setText(CBGApplication.uplanguage == 1 ? "第二次清洗" : "Second cleaning");
                hasSet = true;
            }
        }
        id = response.getID();
        long time = response.getTime();
        if (timeA == 0 || cirleProgressView == null)
            return;
        // Progress is scaled against timeA minutes in milliseconds: with timeA = 10 the span is
        // 600000 ms, so time = 300000 gives 50.
        cirleProgressView.setProgress((int) (time / ((timeA * 60) * 1000d) * 100));
    }

    @Override
    public void showCleanComplete() {
        // A null ring means the views are gone; the title and panel are then left alone too.
        if (cirleProgressView == null)
            return;
        cirleProgressView.setProgress(100);
        tvTitle.setText(CBGApplication.uplanguage == 1 ? "清洗已完成" : "Cleaning complete");
        cirleProgressView.setEnabled(true);
        cl.setVisibility(View.GONE);
    }

    @Override
    public void restartCleanPipe(Object response) {
    }

    @Override
    public void stopCleanPipe(Object response) {
        // Each view is checked, as this callback can follow the stop that onDestroy sends after
        // the views are cleared.
        if (tvTitle != null)
            tvTitle.setText("");
        if (cirleProgressView != null)
            cirleProgressView.setText(getString(R.string.start));
        if (cl != null)
            cl.setVisibility(View.GONE);
    }
}
