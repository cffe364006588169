/*
 * A subclass of FriendListActivity that binds its annotated views and provides intent builders for
 * starting it. onCreate makes its own notifier current while the base onCreate runs, then restores
 * the previous one and sets the layout. Every setContentView overload notifies that notifier, and
 * onViewChanged then looks up the toolbar views and calls init. IntentBuilder_ starts the activity
 * from a Context, a support Fragment or a platform Fragment, and picks the matching start call for
 * results.
 */
package com.zennetro.chembeango.activity.message;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendListActivity_
    extends FriendListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's view-change listeners; only setContentView calls on this instance
     * notify it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the current notifier while init_ and the base onCreate run makes listeners
        // registered there attach to this activity's notifier and not to an outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored so later registrations elsewhere are not captured by
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate, which triggers view binding and init through
        // the notifier.
        setContentView(R.layout.activity_friendlist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with the notifier made current in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call to any setContentView overload binds the views again and runs init again.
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

    /**
     * Entry points return a builder; the start call depends on which source the builder was given.
     */
    public static FriendListActivity_.IntentBuilder_ intent(Context context) {
        return new FriendListActivity_.IntentBuilder_(context);
    }

    public static FriendListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FriendListActivity_.IntentBuilder_(supportFragment);
    }

    public static FriendListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FriendListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups use the layout's ids, so a missing id leaves a field null before init runs.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FriendListActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the constructor used; both stay null for a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FriendListActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), FriendListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FriendListActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
