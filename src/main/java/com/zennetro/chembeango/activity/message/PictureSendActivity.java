/*
 * Previews one image file and sends it to a chat conversation. start packs the conversation type,
 * target id and file path into the intent. onCreate reads them in initData before initView builds
 * the screen. The screen's right title button sends the file through SendImageManager and then
 * closes the activity.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;

import io.rong.imkit.manager.SendImageManager;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PictureSendActivity extends BaseActivity2 {
    private String imagePath;
    private ImageView sendIv;

    private Conversation.ConversationType mConversationType;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // start writes the type's name in lower case; here it is upper-cased with Locale.ROOT and
        // passed to valueOf, so the round trip depends on that upper-cased name matching an enum
        // constant.
        mConversationType=Conversation.ConversationType.valueOf(getIntent().getStringExtra("conversationType").toUpperCase(Locale.ROOT));
        targetId=getIntent().getStringExtra("targetId");
        imagePath=getIntent().getStringExtra("imagePath");
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_picture_send);
        setTitleBackground(R.color.black);
        // The status-bar colour call needs API 21 or later, hence the version check; any exception
        // is printed and the rest of the setup still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleText(getString("picture"));
        setSimpleFinish();
        setTitleRightText(getString("send"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single path is wrapped in a one-element list of file Uris because sendImages
                // takes a list. finish runs right after the call, without waiting for the send to
                // complete.
                List<Uri> uris = new ArrayList<>();
                uris.add(Uri.fromFile(new File(imagePath)));
                SendImageManager.getInstance().sendImages(mConversationType, targetId, uris, true);
                finish();
            }
        });
        sendIv = (ImageView) findViewById(R.id.sendIv);
        // The Handler is created on the main thread, so decoding and setImageBitmap run there 300
        // ms after setup. decodeFile returns null for a file it cannot decode, which leaves the
        // view without an image.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                sendIv.setImageBitmap(bitmap);
            }
        }, 300);
    }

    /**
     * @param context
     * @param conversationType 会话类型
     * @param targetId         会话对象id
     * @param imagePath        图片路径
     */
    public static void start(Context context, Conversation.ConversationType conversationType, String targetId, String imagePath) {
        Intent intent = new Intent(context, PictureSendActivity.class);
        intent.putExtra("conversationType", conversationType.getName().toLowerCase());
        intent.putExtra("targetId", targetId);
        intent.putExtra("imagePath", imagePath);
        context.startActivity(intent);
    }
}
