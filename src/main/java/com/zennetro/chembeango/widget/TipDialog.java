/*
 * Builds and configures a modal tip dialog with a title, a text or custom content area and cancel
 * and confirm buttons, whose default labels come from DataUtils string keys. The constructor
 * inflates the layout, caches its views and sets up the window, and the setters then change that
 * cached view tree. The nested Builder creates the dialog at once and forwards each chained call
 * to it. Both button handlers dismiss only while the dialog is showing, and both hide the soft
 * keyboard first.
 */
package com.zennetro.chembeango.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.util.DataUtils;

public class TipDialog extends Dialog {


    /**
     * Views cached once from the inflated layout, so the setters can change them before or after
     * show().
     */
    private TextView titleTv,contentTv,cancleTv,confirmTv;

    private FrameLayout contentView;
    private Context context;
    private LinearLayout mainLy;
    private View bottomLine,bottmView;
    /**
     * Needs a Context that can provide the input method service, since closeMethodWindow uses the
     * stored context for it.
     */
    public TipDialog(Context context) {
        super(context);
        this.context=context;
        // Must run before setContentView, because the window's features lock once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_tip,null);
        titleTv=(TextView)view.findViewById(R.id.tip_dialog_titleTv);
        contentTv=(TextView)view.findViewById(R.id.tip_dialog_contentTv);
        cancleTv=(TextView)view.findViewById(R.id.tip_dialog_cancleTv);
        confirmTv=(TextView)view.findViewById(R.id.tip_dialog_confirmTv);
        contentView=(FrameLayout)view.findViewById(R.id.tip_dialog_contentView);
        mainLy=(LinearLayout)view.findViewById(R.id.tip_mainLy);
        bottomLine=view.findViewById(R.id.bottomLine);
        bottmView=view.findViewById(R.id.bottmView);
        setContentView(view);
        // A transparent window background leaves only the inflated layout visible, and the window
        // wraps its content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog stays fully opaque while the screen behind it is dimmed to half.
        lp.alpha = 1.0f;
            lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        // Back press and outside touches do not close the dialog, so only the buttons can.
        setCancelable(false);
        confirmTv.setText(DataUtils.getInstance().getString("confirm"));
        cancleTv.setText(DataUtils.getInstance().getString("cancel"));
        titleTv.setText(DataUtils.getInstance().getString("tip"));
        // Default cancel handling only dismisses, and setCancle replaces this listener.
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()){
                    closeMethodWindow();
                    dismiss();
                }
            }
        });

    }
    public void setTitle(String title){
        titleTv.setText(title);


    }
    public void setContent(String content){
        contentTv.setText(content);
    }
    /**
     * peekDecorView returns null until the window's decor exists, so the keyboard is hidden only
     * once the window is set up.
     */
    private void closeMethodWindow(){
       View  v=getWindow().peekDecorView();
        if(v!=null){
            InputMethodManager imm= (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
    }
    /**
     * A null string keeps the localized confirm label. The listener runs before dismiss, so it
     * still sees the dialog showing, and it runs even if the dialog is already hidden.
     */
    private void setButton(String string, final OnTipClickListener l){
        if(string!=null){
            confirmTv.setText(string);
        }
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onclick(TipDialog.this);
                if(isShowing()){
                    closeMethodWindow();
                    dismiss();
                }

            }
        });

    }
    /**
     * Unlike setButton, this dismisses first and then calls the listener, and the listener is
     * skipped when the dialog is not showing.
     */
    private void setCancle(String string,final OnTipClickListener l){

        if(string!=null){
            cancleTv.setText(string);
        }
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isShowing()){

                    closeMethodWindow();
                    dismiss();
                    l.onclick(TipDialog.this);

                }

            }
        });
    }
    /**
     * Replaces the layout params outright with new LinearLayout params: the given width, height
     * set to wrap content, and no margins.
     */
    public void setWitdth(int witdth){
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(witdth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
mainLy.setLayoutParams(linearParams);
    }

    /**
     * Removes the previous custom view first, so repeated calls keep only the last view, filling
     * the width.
     */
    public void setView(View v){
        contentView.removeAllViews();
        contentView.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    /**
     * Expects a View visibility constant such as View.GONE.
     */
    public void setContentVisiable(int visibility){

        contentTv.setVisibility(visibility);
    }
    /**
     * Changes only the width of the existing params, keeping their height and other fields.
     */
    public void setWidth(int width){
        ViewGroup.LayoutParams params=mainLy.getLayoutParams();
        params.width=width;
        mainLy.setLayoutParams(params);
    }
    public void hideTitle(){
        titleTv.setVisibility(View.GONE);
    }

    public void hideBottomLine(){
        bottomLine.setVisibility(View.GONE);
    }
public void hideBottom(){
    bottmView.setVisibility(View.GONE);
}
    public interface OnTipClickListener{
        public void onclick(TipDialog dialog);
    }
    /**
     * Holds the one dialog created in its constructor, so create() returns that same configured
     * instance each time it is called.
     */
    public static class  Builder{
        private TipDialog tipDialog;
        public Builder(Context context){
            tipDialog=new TipDialog(context);
        }
        public TipDialog create(){
            return tipDialog;
        }
        public Builder setTitle(String string){
            tipDialog.setTitle(string);
            return this;

        }
        public Builder setContent(String string){

            tipDialog.setContent(string);
            return this;
        }
        public  Builder setButton(String string,final OnTipClickListener listener){

            tipDialog.setButton(string,listener);
            return this;

        }
        public Builder setCancle(String string,final OnTipClickListener listener){

            tipDialog.setCancle(string,listener);

            return this;
        }
        public Builder setView(View v){
            tipDialog.setView(v);
            return this;
        }
        /**
         * Forwards to setWidth, the same as the Builder's setWidth.
         */
        public Builder setWith(int witdth){
            tipDialog.setWidth(witdth);
            return this;
        }
        public Builder setContentVisiable(int visibility){
          tipDialog.setContentVisiable(visibility);
            return this;
        }
    public Builder hideTitle(){
             tipDialog.hideTitle();

        return this;
    }
        public Builder hideBottomLine(){
            tipDialog.hideBottomLine();

            return this;
        }

        public Builder setWidth(int width){
            tipDialog.setWidth(width);

            return this;
        }
        public Builder hideBottom(){
            tipDialog.hideBottom();
            return this;
        }
    }

}
