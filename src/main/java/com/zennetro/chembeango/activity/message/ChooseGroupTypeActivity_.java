/*
 * Binds the group type screen's views after its layout is set and wires the next button to
 * bt_nextClicked. onCreate makes this instance's notifier current, registers itself as listener
 * and runs the parent's onCreate. It then restores the previous notifier and sets the layout,
 * which triggers onViewChanged. That callback looks up the toolbar, title, two labels, button and
 * two check boxes, attaches the click handler, and calls init last so init sees bound views. A
 * nested builder starts the screen from a context, a platform fragment or a support fragment.
 */
package com.zennetro.chembeango.activity.message;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooseGroupTypeActivity_
    extends ChooseGroupTypeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before init_ so that the registration reaches it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are assigned only once this runs, after the parent's onCreate.
        setContentView(R.layout.fragment_choosegrouptype);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every variant notifies after setting content, so replacing the layout re-binds all fields
     * and calls init again. That second call sets the texts and check box listeners anew.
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

    public static ChooseGroupTypeActivity_.IntentBuilder_ intent(Context context) {
        return new ChooseGroupTypeActivity_.IntentBuilder_(context);
    }

    public static ChooseGroupTypeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChooseGroupTypeActivity_.IntentBuilder_(fragment);
    }

    public static ChooseGroupTypeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChooseGroupTypeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_normalGroup = ((TextView) hasViews.internalFindViewById(R.id.tv_normalGroup));
        tv_machineGroup = ((TextView) hasViews.internalFindViewById(R.id.tv_machineGroup));
        bt_next = ((Button) hasViews.internalFindViewById(R.id.bt_next));
        cb_normalGroup = ((CheckBox) hasViews.internalFindViewById(R.id.cb_normalGroup));
        cb_machineGroup = ((CheckBox) hasViews.internalFindViewById(R.id.cb_machineGroup));
        // The click handler is attached only when the layout has the button; without it, taps on
        // next go unhandled.
        if (bt_next!= null) {
            bt_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChooseGroupTypeActivity_.this.bt_nextClicked();
                }

            });
        }
        // Runs after all seven fields and the click listener are set, so init may use any of them.
        init();
    }

    /**
     * The constructor used decides which starter startForResult picks.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChooseGroupTypeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChooseGroupTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChooseGroupTypeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChooseGroupTypeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment so the result
            // returns to that fragment, then an Activity. Any other context starts the screen
            // without a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
