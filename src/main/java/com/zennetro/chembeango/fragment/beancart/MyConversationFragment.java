/*
 * Extends the library chat screen with a preview of a recent screenshot beside the input bar.
 * Tapping the plugin toggle runs getLastImage, which scans the newest gallery images and uses
 * checkScreenShot to find one taken in the last 30 seconds that fits the screen size and has a
 * screenshot keyword in its path. showImage shows that image, saves its path so it is not offered
 * twice, and on tap opens PictureSendActivity for the current conversation. Every other input
 * action calls closeScreenImage, which hides the preview.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.PictureSendActivity;
import com.zennetro.chembeango.util.ShareprefessUtill;

import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.InputBar;
import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.RCMessageFrameLayout;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Method;
import java.util.Locale;

public class MyConversationFragment extends ConversationFragment implements IExtensionClickListener {
    private AsyncImageView lastIv;
    private RelativeLayout lastRl;
    private RCMessageFrameLayout rcfl;

    /**
     * Tracks whether the preview is visible; onPluginToggleClick reads it to choose between
     * showing and hiding.
     */
    private boolean screenPicIsShow = false;

    /**
     * Filled from the conversation URI in initFragment and passed to PictureSendActivity when the
     * preview is tapped.
     */
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private RongExtension rongExtension;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        rongExtension = (RongExtension) v.findViewById(R.id.rc_extension);
        // Chooses the input bar style that has the switch, the text box and the extension buttons;
        // the preview views come from this fragment's own layout.
        rongExtension.setInputBarStyle(InputBar.Style.STYLE_SWITCH_CONTAINER_EXTENSION);
        lastIv = v.findViewById(R.id.lastIv);
        lastRl = v.findViewById(R.id.lastRl);
        rcfl = v.findViewById(R.id.rcFl);
        lastRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreenImage();
            }
        });
        return v;
    }

    protected EditText getInputEditText() {
        return rongExtension.getInputEditText();
    }

    @Override
    protected void initFragment(Uri uri) {
        if (uri != null) {
            // Takes the last URI path segment as the conversation type, so
            // ".../private?targetId=42" gives PRIVATE and targetId "42"; a segment with no
            // matching enum name makes valueOf throw IllegalArgumentException.
            mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            mTargetId = uri.getQueryParameter("targetId");
        }
        super.initFragment(uri);
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup pluginBoard) {
        // The plugin button works as a toggle: if no preview is showing it searches for a
        // screenshot, otherwise it hides the one shown.
        if (!screenPicIsShow)
            getLastImage();
        else
            closeScreenImage();
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup pluginBoard) {
        closeScreenImage();
    }

    @Override
    public void onEditTextClick(EditText editTextView) {
        super.onEditTextClick(editTextView);
        closeScreenImage();
    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
        closeScreenImage();
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        super.onVoiceInputToggleTouch(v, event);
        closeScreenImage();
    }

    @Override
    public void onMenuClick(int menuid, int type) {
        super.onMenuClick(menuid, type);
        closeScreenImage();
    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup mInputBoard) {
        super.onSwitchToggleClick(v, mInputBoard);
        closeScreenImage();
    }

    private void getLastImage() {
        // The screen size is taken again on each search so checkScreenShot compares against the
        // current display.
        sScreenRealSize = getRealScreenSize();

        // Sorted by DATE_MODIFIED ascending, so moveToLast below starts at the most recently
        // modified image and the loop walks backwards.
        Cursor mCursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (mCursor == null) {
            return;
        }
        int count = 0;
        // Path of the last preview shown, used to avoid offering the same screenshot again.
        String screenPic = ShareprefessUtill.getString(getActivity(), "screenPic");
        String path = "";
        if (mCursor.getCount() == 0) {
            mCursor.close();
            return;
        } else {
            mCursor.moveToLast();
            while (!mCursor.isBeforeFirst()) {
                count++;
                // Count goes up before this test, so at most 20 rows are examined and the 21st
                // ends the loop.
                if (count > 20) {
                    break;
                }
                int dataColumnIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dataAddedColumn = mCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int widthColumn = -1;
                int heightColumn = -1;
                // Width and height columns are used only on API 16 or higher; otherwise the size
                // is read from the file's header.
                if (Build.VERSION.SDK_INT >= 16) {// jelly_bean
                    widthColumn = mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                    heightColumn = mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                }
                path = mCursor.getString(dataColumnIndex);
                long dateTaken = mCursor.getLong(dataAddedColumn);
                int width = 0;
                int height = 0;
                if (widthColumn >= 0 && heightColumn >= 0) {
                    width = mCursor.getInt(widthColumn);
                    height = mCursor.getInt(heightColumn);
                } else {
                    Point size = getImageSize(path);
                    width = size.x;
                    height = size.y;
                }

                if (checkScreenShot(path, dateTaken, width, height)) {
                    // A match that was already shown clears path and still ends the loop, so older
                    // screenshots are not searched.
                    if (!TextUtils.isEmpty(screenPic) && screenPic.equals(path)) {
                        path = "";
                    }
                    break;// 获取到符合条件的时候则拿到图片进行显示
                } else {
                    // Rejected rows clear path so that, if the loop runs out, nothing from a
                    // failed row is shown.
                    path = "";
                    mCursor.moveToPrevious();
                }
            }
        }
        mCursor.close();

        // An empty path means no fitting screenshot was found in the rows scanned, so nothing is
        // shown.
        if (!TextUtils.isEmpty(path)) {
            Log.i("aaa", "有最近的图片");
            showImage(path);
        } else {
            Log.i("aaa", "没有最近的图片");
        }
    }

    private void showImage(final String path) {
        lastRl.setVisibility(View.VISIBLE);
        screenPicIsShow = true;

        // Saving the path here is what lets the next search skip this same image.
        ShareprefessUtill.putString(getActivity(), "screenPic", path);
        rcfl.setBackgroundResource(R.drawable.rc_ic_bubble_down);
        lastIv.setResource("file://" + path, R.drawable.eeeeee);
        lastIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends to the conversation captured in initFragment and hides the preview, so it
                // does not stay up after sending.
                PictureSendActivity.start(getActivity(), mConversationType, mTargetId, path);
                closeScreenImage();
            }
        });
    }

    private void closeScreenImage() {
        // Does nothing when no preview is shown, so the many input callbacks can call it without
        // checking the state first.
        if (screenPicIsShow) {
            screenPicIsShow = false;

            lastRl.setVisibility(View.GONE);
            lastIv.setImageBitmap(null);
        }
    }

    /**
     * 判断指定的图片是否为截屏图片
     */
    private boolean checkScreenShot(String data, long dateTaken, int width, int height) {
        // Only images taken within 30 seconds count; for example, one taken 31,000 ms ago is
        // rejected.
        if ((System.currentTimeMillis() - dateTaken) > 30 * 1000) {
            return false;
        }

        if (sScreenRealSize != null) {
            // The image must fit the screen in either orientation: on a 1080x2340 screen, a
            // 2340x1080 image passes the second test; when the screen size is null this check is
            // skipped.
            if (!((width <= sScreenRealSize.x && height <= sScreenRealSize.y) || (height <= sScreenRealSize.x && width <= sScreenRealSize.y))) {
                return false;
            }
        }
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Lower-casing first makes the keyword match ignore case, so "Screenshot_1.png" matches
        // "screenshot".
        data = data.toLowerCase();
        for (String keyWork : KEYWORDS) {
            if (data.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }

    private Point getRealScreenSize() {
        Point screenSize = null;
        try {
            screenSize = new Point();
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // On API 17 and higher getRealSize gives the full display size including system bars;
            // older versions try getRawWidth and getRawHeight through reflection, then fall back
            // to the display's width and height.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(screenSize);
            } else {
                try {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    screenSize.set((Integer) mGetRawW.invoke(display), (Integer) mGetRawH.invoke(display));
                } catch (Exception e) {
                    screenSize.set(display.getWidth(), display.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    private Point getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the dimensions into options and does
        // not decode the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * Compared against the lower-cased path, so every keyword is lower case and covers the joined,
     * underscore, hyphen and space spellings.
     */
    private static final String KEYWORDS[] = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };
    /**
     * Static, so it is shared by all instances and overwritten by each getLastImage call.
     */
    private static Point sScreenRealSize;
}
