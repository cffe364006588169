/*
 * RelativeLayout for placing markers over an image and reading their Rf values. A ViewDragHelper
 * lets the user drag two TopdragView lines and any number of marker ImageViews, which are created
 * by the add button. Releasing a marker over the remove button deletes it. Otherwise the marker's
 * Rf is its on-screen distance above the lower line divided by the gap between the two lines,
 * shown in a label laid out to the marker's left. Releasing either line recomputes every marker's
 * label, and the view depends on its first five children being the add button, remove button,
 * image, top line and bottom line, in that order.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.zennetro.chembeango.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UpdateTLCView extends RelativeLayout
{
    /**
     * True only until the first layout pass, which alone runs the RelativeLayout layout and
     * records the lines' starting tops; later passes skip it, so positions set by dragging are not
     * overwritten.
     */
    private boolean flag=true;
    private ViewDragHelper mHelper;
    ImageView removeViewBtn;
    ImageView targetTLCView;
    private ImageView addViewBtn;
    private float density;
    /**
     * Markers in the order they were created; dragTextPoints maps each marker to its Rf label, and
     * a marker has no entry until it first gets an Rf inside the accepted range.
     */
    private List<ImageView> dragPoints = new ArrayList<>();
    private Map<ImageView, TextView> dragTextPoints = new HashMap<>();
    /**
     * Tops of the two lines after the first layout; a line dragged out of its allowed band snaps
     * back to these values.
     */
    private int topviewInitY=0;
    private int bottomviewInitY=0;
    TopdragView dragBottomView;
    TopdragView dragTopView;

    public UpdateTLCView(Context context)
    {
        super(context);
        init(context);
    }

    public UpdateTLCView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public UpdateTLCView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context)
    {
        density = context.getResources().getDisplayMetrics().density;
        mHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback()
        {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId)
            {
                // Only the two lines and the markers can be dragged; the buttons and the image do
                // not respond to drags.
                return child == dragTopView || child == dragBottomView || dragPoints.contains(child);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId)
            {
                super.onViewCaptured(capturedChild, activePointerId);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx)
            {
                // Keeps the child inside the padded width. Example: width 1000, no padding, child
                // 100 wide gives left in 0 through 900. Vertical movement is not clamped here.
                if (left < getPaddingLeft())
                {
                    left = getPaddingLeft();
                }
                if (left > getMeasuredWidth() - getPaddingRight() - child.getMeasuredWidth())
                {
                    left = getMeasuredWidth() - getPaddingRight() - child.getMeasuredWidth();
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy)
            {
                return top;
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel)
            {
                if (dragPoints.contains(releasedChild))
                {
                    // This call may remove the marker, so membership is checked again before an Rf
                    // is computed for it.
                    checkWillRemoveDragPoint(releasedChild);
                    if (dragPoints.contains(releasedChild))
                    {
                        changeRfValue((ImageView) releasedChild);
                    }
                    invalidate();
                }
                if (releasedChild == dragTopView || releasedChild == dragBottomView)
                {
                    // Moving a line changes both the baseline and the span, so every marker's Rf
                    // is recomputed.
                    for (ImageView child : dragPoints)
                    {
                        changeRfValue(child);
                    }
                    invalidate();
                }

            }


            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
            {
                if (changedView == dragTopView)
                {
                    // The top line must stay between 50 dp from the top and one third of the
                    // height, or it is put back at its initial top. Example: height 900 and
                    // density 2 allow tops 100 through 300.
                    if (top > getMeasuredHeight() / 3)
                    {
                        changedView.layout(left, topviewInitY, left + changedView.getMeasuredWidth(), topviewInitY + changedView.getMeasuredHeight());
                        return;
                    } else if (top < 50 * density)
                    {
                        changedView.layout(left, topviewInitY, left + changedView.getMeasuredWidth(), topviewInitY + changedView.getMeasuredHeight());
                        return;
                    }

                } else if (changedView == dragBottomView)
                {
                    // The bottom line's band runs from two thirds of the height minus 50 to the
                    // height minus 50. These 50s are raw pixels, not scaled by density, so height
                    // 900 allows tops 550 through 850.
                    if (top < getMeasuredHeight() / 3 * 2 - 50)
                    {
                        changedView.layout(left, bottomviewInitY, left + changedView.getMeasuredWidth(), bottomviewInitY + changedView.getMeasuredHeight());
                        return;
                    } else if (top > getMeasuredHeight() - 50)
                    {
                        changedView.layout(left, bottomviewInitY, left + changedView.getMeasuredWidth(), bottomviewInitY + changedView.getMeasuredHeight());
                        return;
                    }
                }

                if (changedView == dragTopView || changedView == dragBottomView || dragPoints.contains(changedView))
                {
                    System.out.println("left:"+left+"dx"+dx);
                    System.out.println("top:"+top+"dy"+dy);
                    // The drag is applied by laying the view out directly, because onLayout no
                    // longer runs the RelativeLayout pass after the first time.
                    changedView.layout(left, top, left + changedView.getMeasuredWidth(), top + changedView.getMeasuredHeight());
                    if (dragPoints.contains(changedView))
                    {
                        // Highlights the remove button while the marker overlaps it.
                        checkWillChangeRemoveBgclor(changedView);
                    }
                }

            }


        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if(flag)
        {
            super.onLayout(changed, left, top, right, bottom);
            topviewInitY = dragTopView.getTop();
            bottomviewInitY = dragBottomView.getTop();
            flag=false;
        }



        // Runs on every layout pass, including those triggered by addView for new markers and
        // labels.
        if (dragPoints.size() > 0)
        {

            for (ImageView child : dragPoints)
            {
                int initl = (int) (getMeasuredWidth() - child.getMeasuredWidth() - 16 * density);
                int initt = (int) (targetTLCView.getTop() + 16 * density);
                System.out.println("initl:"+initl);
                System.out.println("initt:"+initt);
                System.out.println("init  left:"+child.getLeft());
                // A left of 0 means the marker has not been placed yet; it then starts 16 dp in
                // from the right edge and 16 dp below the image top.
                if (child.getLeft() == 0)
                {
                    child.layout(initl, initt, initl + child.getMeasuredWidth(), initt + child.getMeasuredHeight());

                } else
                {
                    TextView textView = dragTextPoints.get(child);
                    if (textView != null)
                    {
                        // The label's right edge touches the marker's left edge, and the label
                        // sits 16 dp below the marker's top.
                        textView.layout(child.getLeft() - textView.getMeasuredWidth(), (int) (child.getTop() + 16 * density), child.getLeft(), (int) (child.getTop() + 16 * density + textView.getMeasuredHeight()));
                    }
                }
            }

        }

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Children are fetched by index 0 to 4, so the layout must declare them in that order.
        if (getChildCount() > 1)
        {
            dragTopView = (TopdragView) getChildAt(3);
            dragBottomView = (TopdragView) getChildAt(4);

            targetTLCView = (ImageView) getChildAt(2);
            removeViewBtn = (ImageView) getChildAt(1);
            addViewBtn = (ImageView) getChildAt(0);
            addViewBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Briefly highlights the button on tap; the highlight is cleared 120 ms later.
                    view.setBackgroundColor(Color.parseColor("#ff1C94EA"));
                    addDragPoint();
                    addViewBtn.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            addViewBtn.setBackgroundColor(0);
                        }
                    }, 120);
                }
            });

        }
    }

    /**
     * Takes the text after the colon in each label, parses it and returns the values in ascending
     * order; markers without a label are left out. Example: labels "Rf: 0.45" and "Rf: 0.20" give
     * [0.2, 0.45], because Float.valueOf ignores the leading space.
     */
    public List<Float> getAllRfList()
    {
        List<Float> rfs = new ArrayList<>();
        Set<Map.Entry<ImageView, TextView>> entries = dragTextPoints.entrySet();
        for (Map.Entry<ImageView, TextView> e : entries)
        {
            TextView value = e.getValue();
            String rf = value.getText().toString().split(":")[1];
            rfs.add(Float.valueOf(rf));
        }
        Collections.sort(rfs);
        return rfs;
    }

    private void changeRfValue(ImageView changedView)
    {
        // Unplaced markers, those with left 0, get no Rf.
        if (changedView.getLeft() != 0)
        {
            float rf = getDistanceFromBaseline(changedView) / (getBaselineSpan() * 1.0f);
            // A marker on or beyond either line yields a value outside (0, 1); its label is then
            // left unchanged, and no label is created for it.
            if (rf > 0 && rf < 1)
            {
                TextView textView = dragTextPoints.get(changedView);
                if (textView == null)
                {
                    textView = new TextView(getContext());
                    textView.setTextSize(12);
                    textView.setBackgroundColor(Color.parseColor("#ff1C94EA"));
                    textView.setTextColor(Color.WHITE);
                    textView.setPadding((int) (density * 8), (int) (density * 8), (int) (density * 8), (int) (density * 8));
                    dragTextPoints.put(changedView, textView);
                    addView(textView);
                }
                // Locale.US forces a dot as the decimal separator, which getAllRfList relies on
                // when it parses this text back into a Float.
                textView.setText("Rf: " + String.format(Locale.US, "%.2f", rf));
            }

        }
    }

    public void addDragPoint()
    {
        ImageView child = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        child.setLayoutParams(layoutParams);
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_drag_point);
        child.setImageDrawable(drawable);
        // The padding makes the marker much larger than its icon, 16 dp above and below and 32 dp
        // at each side, which widens the area that can be grabbed.
        int padV = (int) (density * 16);
        int padH = (int) (density * 32);
        child.setPadding(padH, padV, padH, padV);
        dragPoints.add(child);
        // The new marker keeps left 0 until the layout pass triggered by this call moves it to its
        // starting spot.
        addView(child);
    }

    void checkWillRemoveDragPoint(View releasedChild)
    {
        int locations[] = new int[2];
        releasedChild.getLocationOnScreen(locations);
        int left = locations[0];
        int right = left + releasedChild.getMeasuredWidth();
        int top = locations[1];
        int bottom = top + releasedChild.getMeasuredHeight();
        // Both rectangles use screen coordinates, so the marker and the remove button are compared
        // in the same space.
        Rect rect = new Rect(left, top, right, bottom);

        int locations1[] = new int[2];
        removeViewBtn.getLocationOnScreen(locations1);
        int left1 = locations1[0];
        int right1 = left1 + removeViewBtn.getMeasuredWidth();
        int top1 = locations1[1];
        int bottom1 = top1 + removeViewBtn.getMeasuredHeight();
        Rect rect1 = new Rect(left1, top1, right1, bottom1);
        // Overlapping the remove button deletes the marker, its label, and their entries in the
        // list and the map.
        if (crossRect(rect, rect1))
        {
            removeView(releasedChild);
            if (dragTextPoints.get(releasedChild) != null)
            {
                removeView(dragTextPoints.get(releasedChild));
            }
            dragTextPoints.remove(releasedChild);
            dragPoints.remove(releasedChild);
        }
        // Clears the highlight set by checkWillChangeRemoveBgclor, whether or not a marker was
        // removed.
        removeViewBtn.setBackgroundColor(0);
    }

    boolean crossRect(Rect rect, Rect rect1)
    {
        // setIntersect returns false when the rectangles share no area; edges that only touch do
        // not count. When they do overlap, it overwrites the first argument, which the callers do
        // not use afterwards.
        return rect.setIntersect(rect, rect1);
    }

    void checkWillChangeRemoveBgclor(View releasedChild)
    {
        int locations[] = new int[2];
        releasedChild.getLocationOnScreen(locations);
        int left = locations[0];
        int right = left + releasedChild.getMeasuredWidth();
        int top = locations[1];
        int bottom = top + releasedChild.getMeasuredHeight();
        Rect rect = new Rect(left, top, right, bottom);

        int locations1[] = new int[2];
        removeViewBtn.getLocationOnScreen(locations1);
        int left1 = locations1[0];
        int right1 = left1 + removeViewBtn.getMeasuredWidth();
        int top1 = locations1[1];
        int bottom1 = top1 + removeViewBtn.getMeasuredHeight();
        Rect rect1 = new Rect(left1, top1, right1, bottom1);
        if (crossRect(rect, rect1))
        {
            removeViewBtn.setBackgroundColor(Color.BLUE);
        } else
        {
            removeViewBtn.setBackgroundColor(0);
        }
    }

    int getDistanceFromBaseline(View view)
    {
        int locations[] = new int[2];
        view.getLocationOnScreen(locations);
        int bLocations[] = new int[2];
        dragBottomView.getLocationOnScreen(bLocations);

        int tLocations[] = new int[2];
        dragTopView.getLocationOnScreen(tLocations);
        // Whichever line is lower on screen serves as the baseline; the result is positive when
        // the view is above it.
        if (bLocations[1] > tLocations[1])
        {
            return bLocations[1] - locations[1];

        } else
        {
            return tLocations[1] - locations[1];
        }


    }

    int getBaselineSpan()
    {
        int tLocations[] = new int[2];
        dragTopView.getLocationOnScreen(tLocations);
        int bLocations[] = new int[2];
        dragBottomView.getLocationOnScreen(bLocations);
        // The absolute value keeps the span positive even when the lines have crossed. A span of 0
        // makes the Rf division yield infinity or NaN, which the range check in changeRfValue
        // rejects.
        return Math.abs(bLocations[1] - tLocations[1]);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured explicitly so markers and labels have sizes before onLayout
        // positions them by hand.
        measureChildren(widthMeasureSpec, heightMeasureSpec); //令子类测量
        System.out.println("width:"+this.getMeasuredWidth() * 0.8);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // The helper intercepts the gesture once a drag starts on a child it may capture.
        return mHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        mHelper.processTouchEvent(event);
        // Always consumes the event, so the helper receives the rest of the gesture.
        return true;
    }
}
