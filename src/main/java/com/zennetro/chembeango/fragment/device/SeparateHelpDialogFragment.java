/*
 * Shows a help dialog whose left text pairs the left-slip hint with the previous-step label and
 * whose right text pairs the right-slip hint with the next-step label, each separated by a blank
 * line.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zennetro.chembeango.R;

public class SeparateHelpDialogFragment extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the dialog's own window supplies the layout
        // parameters.
        View view = inflater.inflate(R.layout.view_help_se, null);

        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);

        tv_left.setText(getString(R.string.left_slip)+"\n\n" + getString(R.string.p_step));
        tv_right.setText(getString(R.string.right_slip) +"\n\n" + getString(R.string.next_step));
        return view;
    }
}
