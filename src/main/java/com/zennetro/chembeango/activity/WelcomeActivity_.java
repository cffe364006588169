/*
 * Subclass of WelcomeActivity that binds its views once a layout is set, and supplies builders for
 * intents that start it. During onCreate the instance registers itself as a listener on its own
 * OnViewChangedNotifier, which is installed as the current notifier only around init_ and the
 * superclass onCreate. Each setContentView overload then notifies it, and onViewChanged looks up
 * the pager and skip image, wires the click and calls init(). The nested IntentBuilder_ remembers
 * which kind of caller created it, so startForResult can launch through a support fragment, a
 * framework fragment or an activity.
 */
package com.zennetro.chembeango.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeActivity_
    extends WelcomeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during init_ land in this activity's notifier because it is the
        // current one here; restoring the previous notifier afterwards keeps later registrations
        // elsewhere from reaching this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which fires onViewChanged; viewpager
        // and iv_skip stay unassigned until this call.
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Activity.findViewById returns null when no view has the id, so callers of this lookup
        // may get null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super so the lookups in onViewChanged see the newly set
        // hierarchy; the other two overloads follow the same order.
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

    public static WelcomeActivity_.IntentBuilder_ intent(Context context) {
        return new WelcomeActivity_.IntentBuilder_(context);
    }

    public static WelcomeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WelcomeActivity_.IntentBuilder_(fragment);
    }

    public static WelcomeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new WelcomeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves a field null; only iv_skip is checked before use.
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        iv_skip = ((ImageView) hasViews.internalFindViewById(R.id.iv_skip));
        if (iv_skip!= null) {
            iv_skip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WelcomeActivity_.this.iv_skipClicked();
                }

            }
            );
        }
        // init() runs after both lookups, so it sees the fields already assigned, though either
        // may be null.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WelcomeActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor; both null means the
         * builder was made from a plain Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WelcomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context, but startForResult still launches
            // through the fragment itself.
            super(fragment.getActivity(), WelcomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WelcomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then framework fragment, then Activity
            // context; the support-fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and a plain start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
