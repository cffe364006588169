/*
 * Subclass of ActivateEmailActivity that binds its four views once content is set and is launched
 * through IntentBuilder_. onCreate registers this activity with its own notifier and then sets the
 * layout. Each setContentView variant sends a notification, which makes onViewChanged look up the
 * views and call init.
 */
package com.zennetro.chembeango.activity.login;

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

public final class ActivateEmailActivity_
    extends ActivateEmailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only while init_ registers this activity. setContentView comes
        // after super.onCreate, so init never runs before the superclass has finished its setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_activate_email);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain lookup in the activity's content; gives null for an id that is not in the layout.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify, so any later call to setContentView binds the views again and
     * reruns init.
     */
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

    /**
     * The three factory methods differ only in which constructor they use, and that constructor
     * decides how startForResult launches.
     */
    public static ActivateEmailActivity_ .IntentBuilder_ intent(Context context) {
        return new ActivateEmailActivity_ .IntentBuilder_(context);
    }

    public static ActivateEmailActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new ActivateEmailActivity_ .IntentBuilder_(supportFragment);
    }

    public static ActivateEmailActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ActivateEmailActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_activate = ((TextView) hasViews.internalFindViewById(R.id.tv_activate));
        tv_activateHint = ((TextView) hasViews.internalFindViewById(R.id.tv_activateHint));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActivateEmailActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used. A builder
         * made from a Context leaves both null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActivateEmailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the intent's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), ActivateEmailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActivateEmailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the framework fragment, then the context.
            // A context that is not an Activity gets a plain startActivity, and requestCode is
            // ignored. lastOptions is passed on every path except the support fragment path.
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
