/*
 * Shows a list of NewsNoticeBean as audit-result rows. Each row has a time, an optional note and a
 * pass or fail stamp chosen by the audit flag and the app language. It also has a sentence whose
 * middle part is the news title, shown as a tappable link. Tapping the title starts
 * NewsDetailActivity with the bean's identifying fields as extras. Row views are recycled through
 * a Hoder kept in the view tag, so every field and visibility is set again on each bind.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.dto.NewsNoticeBean;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

public class ShenHeAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes appear once the list is refreshed.
     */
    private List<NewsNoticeBean> list;
    private Context context;

    public ShenHeAdapter(List<NewsNoticeBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Hoder hoder;
        if (view == null) {
            hoder = new Hoder();
            view = LayoutInflater.from(context).inflate(R.layout.item_shenhe, null);
            // 时间
            hoder.timeTv = (TextView) view.findViewById(R.id.shenhe_timeTv);
            // 标题
            hoder.titleTv = (TextView) view.findViewById(R.id.shenhe_titleTv);
            // 内容
            hoder.contentTv = (TextView) view.findViewById(R.id.shenhe_contentTv);

            hoder.shenheIv = (ImageView) view.findViewById(R.id.shenheIv);
            view.setTag(hoder);
        } else {
            hoder = (Hoder) view.getTag();
        }
        // Declared final so the ClickableSpan below can capture the bean for this position.
        final NewsNoticeBean bean = list.get(i);
        hoder.timeTv.setText(bean.getTime());
        // 内容是否为空
        if (!TextUtils.isEmpty(bean.getContent())) {
            hoder.contentTv.setText("注：" + bean.getContent());
            hoder.contentTv.setVisibility(View.VISIBLE);
        } else {
            hoder.contentTv.setVisibility(View.GONE);
        }

        if (bean.isAudit()) {
            // A language value of 1 selects the sh_ytg or sh_wtg images, and any other value
            // selects the _en variants.
            if (DataUtils.getInstance().getLanguage() == 1) {
                hoder.shenheIv.setBackgroundResource(R.mipmap.sh_ytg);
            } else {
                hoder.shenheIv.setBackgroundResource(R.mipmap.sh_tg_en);
            }
        } else {
            if (DataUtils.getInstance().getLanguage() == 1) {
                hoder.shenheIv.setBackgroundResource(R.mipmap.sh_wtg);
            } else {
                hoder.shenheIv.setBackgroundResource(R.mipmap.sh_wtg_en);
            }
        }

        // 资讯标题可点击
        SpannableStringBuilder builder = new SpannableStringBuilder("");

        // 固定前部分
        SpannableString content = new SpannableString("你发表的 ");
        // "你发表的 " is five characters long, so the range 0 to 4 colours the four leading characters
        // and leaves the trailing space uncoloured.
        content.setSpan(new ForegroundColorSpan(0xFF666666), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(content);

        // 标题
        SpannableString titleSp = new SpannableString(bean.getTitle());
        // The span covers the whole title. A null title would throw at getTitle().length() below,
        // so the title must be non-null.
        titleSp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Applied after super so this colour and underline override the default link
                // styling.
                ds.setColor(0xFFDD6E4C);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                // The bean is the one captured at bind time, so the extras always describe the
                // tapped row's item.
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("source", bean.getSource());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("originalId", bean.getOriginalId());
                intent.putExtra("currentType", bean.getCurrentType());
                context.startActivity(intent);
            }
        }, 0, bean.getTitle().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(titleSp);

        // 固定后部分
        String str;
        // The suffix follows the same audit flag as the stamp image, but it does not change with
        // language.
        if (bean.isAudit()) {
            str = " 审核已通过";
        } else {
            str = " 审核未通过";
        }
        SpannableString contentAfter = new SpannableString(str);
        // The range covers the whole suffix, including its leading space.
        contentAfter.setSpan(new ForegroundColorSpan(0xFF666666), 0, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(contentAfter);
        hoder.titleTv.setText(builder);
        // Without LinkMovementMethod the title would look like a link, but taps would never reach
        // the ClickableSpan.
        hoder.titleTv.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /**
     * Caches the four child views of one row so that recycled rows skip the findViewById calls.
     */
    class Hoder {
        // 时间
        TextView timeTv;
        // 标题
        TextView titleTv;
        // 内容
        TextView contentTv;
        //审核图标
        ImageView shenheIv;
    }
}
