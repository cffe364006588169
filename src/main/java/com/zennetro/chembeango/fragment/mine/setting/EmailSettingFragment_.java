/*
 * Wires EmailSettingFragment to its layout and to its threads. During onCreate it registers itself
 * as a view-change listener; after onViewCreated it looks up the four views by id into the
 * parent's fields, then calls init. It also moves the two request methods onto a background
 * executor and the two request callbacks onto the UI thread, and it clears the view references
 * when the view is destroyed.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmailSettingFragment_
    extends EmailSettingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only around init_, so the registration inside
        // init_ lands on it; the previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is only set
        // between them.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the fragment_list_text layout when the base class supplies no
        // view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view fields lets the destroyed view hierarchy be released; they are filled
        // again on the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        listView = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, which is where init runs, so init only runs once the view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EmailSettingFragment_.FragmentBuilder_ builder() {
        return new EmailSettingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are bound before init is called, because init uses them straight away.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
        init();
    }

    @Override
    public void requestSuccess(final String result, final int requestType) {
        // Posts the base callback to the UI thread with no delay, so it can touch views and the
        // adapter.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailSettingFragment_.super.requestSuccess(result, requestType);
            }
        }
        , 0L);
    }

    @Override
    public void requestFailed(final String error, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Failures are also moved onto the UI thread, because the base handler shows a
                // toast.
                EmailSettingFragment_.super.requestFailed(error, requestType);
            }
        }
        , 0L);
    }

    @Override
    public void toggleEmail(final String action) {
        // Runs the base request as a background task; any Throwable is handed to the default
        // uncaught exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailSettingFragment_.super.toggleEmail(action);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void resendEmail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Same background handling as toggleEmail, for the resend request.
                    EmailSettingFragment_.super.resendEmail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder whose build returns this subclass with the collected arguments, the same kind of
     * object newInstance produces.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<EmailSettingFragment_.FragmentBuilder_, EmailSettingFragment>
    {


        @Override
        public EmailSettingFragment build() {
            EmailSettingFragment_ fragment_ = new EmailSettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
