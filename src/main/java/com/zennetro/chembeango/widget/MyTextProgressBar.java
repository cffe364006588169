/*
 * A progress bar that draws a white 16dp label just inside the end of its filled part. setText
 * updates the label and the progress together and asks for a redraw.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zennetro.chembeango.util.ScreenUtils;

public class MyTextProgressBar extends ProgressBar {
	private String text = "";
	private Paint mPaint;
	public MyTextProgressBar(Context context) {
		super(context);
		initText();
	}

	public MyTextProgressBar(Context context,AttributeSet attrs) {
		super(context,attrs);
		initText();
	}
	
	public MyTextProgressBar(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		initText();
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		// Subtracting the text bounds' center from half the view height puts the text's visual
		// center on the bar's midline.
		int y = getHeight() / 2 - rect.centerY();
		float progress = getProgress();
		float max = getMax();
		// Right-aligns the text just inside the progress end, inset by a quarter of the height.
		// For example, width 400, progress 50 of 100, text 60 wide and height 40 give x = 200 - 60
		// - 10 = 130.
		float x = getWidth() * progress / max - mPaint.measureText(text) -  getHeight()/4;
		canvas.drawText(text, x, y, mPaint);
	}

	private void initText() {
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(ScreenUtils.dp2px(getContext(),16.0f));
	}

	public void setText(String text, int progress){
		this.text = text;
		setProgress(progress);
		// Asks for a redraw so the new label is painted even when the progress value is unchanged.
		invalidate();
	}
}
