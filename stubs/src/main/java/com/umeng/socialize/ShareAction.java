// Stand-in for UMeng U-Share (not served by any registry): the share board is a plain list dialog of the
// display list and the added buttons; share() sends nothing and reports the share as done to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity mActivity;
    private final List<SnsPlatform> mBoard = new ArrayList<>();
    private SHARE_MEDIA mPlatform;
    private String mText;
    private Object mMedia;
    private UMShareListener mListener;
    private ShareBoardlistener mBoardListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA media : platforms) {
            SnsPlatform p = new SnsPlatform();
            // The label is the enum constant's name, whereas U-Share shows each platform's own
            // display name and icon.
            p.mShowWord = media.name();
            p.mKeyword = media.name().toLowerCase();
            p.mPlatform = media;
            mBoard.add(p);
        }
        return this;
    }

    /**
     * The icon and grayIcon names are ignored, so the button shows only its text, whereas U-Share
     * draws the named drawables on the board.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showWord;
        p.mKeyword = keyword;
        mBoard.add(p);
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public void open() {
        String[] labels = new String[mBoard.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mBoard.get(i).mShowWord;
        }
        new AlertDialog.Builder(mActivity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SnsPlatform p = mBoard.get(which);
                if (mBoardListener != null) {
                    mBoardListener.onclick(p, p.mPlatform);
                } else if (p.mPlatform != null) {
                    setPlatform(p.mPlatform).share();
                }
            }
        }).show();
    }

    public void share() {
        Log.d("UMShare", "share to " + mPlatform + " (nothing sent): " + mText + " " + mMedia);
        if (mListener == null) {
            return;
        }
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        });
    }
}
