// Stand-in for liuting SliderLayout (not served by any registry): pages of pictures (drawable ids or image
// URLs, loaded with Glide) that turn every 3 s until stopAutoPlay(); a click reports the page's position.
package com.liuting.sliderlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages live in a ViewPager and are rebuilt on each change (POSITION_NONE); an Integer shows as a
 * drawable resource, anything else loads through Glide as a URL string. setList copies the list,
 * shows the start index if it fits and restarts the timer, which moves on modulo the count (page 2
 * of 3 goes to 0) and reposts while autoplay lasts and two or more pages exist.
 */
public class SliderLayout extends FrameLayout {
    private static final int DELAY = 3000;

    private final ViewPager mViewPager;
    private final List<Object> mList = new ArrayList<>();
    private IOnClickListener mListener;
    private int mPictureIndex;
    private boolean mAutoPlay = true;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mAutoPlay || mList.size() < 2) return;
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mList.size());
            postDelayed(mTurn, DELAY);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Object picture = mList.get(position);
                if (picture instanceof Integer) image.setImageResource((Integer) picture);
                else Glide.with(getContext()).load(String.valueOf(picture)).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.onItemClick(v, position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public interface IOnClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(IOnClickListener listener) {
        mListener = listener;
    }

    /** the page shown first when a list is set */
    public void setPictureIndex(int index) {
        mPictureIndex = index;
    }

    public void setList(List<Object> list) {
        mList.clear();
        mList.addAll(list);
        mViewPager.getAdapter().notifyDataSetChanged();
        if (mPictureIndex < mList.size()) mViewPager.setCurrentItem(mPictureIndex, false);
        removeCallbacks(mTurn);
        postDelayed(mTurn, DELAY);
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        removeCallbacks(mTurn);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
