// Stand-in for the wevey selector dialog (not served by any registry): a bottom dialog with one button per item of its list and a
// cancel button; an item click goes to the builder's listener. The builder's settings are read when shown.
package com.wevey.selector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class NormalSelectionDialog {
    private final Builder mBuilder;
    private final Dialog mDialog;
    private final List<String> mDatas = new ArrayList<>();

    public NormalSelectionDialog(Builder builder) {
        mBuilder = builder;
        mDialog = new Dialog(builder.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setDataList(List<String> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
    }

    public void show() {
        Context context = mBuilder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (mBuilder.titleVisible && mBuilder.titleText != null) {
            TextView title = new TextView(context);
            title.setText(mBuilder.titleText);
            title.setGravity(Gravity.CENTER);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < mDatas.size(); i++) {
            final int position = i;
            final Button button = new Button(context);
            button.setText(mDatas.get(i));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.itemTextSize);
            if (mBuilder.itemTextColor != 0) button.setTextColor(ContextCompat.getColor(context, mBuilder.itemTextColor));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBuilder.onItemListener != null) mBuilder.onItemListener.onItemClick(button, position);
                }
            });
            root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Button cancel = new Button(context);
        cancel.setText(mBuilder.cancleButtonText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(mBuilder.canceledOnTouchOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private boolean titleVisible = true;
        private String titleText = "请选择";
        private int itemTextColor;
        private int itemTextSize = 14;
        private String cancleButtonText = "取消";
        private boolean canceledOnTouchOutside = true;
        private DialogOnItemClickListener onItemListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setlTitleVisible(boolean isTitleVisible) {
            titleVisible = isTitleVisible;
            return this;
        }

        /** a colour resource */
        public Builder setItemTextColor(int itemTextColor) {
            this.itemTextColor = itemTextColor;
            return this;
        }

        /** in sp */
        public Builder setItemTextSize(int itemTextSize) {
            this.itemTextSize = itemTextSize;
            return this;
        }

        public Builder setCancleButtonText(String cancleButtonText) {
            this.cancleButtonText = cancleButtonText;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnItemListener(DialogOnItemClickListener onItemListener) {
            this.onItemListener = onItemListener;
            return this;
        }

        public NormalSelectionDialog build() {
            return new NormalSelectionDialog(this);
        }
    }
}
