/*
 * Static helpers that append child views to a given LinearLayout: a fixed-size image loaded from a
 * URL, a bold "+" sign, an arrow image, and a three-field text row inflated from a layout.
 * Together they build a row of images separated by plus signs and arrows, followed by text rows.
 * Each helper builds its view from the passed Context, adds it to the layout and then sets its
 * LayoutParams. The image, plus and arrow views all get a 20dp right margin, so consecutive items
 * are evenly spaced.
 */
package com.zennetro.chembeango.activity.chemical;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.WebViewBaseActivity;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.ScreenUtils;

/**
 * @Description: 同类物质的Activity的基础
 */
public abstract class SynBeanBaseActivity extends WebViewBaseActivity {
    /**
     * 向view中添加一个图片
     */
    public static void addChemicalImg(LinearLayout linearLayout, String url,Context THIS){
        ImageView imageView = new ImageView(THIS);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        linearLayout.addView(imageView);
        // Every compound image gets the same 70x50dp box. FIT_XY stretches the picture to fill it
        // whatever its aspect ratio.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(THIS,70.0F),ScreenUtils.dp2px(THIS,50.0F));
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(THIS,20.0F), 0);
        imageView.setLayoutParams(layoutParams);
        // ImageLoderUtil fills the already-attached view from the URL.
        ImageLoderUtil.displayImage(url,imageView);
    }

    /**
     * 添加加号
     */
    public static void addAddimg(LinearLayout linearLayout,Context THIS){
        TextView textView = new TextView(THIS);
        // With no unit given, the size is taken in sp, so the sign scales with the user's font
        // setting.
        textView.setTextSize(20);
        textView.setText("+");
        textView.getPaint().setFakeBoldText(true);
        textView.setTextColor(Color.parseColor("#000000"));
        linearLayout.addView(textView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        // The margin is set on the same params object already attached to the view, after
        // setLayoutParams.
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(THIS,20.0F), 0);

    }
    /**
     * 添加箭头图片
     */
    public static void addArrowimg(LinearLayout linearLayout,Context THIS){
        ImageView imageView = new ImageView(THIS);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        linearLayout.addView(imageView);
        // The arrow box is 60x10dp, so the mipmap is stretched into a wide, flat strip.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(THIS,60.0F),ScreenUtils.dp2px(THIS,10.0F));
        imageView.setLayoutParams(layoutParams);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(THIS,20.0F), 0);
        imageView.setImageResource(R.mipmap.syn_arrow);
    }

    /**
     * 生成一个text，并将其添加到view中
     */
    public static void addTextView(LinearLayout linearLayout, String chy_name, String lish_value, String cn_value, Context THIS) {
        // The item is inflated with a null parent, so the root layout attributes of
        // item_symbean_material are not applied. The MATCH_PARENT/WRAP_CONTENT params set below
        // supply its size instead.
        View convertView = LayoutInflater.from(THIS).inflate(R.layout.item_symbean_material, null);
        TextView titleTv = (TextView) convertView.findViewById(R.id.textView1);
        TextView valueTv1 = (TextView) convertView.findViewById(R.id.textView2);
        TextView valueTv2 = (TextView) convertView.findViewById(R.id.textView3);
        titleTv.setText(chy_name);
        valueTv1.setText(lish_value);
        valueTv2.setText(cn_value);
        linearLayout.addView(convertView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(layoutParams);
    }
}
