/*
 * Shows the red-packet opening dialog with the sender's avatar, name and greeting, a line
 * describing the kind of packet, and a tappable image that plays a frame animation before
 * reporting the tap. A tap starts the animation and posts a delayed message. When the handler
 * receives that message, it passes the stored redPacketId to the GrabRedPacketDialogI listener.
 * dismiss cancels any pending message and stops the animation, so no callback arrives after the
 * dialog is closed.
 */
package com.zennetro.chembeango.redpacket.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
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

public class GrabRedPacketDialog extends MyBaseDialog{
    private ImageView closeIv;
    private ImageView clickIv;
    private AsyncImageView privateIv;
    private TextView nameTv;
    private TextView typeTv;
    private TextView titleTv;
    private TextView historyTv;

    private GrabRedPacketDialogI grabRedPacketDialogI;

    public void setGrabRedPacketDialogI(GrabRedPacketDialogI grabRedPacketDialogI) {
        this.grabRedPacketDialogI = grabRedPacketDialogI;
    }

    private int redPacketId;

    /**
     * Built with the no-argument constructor, so it delivers messages on the looper of the thread
     * that creates the dialog. Every message reaches the listener, whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (grabRedPacketDialogI != null) {
                grabRedPacketDialogI.redPacketClick(redPacketId);
            }
        }
    };


    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public GrabRedPacketDialog(Context context) {

        super(context);
    }

    private AnimationDrawable anim;

    @Override
    protected void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_grab_red_packet,null);
        closeIv = (ImageView) view.findViewById(R.id.grab_closeIv);
        clickIv = (ImageView) view.findViewById(R.id.grab_clickIv);
        privateIv = (AsyncImageView) view.findViewById(R.id.grab_privateIv);
        nameTv = (TextView) view.findViewById(R.id.grab_nameTv);
        typeTv = (TextView) view.findViewById(R.id.grab_typeTv);
        titleTv = (TextView) view.findViewById(R.id.grab_titleTv);
        historyTv= (TextView) view.findViewById(R.id.grab_historyTv);

        setContentView(view);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width=ScreenUtils.getScreenWidth(context)- ScreenUtils.dp2px(context,30)*2;

        getWindow().setAttributes(attributes);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The click image's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        anim = (AnimationDrawable) clickIv.getBackground();

        clickIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler.hasMessages(1)) {
                    return;
                }
                anim.start();
                // The 300ms delay lets the animation play before the listener is called. Taps made
                // while a message is pending are ignored.
                handler.sendEmptyMessageDelayed(1,300);
            }
        });
    }

    private void setData(OpenPacketBean bean) {
        privateIv.setAvatar(bean.getAvatar(), R.mipmap.ic_launcher);
        nameTv.setText(bean.getSenderName());
        // Receive type 1 uses the "send_you_a_red" text. Receive type 2 uses "send_a_normal_red"
        // for packet type 1 and "send_a_random_red" for packet type 2. Any other combination
        // leaves typeTv as the layout sets it.
        if(bean.getReceiveType()==1){
            typeTv.setText(getString("send_you_a_red"));
        }else if(bean.getReceiveType()==2){
            if(bean.getType()==1){
                typeTv.setText(getString("send_a_normal_red"));
            }else if(bean.getType()==2){
                typeTv.setText(getString("send_a_random_red"));
            }
        }
        titleTv.setText(bean.getGreeting());
    }


    public static GrabRedPacketDialog show(Context context,OpenPacketBean bean){
        GrabRedPacketDialog grabRedPacketDialog = null;
        try {
            grabRedPacketDialog = new GrabRedPacketDialog(context);
            grabRedPacketDialog.setData(bean);
            // The handler reads this field only when the delayed message is delivered, so the id
            // must be stored before the dialog is shown and tapped.
            grabRedPacketDialog.setRedPacketId(bean.getRedPacketId());
            grabRedPacketDialog.show();
        } catch (Exception e) {
            Log.e("GrabRedPacketDialog","GrabRedPacketDialog show  Exception", e);
        }
        return grabRedPacketDialog;
    }

    @Override
    public void dismiss() {
        // Removing message 1 here means a tap made less than 300 ms before closing never reaches
        // the listener.
        handler.removeMessages(1);
        if (anim.isRunning()){
            anim.stop();
        }
        super.dismiss();
    }

    public interface GrabRedPacketDialogI{
        void redPacketClick(int redPacketId);
    }
}
