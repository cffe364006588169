/*
 * Subclasses BookingFragment to bind its view fields and click handlers once the layout exists,
 * and then call init(). onCreate makes this fragment's notifier current while init_ registers this
 * instance on it. onCreateView inflates fragment_newbooking unless the superclass already returned
 * a view. onViewCreated triggers onViewChanged, which looks up eleven views, attaches click
 * listeners to startTime, endTime and bt_booking, and runs init(). onDestroyView clears every view
 * reference.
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

public final class BookingFragment_
        extends BookingFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only for the span of onCreate so that init_ registers on this
        // fragment's notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no view is held, that is, before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null) ? null :(T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The superclass view is kept when it returns one; only a null result inflates
            // fragment_newbooking, unattached, for the fragment manager to add.
            contentView_ = inflater.inflate(R.layout.fragment_newbooking, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound reference is cleared, including tv_connectHint, which nothing else in these
        // files uses. onViewChanged restores them all when a new view is created.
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BookingFragment_.FragmentBuilder_ builder() {
        return new BookingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        tv_startTime = hasViews.internalFindViewById(R.id.tv_startTime);
        tv_endTime = hasViews.internalFindViewById(R.id.tv_endTime);
        tv_notification = hasViews.internalFindViewById(R.id.tv_notification);
        tv_connectHint = hasViews.internalFindViewById(R.id.tv_connectHint);
        startTime = hasViews.internalFindViewById(R.id.startTime);
        endTime = hasViews.internalFindViewById(R.id.endTime);
        et_title = hasViews.internalFindViewById(R.id.et_title);
        bt_booking = hasViews.internalFindViewById(R.id.bt_booking);
        switch_notification = hasViews.internalFindViewById(R.id.switch_notification);
        {
            // startTime is looked up again to attach its listener, so this TextView both shows the
            // chosen time and opens the picker. The null check means a layout without the id
            // simply gets no handler.
            View view = hasViews.internalFindViewById(R.id.startTime);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startTimeClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.endTime);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        endTimeClicked();
                    }
                });
            }
        }
        {
            // The confirm button's handler runs the title and time checks before anything is sent.
            View view = hasViews.internalFindViewById(R.id.bt_booking);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bt_bookingClicked();
                    }
                });
            }
        }
        // init() runs last, after every field and listener is in place, because it writes into
        // these views and reads the appointment given through the setter.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<BookingFragment_.FragmentBuilder_, BookingFragment>
    {


        @Override
        public BookingFragment build() {
            // build() attaches only the arguments bundle. The caller must still call
            // setAppointment, setIBackService and setmIntentFilter on the returned instance before
            // it is shown.
            BookingFragment_ fragment_ = new BookingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
