/*
 * Five-step order progress bar that highlights the current step. The constructor inflates the step
 * layout into this LinearLayout and looks up five dot views and five labels. setState first resets
 * every dot and label to gray, then colors only the dot and label matching the given step, so
 * earlier steps are not kept highlighted. A value outside 1 to 5 leaves all steps gray.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;

/**
 * 商品订单进度条
 */

public class ShopOrderProgressView extends LinearLayout{
    private Context context;
    private View ball1V,ball2V,ball3V,ball4V,ball5V;
    private TextView state1Tv,state2Tv,state3Tv,state4Tv,state5Tv;
    private int state;

    /**
     * The two-argument constructor is the one the framework uses when this view is declared in
     * layout XML.
     */
    public ShopOrderProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    private void init(){
        // The layout is inflated with no parent, which drops its root layout parameters, so
        // full-width, wrap-height parameters are set explicitly before adding it.
        View view= LayoutInflater.from(context).inflate(R.layout.view_shop_order_progress,null);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);

        // These lookups search this view's children, so they work only because the inflated layout
        // was added just above.
        ball1V=findViewById(R.id.ball1V);
        ball2V=findViewById(R.id.ball2V);
        ball3V=findViewById(R.id.ball3V);
        ball4V=findViewById(R.id.ball4V);
        ball5V=findViewById(R.id.ball5V);

        state1Tv=(TextView) findViewById(R.id.state1Tv);
        state2Tv=(TextView) findViewById(R.id.state2Tv);
        state3Tv=(TextView) findViewById(R.id.state3Tv);
        state4Tv=(TextView) findViewById(R.id.state4Tv);
        state5Tv=(TextView) findViewById(R.id.state5Tv);
    }

    /**
     * For example, setState(3) turns dots 1, 2, 4 and 5 gray with gray labels, then gives dot 3
     * the theme background and its label the theme color.
     */
    public void setState(int state){
        reset();
        if (state==1){
            ball1V.setBackgroundResource(R.drawable.round_theme);
            state1Tv.setTextColor(context.getResources().getColor(R.color.themeColor));
        }else if (state==2){
            ball2V.setBackgroundResource(R.drawable.round_theme);
            state2Tv.setTextColor(context.getResources().getColor(R.color.themeColor));
        }else if (state==3){
            ball3V.setBackgroundResource(R.drawable.round_theme);
            state3Tv.setTextColor(context.getResources().getColor(R.color.themeColor));
        }else if (state==4){
            ball4V.setBackgroundResource(R.drawable.round_theme);
            state4Tv.setTextColor(context.getResources().getColor(R.color.themeColor));
        }else if (state==5){
            ball5V.setBackgroundResource(R.drawable.round_theme);
            state5Tv.setTextColor(context.getResources().getColor(R.color.themeColor));
        }
    }

    /**
     * Puts all five steps back to the gray dot and gray text, so each setState call starts from a
     * clean state.
     */
    private void reset(){
        ball1V.setBackgroundResource(R.drawable.round_gray);
        ball2V.setBackgroundResource(R.drawable.round_gray);
        ball3V.setBackgroundResource(R.drawable.round_gray);
        ball4V.setBackgroundResource(R.drawable.round_gray);
        ball5V.setBackgroundResource(R.drawable.round_gray);

        state1Tv.setTextColor(context.getResources().getColor(R.color.nine));
        state2Tv.setTextColor(context.getResources().getColor(R.color.nine));
        state3Tv.setTextColor(context.getResources().getColor(R.color.nine));
        state4Tv.setTextColor(context.getResources().getColor(R.color.nine));
        state5Tv.setTextColor(context.getResources().getColor(R.color.nine));
    }
}
