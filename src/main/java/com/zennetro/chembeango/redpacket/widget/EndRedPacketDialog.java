/*
 * Shows a dialog telling the user that a red packet can no longer be claimed, with the sender's
 * avatar and name. The static show builds the dialog, fills it through setData and displays it.
 * setData writes into the views that init looks up, so those views must exist before data is
 * applied. For type 2, a "view details" link calls the optional EndRedPacketDialogI listener and
 * then closes the dialog.
 */
package com.zennetro.chembeango.redpacket.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.redpacket.bean.OpenPacketBean;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.widget.MyBaseDialog;

import io.rong.imkit.widget.AsyncImageView;

public class EndRedPacketDialog extends MyBaseDialog {
    private ImageView closeIv;
    private AsyncImageView privateIv;
    private TextView nameTv;
    private TextView historyTv;
    private TextView titleTv;

    public void setEndRedPacketDialogI(EndRedPacketDialogI endRedPacketDialogI) {
        this.endRedPacketDialogI = endRedPacketDialogI;
    }

    private EndRedPacketDialogI endRedPacketDialogI;

    public EndRedPacketDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_end_redpacket,null);
        closeIv = (ImageView) view.findViewById(R.id.end_closeIv);
        privateIv = (AsyncImageView) view.findViewById(R.id.end_privateIv);
        nameTv = (TextView) view.findViewById(R.id.end_nameTv);
        historyTv= (TextView) view.findViewById(R.id.end_historyTv);
        titleTv = (TextView) view.findViewById(R.id.end_titleTv);

        setContentView(view);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width is the screen width minus twice the dp2px value for 30, which leaves equal side
        // margins. For example, on a 1080 px screen where dp2px returns 90, the width is 1080 -
        // 180 = 900 px.
        attributes.width=ScreenUtils.getScreenWidth(context)-ScreenUtils.dp2px(context,30)*2;
        getWindow().setAttributes(attributes);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setData(OpenPacketBean bean) {
        privateIv.setAvatar(bean.getAvatar(), R.mipmap.ic_launcher);
        nameTv.setText(bean.getSenderName());
        // Type 1 hides the history link and type 2 shows it. Any other type leaves the title and
        // the link as the layout defines them, with no click handler on the link.
        if(bean.getType()==1){
            titleTv.setText(getString("red_has_gone"));
            historyTv.setVisibility(View.GONE);
        }else if(bean.getType()==2){
            titleTv.setText(getString("red_slow"));
            historyTv.setVisibility(View.VISIBLE);
            historyTv.setText(getString("view_details"));

            historyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set on the dialog
                    // that show returns still receives the callback.
                    if(endRedPacketDialogI!=null){
                        endRedPacketDialogI.onClaimClick();
                    }
                    dismiss();
                }
            });
        }
    }


    public static EndRedPacketDialog show(Context context,OpenPacketBean bean){
        EndRedPacketDialog endRedPacketDialog = null;
        try {
            endRedPacketDialog = new EndRedPacketDialog(context);
            endRedPacketDialog.setCancelable(true);
            endRedPacketDialog.setData(bean);
            endRedPacketDialog.show();
        } catch (Exception e) {
            Log.e("endRedPacketDialog","endRedPacketDialog show  Exception", e);
        }
        return endRedPacketDialog;
    }

    public interface EndRedPacketDialogI{
        void onClaimClick();
    }
}
