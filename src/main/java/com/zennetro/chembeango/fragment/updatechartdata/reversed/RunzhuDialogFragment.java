/*
 * Dialog that takes two solvent percentages, a time and a flow rate, validates them, sends the
 * percents and the time through DevicePresenter to start a run, and shows the reported progress on
 * a bar out of 100. Two debounced watchers keep the A and B percent fields summing to 100, and
 * only the focused field's watcher is attached at a time. Sticky EventBus events fill in the
 * starting percents and the solvent labels, and an alarm event resets the pause/restart toggle.
 * Presenter callbacks update the bar and unlock the fields. stop() and skip() each act once and
 * end in dismissal plus the optional skip callback.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.device.AirpumpWithTimeFragment;
import com.zennetro.chembeango.fragment.device.MyTextWatcher;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.FirstPointAboutRongJiEvent;
import com.zennetro.chembeango.presenter.model.RongjiNames;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.event.RunZhuAlarmEvent;
import com.zennetro.chembeango.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_runzhu_dialog)
public class RunzhuDialogFragment extends DialogFragment implements DevicePresenter.RunZhuView {
    @ViewById(R.id.eta_rongji)
    EditText eta_rongji;
    @ViewById(R.id.etb_rongji)
    EditText etb_rongji;
    @ViewById(R.id.et_long)
    EditText et_long;
    @ViewById(R.id.et_flowrate)
    EditText et_flowrate;

    @ViewById(R.id.tv_A)
    TextView tv_A;
    @ViewById(R.id.tv_B)
    TextView tv_B;
    @ViewById(R.id.cl)
    ConstraintLayout cl;
    @ViewById(R.id.chart)
    ProgressBar chart;
    @ViewById(R.id.bt_restart)
    MaterialButton bt_restart;
    @ViewById(R.id.bt_start)
    MaterialButton bt_start;
    @ViewById(R.id.bt_skip)
    MaterialButton bt_skip;

    DevicePresenter devicePresenter;

    List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> runzhuRequestBeans;
    AirpumpWithTimeFragment.SkipDoAction skipDoAction;
    private boolean skipped = false;
    private boolean stopped = false;

    /**
     * Sizes the window after super.onStart, when a dialog exists. The width is 75% of the display
     * width truncated to int, and the height wraps the content; a 1080 px wide display gives 810
     * px.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = (int) (metrics.widthPixels * 0.75);

            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Runs once the views are bound. The presenter is created and given this view here, so
     * presenter callbacks and restart() need this method to have run first. Registering with
     * EventBus last lets sticky events delivered at registration write into views that are already
     * bound. The isRegistered check avoids the exception EventBus throws on a second register.
     */
    @SuppressLint("CheckResult")
    @AfterViews
    void afterViews() {
        chart.setMax(100);
        runzhuRequestBeans = new ArrayList<>();
        devicePresenter = new DevicePresenter();
        devicePresenter.setRunZhuView(this);
        initChart();
        // Focusing A detaches B's watcher and re-attaches A's. Removing before adding keeps A's
        // watcher from being added twice on repeated focus. Because only the focused field is
        // watched, the value a watcher writes into the other field does not trigger an update
        // back.
        eta_rongji.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HttpLoggingInterceptor.Logger.DEFAULT.log("eta_rongji" + hasFocus);
                    etb_rongji.removeTextChangedListener(textWatcherB);
                    eta_rongji.removeTextChangedListener(textWatcherA);
                    eta_rongji.addTextChangedListener(textWatcherA);
                }
            }
        });
        // Mirror of A's focus handling, so B's watcher is the only one attached while B has focus.
        etb_rongji.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    HttpLoggingInterceptor.Logger.DEFAULT.log("etb_rongji" + hasFocus);
                    eta_rongji.removeTextChangedListener(textWatcherA);
                    etb_rongji.removeTextChangedListener(textWatcherB);
                    etb_rongji.addTextChangedListener(textWatcherB);
                }
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initChart() {

    }

    /**
     * stop() ends with skip(), so destroying the view also dismisses the dialog and fires the skip
     * callback if one is set. Each of them acts only once, so after the stop button nothing runs
     * again, and after the skip button only the stop runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in afterViews, which runs again for each new view.
        EventBus.getDefault().unregister(this);
        stop();
    }

    /**
     * Fills the starting percents with one decimal, so 12.34 becomes "12.3". Because the
     * subscription is sticky, the last posted event arrives at registration. These setText calls
     * reach a watcher only if its field already has focus.
     */
    @Subscribe(sticky = true)
    public void getRunZhuData(FirstPointAboutRongJiEvent event) {
        SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean = event.getGradientListBean();
        eta_rongji.setText(String.format("%.1f", gradientListBean.getPercentA()));
        etb_rongji.setText(String.format("%.1f", gradientListBean.getPercentB()));
    }

    /**
     * Puts the toggle back to 0 and its label to restart, so the next restart() click sends 1 and
     * shows pause. Touching outside does not close the alert; its confirm button does. With no
     * thread mode set, this runs on the poster's thread, so the event must be posted from the main
     * thread for these view calls.
     */
    @Subscribe
    public void showAlarmDialog(RunZhuAlarmEvent event) {
        retartFlag = 0;
        bt_restart.setText(getString(R.string.restart));
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), -1)
                .setContentText(event.getMsg())
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        sweetAlertDialog.setCanceledOnTouchOutside(false);
        sweetAlertDialog.show();


    }

    /**
     * skip() reads this callback and fires it at most once per instance.
     */
    public void setOnDoSkipActionListener(AirpumpWithTimeFragment.SkipDoAction skipDoAction) {
        this.skipDoAction = skipDoAction;
    }

    /**
     * Debounces A by two seconds: each edit disposes the pending timer and starts a new one, so
     * only the last input in the window is applied, on the main thread. B becomes 100 minus A, so
     * A "30" gives B "70.0".
     */
    TextWatcher textWatcherA = new MyTextWatcher() {
        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(final Editable s) {
            final String input = s.toString();
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Empty A, or only a sign or a point, resets the pair to A 0 and B 100.
                            if (TextUtils.isEmpty(input) || input.matches("[-+]?\\.?")) {
                                // Writing A fires this watcher again with "0", so two seconds
                                // later B is rewritten as "100.0".
                                eta_rongji.setText("0");
                                etb_rongji.setText("100");
                                return;
                            }
                            // A above 100 is rewritten to "100". B is set to "0.0" at once, and
                            // again two seconds later by the re-trigger; the re-trigger stops
                            // there because 100 is not above 100.
                            double aFloat = Double.parseDouble(input);
                            if (aFloat > 100) {
                                eta_rongji.setText("100");
                                aFloat = 100;
                            }
                            etb_rongji.setText(String.valueOf(100 - aFloat));
                        }
                    });
        }
    };
    /**
     * Same debounce as A's watcher with the roles swapped: A becomes 100 minus B, and an empty or
     * sign-only B resets the pair to B 0 and A 100.
     */
    TextWatcher textWatcherB = new MyTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            final String input = s.toString();
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (TextUtils.isEmpty(input) || input.matches("[-+]?\\.?")) {
                                etb_rongji.setText("0");
                                eta_rongji.setText("100");
                                return;
                            }
                            double aFloat = Double.parseDouble(input);
                            if (aFloat > 100) {
                                etb_rongji.setText("100");
                                aFloat = 100;
                            }
                            eta_rongji.setText(String.valueOf(100 - aFloat));
                        }
                    });

        }
    };

    /**
     * EventBus picks this overload by its parameter type. The labels come from the first two
     * solvents in list order; a list of fewer than two leaves them as they were.
     */
    @Subscribe(sticky = true)
    public void getRunZhuData(RongjiNames names) {
        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList = names.getSolventList();
        if (solventList.size() >= 2) {
            tv_A.setText(solventList.get(0).getSolvent());
            tv_B.setText(solventList.get(1).getSolvent());
        }
    }

    /**
     * Dismisses first, then notifies the callback if one was set. Only the first call does this.
     * Allows state loss, as onDestroyView can reach it after the activity saved its state.
     */
    @Click(R.id.bt_skip)
    void skip() {
        if (skipped) return;
        skipped = true;
        dismissAllowingStateLoss();
        if (skipDoAction != null) {
            skipDoAction.doOnSkip();
        }
    }

    /**
     * Returns silently if either percent is empty or only a sign or a point, or the time is empty.
     * On valid input it locks the fields grey, hides the start button, shows progress and sends
     * both solvents with the time as an int.
     */
    @Click(R.id.bt_start)
    public void startRunZhu(View view) {
        String aStr = eta_rongji.getText().toString();
        String bStr = etb_rongji.getText().toString();
        String time = et_long.getText().toString();
        if (TextUtils.isEmpty(aStr) || TextUtils.isEmpty(bStr) || aStr.matches("[-+]?\\.?") || bStr.matches("[-+]?\\.?")) {
            return;
        }
        if (TextUtils.isEmpty(time)) {

            return;
        }
        // An empty flow rate counts as 0 and gets its own toast; otherwise it must lie between 1
        // and 200, so "250" shows the range toast. The flow rate is only checked here; it is not
        // sent.
        String flowRateTemp = et_flowrate.getText().toString();
        int flowRate = Integer.parseInt(TextUtils.isEmpty(flowRateTemp) ? "0" : flowRateTemp);
        if (flowRate == 0) {
            Util.showShortToast(getString(R.string.FlowRate_not_0));
            return;
        }
        if (flowRate > 200 || flowRate < 1) {
            Util.showShortToast(R.string.rate_range);
            return;
        }
        eta_rongji.setEnabled(false);
        etb_rongji.setEnabled(false);
        et_long.setEnabled(false);
        et_flowrate.setEnabled(false);
        et_long.setBackgroundColor(Color.GRAY);
        eta_rongji.setBackgroundColor(Color.GRAY);
        etb_rongji.setBackgroundColor(Color.GRAY);
        et_flowrate.setBackgroundColor(Color.GRAY);
        view.setVisibility(View.GONE);
        chart.setVisibility(View.VISIBLE);
        cl.setVisibility(View.VISIBLE);
        // Cleared so that a repeated start sends exactly two entries, A first and then B, with
        // names taken from the labels.
        runzhuRequestBeans.clear();

        SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
        solventListBean.setSolvent(tv_A.getText().toString());
        double a = Double.parseDouble(aStr);
        solventListBean.setPercent(a);
        runzhuRequestBeans.add(solventListBean);

        SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBeanB = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
        solventListBeanB.setSolvent(tv_B.getText().toString());
        double b = Double.parseDouble(bStr);
        solventListBeanB.setPercent(b);
        runzhuRequestBeans.add(solventListBeanB);
        // The time is parsed as an int and sent with the two solvent entries.
        int times = Integer.parseInt(time);
        devicePresenter.startDrawChartAfterSe(runzhuRequestBeans, times);

    }

    /**
     * Null checks let this run when views or the presenter were never set or have been cleared.
     * Ends with skip(), so stopping also dismisses the dialog. Only the first call does this.
     */
    @Click(R.id.bt_stop)
    public void stop() {
        if (stopped) return;
        stopped = true;

        // The presenter is told to stop before the panel is reset, the fields are unlocked and
        // skip() dismisses.
        if (devicePresenter != null) {
            devicePresenter.stopDrawChartAfSe();
        }
        if (cl != null) {
            cl.setVisibility(View.GONE);
        }
        // Restores the start button that startRunZhu hid.
        if (bt_start != null) {
            bt_start.setVisibility(View.VISIBLE);
        }

        setStateVis();
        skip();
    }

    /**
     * Undoes the grey lock from startRunZhu: re-enables the four inputs and restores their
     * drawable background. Each view is null-checked because stop() and presenter callbacks may
     * arrive after the view references are dropped.
     */
    void setStateVis() {
        if (eta_rongji != null) {
            eta_rongji.setEnabled(true);
            eta_rongji.setBackgroundResource(R.drawable.edittext_bg);

        }
        if (etb_rongji != null) {
            etb_rongji.setEnabled(true);
            etb_rongji.setBackgroundResource(R.drawable.edittext_bg);
        }
        if (et_long != null) {
            et_long.setEnabled(true);
            et_long.setBackgroundResource(R.drawable.edittext_bg);
        }
        if (et_flowrate != null) {
            et_flowrate.setEnabled(true);
            et_flowrate.setBackgroundResource(R.drawable.edittext_bg);
        }
    }

    /**
     * Pause toggle sent to the presenter. It starts at 1, so the first restart() click sends 0 and
     * shows the restart label, and the second sends 1 and shows pause. showAlarmDialog forces it
     * back to 0.
     */
    int retartFlag = 1;

    /**
     * Flips the toggle before sending, so the presenter gets the new value and the label matches
     * it.
     */
    @Click(R.id.bt_restart)
    public void restart() {
        retartFlag = retartFlag == 1 ? 0 : 1;
        devicePresenter.restartDrawChartRunZhuAfSe(retartFlag);
        bt_restart.setText(getString(retartFlag == 1 ? R.string.pause : R.string.restart));
    }

    private int ID = 0;

    /**
     * Expects a RunZhuEntryAfSeResponse; any other type throws ClassCastException. Progress goes
     * straight to the bar with max 100, so 45 shows 45%, and ProgressBar clamps values outside 0
     * to 100.
     */
    @Override
    public void drawChart(Object o) {
        RunZhuEntryAfSeResponse response = (RunZhuEntryAfSeResponse) o;
        chart.setProgress(response.getProgress());
    }

    /**
     * Ends a run on screen as stop() does, hiding the progress panel, restoring start and
     * unlocking the fields, but keeps the dialog open. The completion toast shows only while a
     * context is attached.
     */
    @Override
    public void drawChartComplete() {
        if (cl != null) {
            cl.setVisibility(View.GONE);
        }
        if (bt_start != null) {
            bt_start.setVisibility(View.VISIBLE);
        }
        if(getContext()!=null) {
            Toast.makeText(getContext(), getString(R.string.complete_rz), Toast.LENGTH_SHORT).show();
        }

        setStateVis();
    }

    /**
     * Stopping only unlocks the fields; the progress panel and start button stay as they are, and
     * onFailure does the same.
     */
    @Override
    public void stopDrawChart() {
        setStateVis();
    }

    @Override
    public void onFailure(String e) {
        setStateVis();
    }

    @Override
    public void restartDrawChart(Object o) {

    }
}
