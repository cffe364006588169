/*
 * Extends LevelSensorFragment with view binding and a builder. onCreate registers this fragment
 * with its own view-change notifier. onViewCreated fires that notifier, and onViewChanged then
 * performs the binding and calls af. Lookups read contentView_, which is set in onCreateView and
 * cleared along with textView in onDestroyView, so each new view is bound afresh.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds textView and the bt_time click, then runs af() once the view exists. Instances come from builder() or new.
 */
public final class LevelSensorFragment_
    extends LevelSensorFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration lands on this
        // fragment's notifier, and the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before the view exists, lookups return null, and the click binding below then skips the
        // missing button.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the time detection layout when the parent class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.time_detection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        textView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LevelSensorFragment_.FragmentBuilder_ builder() {
        return new LevelSensorFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = ((TextView) hasViews.internalFindViewById(R.id.textView96));
        {
            View view = hasViews.internalFindViewById(R.id.bt_time);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        LevelSensorFragment_.this.checkLevelSensor();
                    }

                }
                );
            }
        }
        // af runs after the bindings, so textView is set and the button handler is active by then.
        af();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LevelSensorFragment_.FragmentBuilder_, LevelSensorFragment>
    {

        @Override
        public LevelSensorFragment build() {
            // The builder's arguments are attached before the fragment is returned, so they are
            // present by onCreate.
            LevelSensorFragment_ fragment_ = new LevelSensorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
