/*
 * Subclasses NewsSearchActivity to do the view binding its AndroidAnnotations annotations ask for.
 * onCreate installs this instance's OnViewChangedNotifier, registers the activity with it, runs
 * the superclass onCreate, restores the previous notifier and then sets the layout. Each
 * setContentView override fires onViewChanged, which looks up the five annotated views and then
 * calls init. IntentBuilder_ starts this activity from a Context, a framework Fragment or an
 * AndroidX Fragment.
 */
package com.zennetro.chembeango.activity.news;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.ExpandListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsSearchActivity_
    extends NewsSearchActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration done in init_ land on it.
        // Restoring the previous one afterwards leaves other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate. Through the notifier this runs
        // onViewChanged and therefore init, so init sees fully created base state and bound views.
        setContentView(R.layout.activity_search);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Satisfies HasViews by delegating to the activity's own findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting the content again would rebind the
        // views and run init again.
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

    public static NewsSearchActivity_.IntentBuilder_ intent(Context context) {
        return new NewsSearchActivity_.IntentBuilder_(context);
    }

    public static NewsSearchActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new NewsSearchActivity_.IntentBuilder_(supportFragment);
    }

    public static NewsSearchActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new NewsSearchActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five view fields are assigned before init is called, because init dereferences each
        // of them.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        searcher = ((SearchView) hasViews.internalFindViewById(R.id.searcher));
        tv_clear = ((TextView) hasViews.internalFindViewById(R.id.tv_clear));
        listView = ((ExpandListView) hasViews.internalFindViewById(R.id.listView));
        init();
    }

    /**
     * Only one of the two fragment fields is set, depending on which constructor was used; a plain
     * Context leaves both null.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewsSearchActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewsSearchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context for building the intent.
            super(fragment.getActivity(), NewsSearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NewsSearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: an AndroidX fragment first, then the framework fragment, otherwise the
            // context. Only an Activity context can receive a result; any other context starts the
            // activity without a request code.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
