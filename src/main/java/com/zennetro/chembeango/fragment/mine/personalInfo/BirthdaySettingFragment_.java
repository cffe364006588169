/*
 * Extends BirthdaySettingFragment with the view binding and thread dispatch its annotations ask
 * for. onCreate registers this fragment with its own view-change notifier. onCreateView keeps the
 * root view, and onViewCreated fires the notifier, which binds the toolbar and date picker fields
 * and then calls init(). Request callbacks are moved onto the main thread, and saveBirthday runs
 * the base implementation on a background executor. The nested builder yields this subclass with
 * the builder's arguments.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BirthdaySettingFragment_
    extends BirthdaySettingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds listeners registered in onCreate and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null outside the view's lifetime, which makes internalFindViewById return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only while init_ registers, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a type mismatch only surfaces at the assignment in onViewChanged.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view from the base class, otherwise inflates the birthday layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_birthday_setting, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view and its widgets; they are rebound on the next view creation.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
        dp_birhtday = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the current notifier, which during onCreate is this instance's.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so contentView_ already holds the root view when fields are looked
        // up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BirthdaySettingFragment_.FragmentBuilder_ builder() {
        return new BirthdaySettingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout leave the matching field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
        dp_birhtday = ((DatePicker) hasViews.internalFindViewById(R.id.dp_birhtday));
        // init() runs only after all four fields are bound, since it uses each of them.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Re-posts the base handler to the main thread with zero delay, as it shows a toast and
        // navigates back.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BirthdaySettingFragment_.super.requestSuccess(data,type);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        // Same main-thread dispatch for the error toast.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BirthdaySettingFragment_.super.requestFailed(errMessage,type);
            }

        }
        , 0);
    }

    @Override
    public void saveBirthday() {
        // Runs the base save off the main thread, since it starts a network request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BirthdaySettingFragment_.super.saveBirthday();
                } catch (Throwable e) {
                    // Sends any failure to the default uncaught-exception handler rather than
                    // letting the executor swallow it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BirthdaySettingFragment_.FragmentBuilder_, BirthdaySettingFragment>
    {


        @Override
        public BirthdaySettingFragment build() {
            // Creates the subclass so fragments from the builder get view binding and thread
            // dispatch.
            BirthdaySettingFragment_ fragment_ = new BirthdaySettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
