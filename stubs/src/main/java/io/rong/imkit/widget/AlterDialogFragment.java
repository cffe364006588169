// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a title/message dialog with a cancel and an OK button reported to its listener.
package io.rong.imkit.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class AlterDialogFragment extends DialogFragment {
    public interface AlterDialogBtnListener {
        void onDialogPositiveClick(AlterDialogFragment dialog);

        void onDialogNegativeClick(AlterDialogFragment dialog);
    }

    private AlterDialogBtnListener listener;

    public static AlterDialogFragment newInstance(String title, String message, String cancelBtnText, String okBtnText) {
        AlterDialogFragment f = new AlterDialogFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("message", message);
        b.putString("cancel", cancelBtnText);
        b.putString("ok", okBtnText);
        f.setArguments(b);
        return f;
    }

    public void setOnAlterDialogBtnListener(AlterDialogBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();
        return new AlertDialog.Builder(getActivity()).setTitle(b.getString("title")).setMessage(b.getString("message"))
                .setNegativeButton(b.getString("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onDialogNegativeClick(AlterDialogFragment.this);
                    }
                })
                .setPositiveButton(b.getString("ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onDialogPositiveClick(AlterDialogFragment.this);
                    }
                }).create();
    }

    public void show(FragmentManager manager) {
        show(manager, "AlterDialogFragment");
    }
}
