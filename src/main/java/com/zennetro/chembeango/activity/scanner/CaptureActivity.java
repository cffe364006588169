/*
 * Scans a QR or barcode with the camera and routes by its content. onResume opens the camera and
 * starts a decode HandlerThread; restartScan then starts the preview and asks for one frame, which
 * arrives on that thread to be decoded. A miss asks for the next frame, and a hit stops the
 * preview and passes the text to handleDecode on the UI thread. handleDecode then fetches group
 * info in the background, opens another screen and finishes, or shows the text and scans again.
 * onPause releases the camera and quits the decode thread, so each resume starts scanning afresh.
 */
package com.zennetro.chembeango.activity.scanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.view.ViewfinderView;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.login.OrgCodeLoginActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.AESOperator;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 扫一扫：相机预览帧交给解码线程（zxing），解出的内容交给 handleDecode，按扫到的内容进入加群、快速柱、网页登录确认或网页
 */
@EActivity(R.layout.activity_captureqr)
public class CaptureActivity extends BaseActivity implements HttpRequestInterface {
    /**
     * Request tag passed to RequestService and checked in requestSuccess.
     */
    private static final int GETGROUPINFO = 1;
    /**
     * Message what used for every preview frame request.
     */
    private static final int DECODE = 2;

    @ViewById
    ViewfinderView viewfinder_view;

    /**
     * Kept from handleDecode so requestSuccess can forward it with the group data.
     */
    private String groupId;
    private HandlerThread decodeThread;

    @AfterViews
    public void setText() {
        setTitle(getString(CommonUtils.getStringResId(this, "scan_explain", language)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            CameraManager.get().openDriver();
        } catch (Exception e) {
            toast.show(CommonUtils.getStringResId(this, "scan_false", language), Toast.LENGTH_SHORT);
            // When the camera fails to open, no decode thread is created, so restartScan returns
            // at once.
            return;
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        restartScan();
    }

    @Override
    protected void onPause() {
        // The preview stops before the driver closes; quitting the thread also drops any frame
        // messages still queued.
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        super.onPause();
    }

    /** 解码一帧预览（NV21，取亮度），解不出就取下一帧 */
    private void decode(Handler decoder, byte[] data, int width, int height) {
        final String text;
        try {
            // Reads the whole frame with no crop or mirroring, taking only the leading luminance
            // plane of the NV21 buffer.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // A fresh reader per frame; ReaderException covers not-found, checksum and format
            // errors alike.
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // Requests the next frame on the same handler, which keeps the loop running until a
            // code is found or the thread quits.
            CameraManager.get().requestPreviewFrame(decoder, DECODE);
            return;
        }
        // Stops the preview after one hit, so no further frames are decoded while the result is
        // handled.
        CameraManager.get().stopPreview();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleDecode(text);
            }
        });
    }

    /**
     * 扫描到的内容：群二维码（groupId 参数）、快速柱标签（带 number= 的网址）、网页登录码（加密的 json）、
     * 其它网址，其余内容直接提示
     */
    public void handleDecode(String result) {
        if (TextUtils.isEmpty(result)) {
            toast.show(CommonUtils.getStringResId(this, "scan_false", language), Toast.LENGTH_SHORT);
            return;
        }
        Uri uri = Uri.parse(result);
        String id = uri.isHierarchical() ? uri.getQueryParameter("groupId") : null;
        if (!TextUtils.isEmpty(id)) {
            groupId = id;
            getGroupInfoAction(id);
            return;
        }
        Intent intent;
        // Order matters: an http text with number= goes to the column screen, any other http text
        // to the web view, and only non-http text is tried as a login code.
        if (result.startsWith("http") && result.contains("number=")) {
            intent = new Intent(this, FlashColumnActivity2.class);
            intent.putExtra("url", result);
        } else if (result.startsWith("http")) {
            intent = new Intent(this, AnalyzeQRActivity_.class);
            intent.putExtra("url", result);
        } else if (isLoginCode(result)) {
            intent = new Intent(this, OrgCodeLoginActivity.class);
            intent.putExtra("code", result);
        } else {
            // Unrecognised text is shown as is and scanning resumes.
            toast.show(result, Toast.LENGTH_SHORT);
            restartScan();
            return;
        }
        startActivity(intent);
        finish();
    }

    /** 新的预览交给新的解码 Handler，上一次预览的解码请求不再取帧 */
    private void restartScan() {
        // Returns without scanning when onResume could not open the camera.
        if (decodeThread == null) {
            return;
        }
        // The handler is the message target, so decode requests the next frame from this same
        // handler; arg1 and arg2 carry the frame width and height.
        Handler decodeHandler = new Handler(decodeThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                decode(msg.getTarget(), (byte[]) msg.obj, msg.arg1, msg.arg2);
                return true;
            }
        });
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }

    private boolean isLoginCode(String result) {
        try {
            // A login code is text that the app's AES helper decrypts into a JSON object with a
            // message key; any exception from decrypting or parsing means it is not one.
            return JSON.parseObject(AESOperator.getInstance().decrypt(result)).containsKey("message");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs off the UI thread, and the request runs there with it.
     */
    @Background
    public void getGroupInfoAction(String groupId) {
        JSONObject object = new JSONObject();
        object.put("userId", sharedPreferences.getInt("userId", 0));
        object.put("groupId", groupId);
        object.put("language", language.equals("zh") ? 1 : 2);
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(this));
        new RequestService(Urls.getGroupInfo(), object.toString(), this, GETGROUPINFO).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        // Only the group info request reports here, so other tags are ignored.
        if (type == GETGROUPINFO) {
            Intent intent = new Intent(this, ScanGroupQRActivity_.class);
            intent.putExtra("data", data);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
            finish();
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        toast.show(errMessage, Toast.LENGTH_SHORT);
        // After a failed group lookup, scanning restarts so the user can try again.
        restartScan();
    }
}
