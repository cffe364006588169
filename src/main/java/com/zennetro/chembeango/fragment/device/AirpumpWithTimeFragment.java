/*
 * A dialog that runs a timed air sweep. The user enters a whole number of minutes, and
 * MachinePresenter.airSweeping runs the sweep and reports back through the cleanView callbacks
 * updateProgress and complete. The progress bar's maximum is the duration in milliseconds. Skip
 * dismisses the dialog and then notifies an optional SkipDoAction listener, and onDestroy stops
 * the sweep.
 */
package com.zennetro.chembeango.fragment.device;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.MachinePresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.airpump_with_time)
public class AirpumpWithTimeFragment extends DialogFragment implements MachinePresenter.cleanView {


    @ViewById(R.id.editText6)
    EditText etTime;
    @ViewById(R.id.button5)
    MaterialButton btStart;
    @ViewById(R.id.progressBar3)
    ProgressBar progressBar3;

    MachinePresenter machinePresenter;
    SkipDoAction skipDoAction;

    @AfterViews
    void init() {
        // Runs once the views are bound; onDestroy calls stopSweeping on this presenter.
        machinePresenter = new MachinePresenter();
        machinePresenter.setView(this);
    }


    @Click(R.id.button5)
    void start(View view) {
        // Empty input skips the sweep and leaves the start button as it is. A started sweep hides
        // the button; only complete() shows it again. Integer.valueOf throws on non-numeric text.
        String s = etTime.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            int time = Integer.valueOf(s);
            // Converts minutes to milliseconds: an input of 5 gives a maximum of 300000.
            progressBar3.setMax(time * 1000 * 60);
            // The presenter gets the raw text, not the parsed int.
            machinePresenter.airSweeping(s);
            progressBar3.setVisibility(View.VISIBLE);
            view.setEnabled(false);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        machinePresenter.stopSweeping();
    }


    @Click(R.id.button6)
    void skip() {
        // The dialog is dismissed before the listener runs, so doOnSkip sees it already closing.
        dismiss();
        if (skipDoAction != null) {
            skipDoAction.doOnSkip();
        }
    }

    public void setOnDoSkipActionListener(SkipDoAction skipDoAction) {
        this.skipDoAction = skipDoAction;
    }

    @Override
    public void updateProgress(int progress) {
        progressBar3.setProgress(progress);
    }

    @Override
    public void complete() {
        progressBar3.setVisibility(View.GONE);
        // This is the only place that brings the start button back after a sweep hid it.
        btStart.setEnabled(true);
        btStart.setVisibility(View.VISIBLE);
    }

    public interface SkipDoAction {
        void doOnSkip();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog width is 75% of the display width, cut to an int: 1080 px gives 810. The
            // height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
