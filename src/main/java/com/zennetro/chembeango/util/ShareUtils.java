/*
 * Opens a share board for a web link that offers six social platforms and two custom buttons, one
 * forwarding the link into an in-app conversation and one opening it in a browser. shareAction
 * builds the board, attaches a click callback that picks the path by the tapped entry, and then
 * opens it. A real platform starts a second, separate share request that carries a web card. Every
 * path removes the substring "&client=1" from the URL first, and the same do-nothing result
 * listener is attached to both requests.
 */
package com.zennetro.chembeango.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.ShareConversationListActivity;
import com.zennetro.chembeango.base.chat.provider.ShareWebMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtils {


    /**
     * Returns without showing anything for a null or empty url. The content is used only as the
     * board text and as the response of the in-app message.
     */
    public static void shareAction(final Activity context, final String url, final String title, final String content, final String type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Every callback is empty, so the caller gets no signal on start, success, error or cancel
        // of either share request.
        UMShareListener myUMShareListner = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };


        // The text and app icon set here belong only to this board action. The platform share
        // below builds its own action and does not carry them over.
        ShareAction shareAction = new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.LINKEDIN)
                .withText(content)
                .withMedia(new UMImage(context, R.mipmap.appicon))
                .setCallback(myUMShareListner);
        // The second argument is the keyword that the click callback compares against, so it must
        // match the strings tested there.
        shareAction.addButton(context.getResources().getString(R.string.app_name), "app_name", "appicon", "appicon");
        shareAction.addButton(context.getResources().getString(R.string.browser), "browser", "browser", "browser");
        shareAction
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // A null platform is how the callback sees these two custom buttons, which
                        // are then told apart by keyword. Any other keyword falls through and does
                        // nothing.
                        if (share_media == null) {
                            if (snsPlatform.mKeyword.equals("app_name")) {
                                ShareWebMessage shareWebMessage = new ShareWebMessage();
                                shareWebMessage.setTitle(title);
                                // Each path applies the same replace, so a URL ending in
                                // "?id=7&client=1" is passed on as "?id=7".
                                shareWebMessage.setUrl(url.replace("&client=1", ""));
                                shareWebMessage.setResponse(content);
                                // Appending an empty string turns a null type into the text
                                // "null".
                                shareWebMessage.setType(type + "");
                                ShareConversationListActivity.startForwordListActivity(context, shareWebMessage);
                            }
                            if (snsPlatform.mKeyword.equals("browser")) {
                                // This is an implicit view intent, so the system picks whichever
                                // app handles the link's scheme.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(url.replace("&client=1", ""));
                                intent.setData(content_url);
                                context.startActivity(intent);
                            }
                        } else {
                            // The web card has an empty description and uses the launcher icon as
                            // its thumbnail, not the app icon shown on the board.
                            UMWeb web = new UMWeb(url.replace("&client=1", ""));
                            web.setTitle(title);
                            web.setDescription("");
                            web.setThumb(new UMImage(context, R.mipmap.ic_launcher));

                            // A fresh action targets only the tapped platform, and share() sends
                            // it without showing another board.
                            ShareAction shareActiony = new ShareAction(context);
                            shareActiony.withMedia(web).setPlatform(share_media)
                                    .setCallback(myUMShareListner).share();
                        }
                    }
                });


        // Nothing is shared until the user taps an entry on the board opened here.
        shareAction.open();

    }
}
