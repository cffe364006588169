/*
 * Wires view lookup into HistoryAndMethodsActivity and offers intent builders for launching it.
 * onCreate installs its own OnViewChangedNotifier while the superclass onCreate runs, then
 * restores the previous one and sets the layout. Each setContentView override then notifies
 * listeners, and onViewChanged looks up the tab layout and pager before calling
 * bindFragmentWithViewPager. The static intent methods return an IntentBuilder_ that starts the
 * activity from a context, a framework fragment or a support fragment.
 */
package com.zennetro.chembeango.activity.device;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryAndMethodsActivity_
        extends HistoryAndMethodsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_ register this activity on its own notifier, and the
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the view fields are filled and the
        // pages bound at the end of onCreate.
        setContentView(R.layout.history_methods);
    }

    /**
     * Lets the notifier look up views through this activity's findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HistoryAndMethodsActivity_.IntentBuilder_ intent(Context context) {
        return new HistoryAndMethodsActivity_.IntentBuilder_(context);
    }

    public static HistoryAndMethodsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HistoryAndMethodsActivity_.IntentBuilder_(fragment);
    }

    public static HistoryAndMethodsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HistoryAndMethodsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields must be set before bindFragmentWithViewPager, which uses them directly.
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.layout_tab));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        bindFragmentWithViewPager();
    }

    /**
     * Remembers which fragment, if any, created the builder, so results go back to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<HistoryAndMethodsActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HistoryAndMethodsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HistoryAndMethodsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HistoryAndMethodsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then framework fragment, then an Activity context
            // for a result. A plain context only starts the activity, and no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
