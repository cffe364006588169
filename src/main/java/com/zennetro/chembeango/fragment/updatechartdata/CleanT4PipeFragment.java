/*
 * Full-screen version of the clean-pipe controls. The user picks solvent line A to D, enters a
 * cleaning time and a flow rate, and starts, pauses or restarts, or stops a run through a
 * DevicePresenter. afterViews creates the presenter, registers this fragment as its clean, stop
 * and restart view, and wires the check boxes and the progress ring. The presenter's callbacks
 * then drive the ring's percentage, the title and cl. A sticky CleanPipeEvent supplies solvent
 * names for the box labels. Unlike the dialog, stopping resets the ring but keeps the screen open.
 */
package com.zennetro.chembeango.fragment.updatechartdata;

import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.device.CleanPipeEvent;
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

@EFragment(R.layout.fragment_t4cleanpipe)
public class CleanT4PipeFragment extends Fragment implements  DevicePresenter.CleanPipeView<CleanPipeResponse>, DevicePresenter.RestartCleanPipeView,DevicePresenter.StopCleanPipeView {

    @ViewById(R.id.checkBoxA)
    CheckBox checkBoxA;
    @ViewById(R.id.checkBoxB)
    CheckBox checkBoxB;
    @ViewById(R.id.checkBoxC)
    CheckBox checkBoxC;
    @ViewById(R.id.checkBoxD)
    CheckBox checkBoxD;

    @ViewById(R.id.et_flowrate)
    EditText et_flowrate;
    @ViewById(R.id.textView13)
    TextView tvTitle;
    @ViewById(R.id.et_A_time)
    EditText et_A_time;
    @ViewById(R.id.bt_restart)
    MaterialButton bt_restart;
    @ViewById(R.id.cirleProgressView)
    static CircularRingPercentageView cirleProgressView;

    @ViewById(R.id.cl)
    ConstraintLayout cl;

    private DevicePresenter devicePresenter;


    /**
     * Cleaning time from the last start click, kept so that progress can be scaled against it.
     */
    long timeA;
    /**
     * Flips between 1 and 0 on each restart click; the first click sends 0.
     */
    int retartFlag = 1;


    /**
     * Keys 0 to 3 hold whether box A to D is checked; get on a missing key returns false.
     */
    SparseBooleanArray spareArray = new SparseBooleanArray();
    /**
     * Sends the new flag, then labels the button: flag 0 shows the restart text and flag 1 the
     * pause text.
     */
    @Click(R.id.bt_restart)
    void restartClean(){

        retartFlag = retartFlag==1? 0: 1;
        devicePresenter.restartCleanPipe(retartFlag);

        bt_restart.setText(getString(retartFlag==1?R.string.pause:R.string.restart));
    }

    /**
     * Asks the presenter to stop and returns the ring to its start state. It neither closes the
     * screen nor posts an event. It also runs from onDestroy, which is why the views are
     * null-checked.
     */
    @Click(R.id.bt_stop)
    void stopClean(){

        if (devicePresenter != null){
            devicePresenter.stopCleanPipe();
        }

        if (cirleProgressView !=null)
            cirleProgressView.setEnabled(true);

        if (cirleProgressView !=null)cirleProgressView.setText(getString(R.string.start));
    }
    int id = 0;


    /**
     * Runs once the views are bound. EventBus registration is left to the end so a sticky event
     * delivered on register can label boxes that already exist.
     */
    @AfterViews
    void afterViews(){
        devicePresenter = new DevicePresenter();
        devicePresenter.setCleanPipeView(this);
        devicePresenter.setStopCleanPipeView(this);
        devicePresenter.setRestartCleanPipeView(this);
        cirleProgressView.setText(getString(R.string.start));

        // The four solvent check boxes behave like a single-choice group
        checkBoxA.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Clearing the other boxes triggers their listeners with false, so at most one key
            // stays true.
            spareArray.put(0,isChecked);
            if (isChecked){
                checkBoxB.setChecked(false);
                checkBoxC.setChecked(false);
                checkBoxD.setChecked(false);
            }
        });
        checkBoxB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            spareArray.put(1,isChecked);
            if (isChecked){
                checkBoxA.setChecked(false);
                checkBoxC.setChecked(false);
                checkBoxD.setChecked(false);
            }
        });checkBoxC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            spareArray.put(2,isChecked);
            if (isChecked){
                checkBoxB.setChecked(false);
                checkBoxA.setChecked(false);
                checkBoxD.setChecked(false);
            }
        });checkBoxD.setOnCheckedChangeListener((buttonView, isChecked) -> {
            spareArray.put(3,isChecked);
            if (isChecked){
                checkBoxB.setChecked(false);
                checkBoxC.setChecked(false);
                checkBoxA.setChecked(false);
            }
        });
        cirleProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Defaults to "A" when nothing is checked; otherwise the first checked index wins.
                // For example, only box D checked gives i = 3 and "D".
                String flag = "A";
                for (int i = 0; i < 4; i++) {

                    boolean checked = spareArray.get(i);
                    if (!checked) continue;

                    switch (i){
                        case 0:
                            flag = "A";
                            break;
                        case 1:
                            flag = "B";
                            break;
                        case 2:
                            flag = "C";
                            break;
                        case 3:
                            flag = "D";
                            break;
                    }
                    break;
                }
                String szA = et_A_time.getText().toString();
                String szFlowRate = et_flowrate.getText().toString();

                // An empty time becomes "0", which the zero check below rejects with a toast. Text
                // that cannot be parsed ends the click silently.
                if(TextUtils.isEmpty(szA)){
                    szA = "0";
                }

                try {
                    // Parsed as an int, so values beyond the int range count as unparsable.
                    timeA = Integer.parseInt(szA);
                } catch (NumberFormatException e) {
                    return;
                }

                // An empty flow rate becomes "0" and draws the FlowRate_not_0 toast.
                if(TextUtils.isEmpty(szFlowRate)){
                    szFlowRate = "0";
                }
                int flowRate;
                try {
                    flowRate = Integer.parseInt(szFlowRate);
                } catch (NumberFormatException e) {
                    // Too large for an int, so the range check below rejects it.
                    flowRate = -1;
                }

                if (timeA == 0 ){
                    Util.showShortToast(getString(R.string.clean_time_not_0));
                    return;
                }

                if (flowRate == 0 ){
                    Util.showShortToast(getString(R.string.FlowRate_not_0));
                    return;
                }

                // The allowed range is 1 to 200 inclusive; the -1 from a failed parse is refused
                // here.
                if (!(flowRate<=200 &&flowRate>=1)){

                    Util.showShortToast(R.string.rate_range);
                    return;
                }
                // Afterwards the ring stays disabled until onFailure, showCleanComplete or
                // stopClean enables it again, and cl is shown. The restart button's visibility is
                // left as the layout sets it.
                devicePresenter.cleanPipe(flag,timeA, flowRate);

                cirleProgressView.setEnabled(false);
                cl.setVisibility(View.VISIBLE);
            }
        });

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    /**
     * Sticky subscription, so an event posted earlier reaches this fragment when it registers.
     * Only a four-item list relabels the boxes, each with its letter prefixed to the solvent name.
     */
    @Subscribe(sticky = true)
    public void setABName(CleanPipeEvent event){

        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList = event.getSolventList();
        if (solventList.size() != 4)return;

        for (int i = 0; i < solventList.size(); i++) {
            SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean = solventList.get(i);
            switch (i){
                case 0:
                    checkBoxA.setText("A"+solventListBean.getSolvent());
                    break;
                case 1:
                    checkBoxB.setText("B"+solventListBean.getSolvent());
                    break;
                case 2:
                    checkBoxC.setText("C"+solventListBean.getSolvent());
                    break;
                case 3:
                    checkBoxD.setText("D"+solventListBean.getSolvent());
                    break;
            }
        }
    }

    /**
     * Unregisters first, then calls stopClean, so leaving the screen also sends a stop request
     * through the presenter when one exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopClean();
    }


    /**
     * Null-checked because a failure can arrive after the view fields were released.
     */
    @Override
    public void onFailure(String msg) {
        if (cirleProgressView !=null)
            cirleProgressView.setEnabled(true);
    }

    /**
     * Percentage of the planned time: timeA 2 gives 120000, so a reported 30000 gives 25, and the
     * int cast drops any fraction. Returns early while timeA is 0, skipping updates before any
     * time was entered.
     */
    @Override
    public void showCleanProcess(CleanPipeResponse response) {
        id = response.getID();
        long timeS = response.getTime();
        if (timeA ==0)return;
        double time = timeA*60*1000.0;
        double v = timeS / time * 100.0;
        cirleProgressView.setProgress( (int)v);
    }

    @Override
    public void showCleanComplete() {

        // Shows 100 percent, sets a title chosen by whether CBGApplication.uplanguage is 1,
        // re-enables the ring and hides cl.
        cirleProgressView.setProgress(100);
        tvTitle.setText(CBGApplication.uplanguage ==1?"清洗已完成":"Cleaning complete");
        cirleProgressView.setEnabled(true);
        cl.setVisibility(View.GONE);
    }


    /**
     * Stop confirmation from the presenter: clears the title, resets the ring text and hides cl,
     * each step guarded against released views.
     */
    @Override
    public void stopCleanPipe(Object o) {
        if (tvTitle != null){
            tvTitle.setText("");
        }
        if (cirleProgressView !=null)
            cirleProgressView.setText(getString(R.string.start));

        if (cl != null)
            cl.setVisibility(View.GONE);
    }

    @Override
    public void restartCleanPipe(Object o) {

    }
}
