/*
 * Subclass of NewBookingFragment that shows the booking form, binds the form's views to the
 * parent's fields and sends clicks to the parent's handlers, using the AndroidAnnotations HasViews
 * and OnViewChangedListener contract. During onCreate it makes its own notifier the current one
 * and registers itself with it. When onViewCreated fires, that notifier calls onViewChanged, which
 * looks up each view through internalFindViewById on the stored content view and then calls init.
 * onDestroyView clears the content view and every bound field, so this fragment keeps no reference
 * to them. New instances come from builder(), whose build copies the builder's arguments into a
 * fresh fragment.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewBookingFragment_ extends NewBookingFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so init_ registers this fragment
        // with its own notifier. The previous notifier is restored after super.onCreate, so later
        // registrations go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why each binding
        // below that attaches a listener first checks for null.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. Only when the parent returns null is
        // fragment_newbooking inflated, with attachToRoot false because the fragment manager
        // attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_newbooking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        tv_startTime = null;
        tv_endTime = null;
        tv_notification = null;
        tv_connectHint = null;
        startTime = null;
        endTime = null;
        et_title = null;
        bt_booking = null;
        switch_notification = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after super.onViewCreated, so the parent's own view setup
        // finishes before the fields are bound and init runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewBookingFragment_.FragmentBuilder_ builder() {
        return new NewBookingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view under that id has the matching type. An id missing from the
        // layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        tv_startTime = ((TextView) hasViews.internalFindViewById(R.id.tv_startTime));
        tv_endTime = ((TextView) hasViews.internalFindViewById(R.id.tv_endTime));
        tv_notification = ((TextView) hasViews.internalFindViewById(R.id.tv_notification));
        tv_connectHint = ((TextView) hasViews.internalFindViewById(R.id.tv_connectHint));
        startTime = ((TextView) hasViews.internalFindViewById(R.id.startTime));
        endTime = ((TextView) hasViews.internalFindViewById(R.id.endTime));
        et_title = ((EditText) hasViews.internalFindViewById(R.id.et_title));
        bt_booking = ((Button) hasViews.internalFindViewById(R.id.bt_booking));
        switch_notification = ((Switch) hasViews.internalFindViewById(R.id.switch_notification));
        // A listener is attached only to a view that was found, so a layout without one of these
        // ids simply has no handler for it.
        if (startTime != null) {
            startTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewBookingFragment_.this.startTimeClicked();
                }
            });
        }
        if (endTime != null) {
            endTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewBookingFragment_.this.endTimeClicked();
                }
            });
        }
        if (bt_booking != null) {
            bt_booking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewBookingFragment_.this.bt_bookingClicked();
                }
            });
        }
        // init comes last so it can use every field assigned above.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<NewBookingFragment_.FragmentBuilder_, NewBookingFragment> {

        @Override
        public NewBookingFragment build() {
            // args is the Bundle the builder has collected. It is set on the new instance right
            // away, before anything can attach the fragment.
            NewBookingFragment_ fragment_ = new NewBookingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
