/*
 * Binds AdjustRobotFragment's four buttons and wires their click and long-click listeners.
 * onCreate registers this fragment with its own view-change notifier, and onCreateView inflates
 * the layout. onViewCreated fires that notifier, which calls onViewChanged to look up the buttons,
 * attach listeners and then run init. onDestroyView drops the view and button references, and
 * builder() creates instances carrying fragment arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdjustRobotFragment_ extends AdjustRobotFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered during onCreate; notified once for each created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before it and after onDestroyView, which makes
     * internalFindViewById return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it; the previous
        // notifier is restored right after, leaving it as it was for whatever else uses it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class gives null unless it was set up with a layout, and then this inflates
        // fragment_adjust_robot without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_adjust_robot, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the buttons lets the old view hierarchy be released while the fragment lives
        // on; onViewChanged sets them again for a new view.
        super.onDestroyView();
        contentView_ = null;
        bt_up = null;
        bt_right = null;
        bt_down = null;
        bt_left = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only once the view exists, so the button lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null if the layout lacks that id; each button is wired only when found.
        bt_up = (MaterialButton) hasViews.internalFindViewById(R.id.bt_up);
        bt_right = (MaterialButton) hasViews.internalFindViewById(R.id.bt_right);
        bt_down = (MaterialButton) hasViews.internalFindViewById(R.id.bt_down);
        bt_left = (MaterialButton) hasViews.internalFindViewById(R.id.bt_left);
        if (bt_up != null) {
            bt_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdjustRobotFragment_.this.up();
                }
            });
            // Returning true marks the long press handled; the touch listener's performLongClick
            // lands here.
            bt_up.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AdjustRobotFragment_.this.longup();
                    return true;
                }
            });
        }
        if (bt_right != null) {
            bt_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdjustRobotFragment_.this.right();
                }
            });
            bt_right.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AdjustRobotFragment_.this.longright();
                    return true;
                }
            });
        }
        if (bt_down != null) {
            bt_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdjustRobotFragment_.this.down();
                }
            });
            bt_down.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AdjustRobotFragment_.this.longdown();
                    return true;
                }
            });
        }
        if (bt_left != null) {
            bt_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdjustRobotFragment_.this.left();
                }
            });
            bt_left.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AdjustRobotFragment_.this.longleft();
                    return true;
                }
            });
        }
        // init runs last, after the click listeners exist, so the touch listeners it adds can
        // trigger them through performClick and performLongClick.
        init();
    }

    /**
     * Builds with the arguments gathered in args and returns this subclass, so the view bindings
     * above take effect.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AdjustRobotFragment> {

        @Override
        public AdjustRobotFragment build() {
            AdjustRobotFragment_ fragment_ = new AdjustRobotFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
