/*
 * Shows a dialog saying that a red packet has run out, with the sender's avatar and name and a
 * close button. The title text is fixed in init. show fills in the sender details through setData
 * and displays the dialog as cancelable.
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

public class OverRedPacketDialog extends MyBaseDialog{
    private ImageView closeIv;
    private AsyncImageView privateIv;
    private TextView nameTv;
    private TextView over_titleTv;

    public OverRedPacketDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_over_redpacket,null);
        closeIv = (ImageView) view.findViewById(R.id.over_closeIv);
        privateIv = (AsyncImageView) view.findViewById(R.id.over_privateIv);
        nameTv = (TextView) view.findViewById(R.id.over_nameTv);
        over_titleTv = (TextView) view.findViewById(R.id.over_titleTv);

        setContentView(view);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Uses the same width rule as the other red-packet dialogs: screen width minus twice the
        // dp2px value for 30. For example, this gives 1080 - 2 × 90 = 900 px when dp2px returns
        // 90.
        attributes.width=ScreenUtils.getScreenWidth(context)-ScreenUtils.dp2px(context,30)*2;
        getWindow().setAttributes(attributes);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        over_titleTv.setText(getString("red_is_over"));
    }

    private void setData(OpenPacketBean bean) {
        privateIv.setAvatar(bean.getAvatar(), R.mipmap.ic_launcher);
        nameTv.setText(bean.getSenderName());

    }

    public static OverRedPacketDialog show(Context context,OpenPacketBean bean){
        OverRedPacketDialog overRedPacketDialog = null;
        try {
            overRedPacketDialog = new OverRedPacketDialog(context);
            overRedPacketDialog.setCancelable(true);
            overRedPacketDialog.setData(bean);
            overRedPacketDialog.show();
        } catch (Exception e) {
            Log.e("overRedPacketDialog","overRedPacketDialog show  Exception", e);
        }
        return overRedPacketDialog;
    }
}
