/*
 * Generated subclass of ChooseAddressActivity that inflates the address-choosing layout and binds
 * its toolbar, title, current-address view and address list. During onCreate, its own
 * OnViewChangedNotifier is made current so that init_ registers this activity as the listener.
 * Every setContentView overload then fires that notifier, which runs onViewChanged to look up the
 * views and call init(). The nested IntentBuilder_ builds the launch intent and starts the screen
 * from a support fragment, a framework fragment or a context.
 */
package com.zennetro.chembeango.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseAddressActivity_
    extends ChooseAddressActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the view-changed listeners for this instance only; init_ adds to it, and each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it; the previous
        // notifier is kept so it can be put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, yet the swap already added the
        // listener, so this call triggers onViewChanged, which binds the views and calls init().
        setContentView(R.layout.activity_chooseaddress);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets the notifier look up views through the activity's own findViewById, typed to
        // whatever the caller assigns it to.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the view fields and runs init() again, so a later
        // setContentView call re-initialises the screen.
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

    public static ChooseAddressActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseAddressActivity_.IntentBuilder_(context);
    }

    public static ChooseAddressActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChooseAddressActivity_.IntentBuilder_(fragment);
    }

    public static ChooseAddressActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChooseAddressActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before init() so the superclass logic sees bound views; an id
        // missing from the layout leaves its field null.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        current = hasViews.internalFindViewById(R.id.current);
        addressList = hasViews.internalFindViewById(R.id.addressList);
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseAddressActivity_.IntentBuilder_>
    {

        /**
         * A builder sets at most one of these two fields; the Context constructor sets neither.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseAddressActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The framework fragment's host activity becomes the context used to build the intent.
            super(fragment.getActivity(), ChooseAddressActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ChooseAddressActivity_.class);
            fragmentSupport_ = supportFragment;
        }

        /**
         * Picks the starter in priority order so the result goes back to whoever asked: a support
         * fragment first, then a framework fragment, then an Activity context. The
         * support-fragment call passes no options bundle, so lastOptions applies only to the other
         * paths.
         */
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
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is simply started and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
