/*
 * Wires PersonalInfoActivity to its layout and to its threads. onCreate installs this instance's
 * view-change notifier while the parent initialises, then sets the content view. Setting the
 * content view fires onViewChanged, which looks up the toolbar, title, list and send button, hooks
 * the button's clicks and calls init. requestSuccess and requestFailed are re-posted to the UI
 * thread before the parent's versions run, and getContactPersonInfoAction runs the parent's
 * version on a background executor. The nested builder creates the intent and starts the activity
 * from a context or from either kind of fragment.
 */
package com.zennetro.chembeango.activity.message;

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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalInfoActivity_
    extends PersonalInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the current notifier; each setContentView
     * override tells it the views changed, so onViewChanged runs after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one, so the registration in init_ and anything the parent's onCreate registers go to it.
        // The previous notifier is put back before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set last, onViewChanged, and so init, runs only after the parent's
        // onCreate has returned.
        setContentView(R.layout.fragment_contactperson);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface; gives null when the id
        // is not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        sendMsg = ((TextView) hasViews.internalFindViewById(R.id.sendMsg));
        // The null check skips the click hook when the layout has no view with the sendMsg id.
        if (sendMsg!= null) {
            sendMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendMsgClicked();
                }

            }
            );
        }
        // Runs after all four fields are assigned, so init sees them set; any of them is null if
        // its id is missing from the layout.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Posts the parent's handler to the UI thread with no delay, so it can touch views even
        // when the request callback comes in on another thread; requestFailed below does the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalInfoActivity_ .super.requestSuccess(data, type );
            }

        }
        , 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalInfoActivity_ .super.requestFailed(errMessage, type );
            }

        }
        , 0L);
    }

    @Override
    public void getContactPersonInfoAction() {
        // Returns at once and runs the parent's version on the background executor; any Throwable
        // is passed to the default uncaught-exception handler instead of being dropped inside the
        // worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PersonalInfoActivity_ .super.getContactPersonInfoAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonalInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order is an androidx fragment (intent and request code only), then a platform
            // fragment, then an Activity context. Any other context starts the activity without a
            // result, so the request code is not used.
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
