/*
 * Renders BCImageMessage rows as a fixed square ImageView cropped to fill, loaded from the
 * message's URL with Glide. The summary is "[图片]", and a tap opens ImageDetailsActivity on that
 * one image.
 */
package com.zennetro.chembeango.base.chat.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.base.ImageDetailsActivity;
import com.zennetro.chembeango.base.chat.message.BCImageMessage;

import java.util.Collections;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 豆车图片消息：显示缩略图，点击看大图
 */
@ProviderTag(messageContent = BCImageMessage.class, showReadState = true)
public class BCImageMessageProvider extends IContainerItemProvider.MessageProvider<BCImageMessage> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        ImageView iv = new ImageView(context);
        // 120dp converted to pixels; at density 2.0 each side is 240px.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    @Override
    public void bindView(View view, int i, BCImageMessage content, UIMessage uiMessage) {
        // Glide loads the image asynchronously and replaces any earlier request on the same view,
        // so a recycled row shows the image of the message now bound to it.
        Glide.with(view.getContext()).load(content.getImageUrl()).into((ImageView) view);
    }

    @Override
    public Spannable getContentSummary(BCImageMessage content) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int i, BCImageMessage content, UIMessage uiMessage) {
        // A one-element list with start index 0, so the viewer shows only this image.
        ImageDetailsActivity.startImageDetailsActivity(view.getContext(), Collections.singletonList(content.getImageUrl()), 0);
    }
}
