/*
 * Generated subclass of ImageActivity that shows an image screen built from the fragment_image
 * layout, binding its image view, toolbar and toolbar title. onCreate briefly makes this
 * instance's notifier current so that init_ registers the activity as its listener, then restores
 * the previous notifier. Each setContentView overload fires that notifier, and onViewChanged looks
 * up the views and calls init(). IntentBuilder_ builds the launch intent and starts the screen
 * from a support fragment, a framework fragment or a context.
 */
package com.zennetro.chembeango.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageActivity_
    extends ImageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it holds the listener added in init_ and is fired after every content
     * change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is installed
        // first and the old one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, so the view fields are bound and init() runs
        // right here, at the end of onCreate.
        setContentView(R.layout.fragment_image);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives the notifier typed view lookup through the activity's findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later call to a setContentView overload rebinds the fields and runs init() again.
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

    public static ImageActivity_.IntentBuilder_ intent(Context context) {
        return new ImageActivity_.IntentBuilder_(context);
    }

    public static ImageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ImageActivity_.IntentBuilder_(fragment);
    }

    public static ImageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ImageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are assigned before init() runs; an id absent from the layout leaves
        // its field null.
        iv = hasViews.internalFindViewById(R.id.iv);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImageActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor built the builder.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // A framework fragment supplies its host activity as the context for the intent.
            super(fragment.getActivity(), ImageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ImageActivity_.class);
            fragmentSupport_ = supportFragment;
        }

        /**
         * Starts from the most specific caller so the result returns there: support fragment, then
         * framework fragment, then an Activity context. The support-fragment path passes no
         * options bundle.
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
                        // A plain context has nowhere to deliver a result, so the activity is
                        // started normally and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
