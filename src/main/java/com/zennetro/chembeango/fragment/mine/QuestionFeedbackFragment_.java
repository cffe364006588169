/*
 * Subclass of QuestionFeedbackFragment that inflates fragment_questionfeedback, binds seven views,
 * attaches the submit click handler and then calls init(). It also overrides the request callbacks
 * to run the parent's versions on the UI thread, and overrides sendFeedbackAction to run the
 * parent's body on a background executor. onCreate installs this instance's notifier so that
 * onViewCreated can trigger onViewChanged. onDestroyView clears every bound view.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionFeedbackFragment_ extends QuestionFeedbackFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public QuestionFeedbackFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The temporary swap ensures the registration in init_ goes to this instance's notifier;
        // the earlier notifier is restored once super.onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null while no content view is held, so lookups outside the view's lifetime give
        // null.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated only if the parent's onCreateView supplies no view, and it is not
        // attached to container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.fragment_questionfeedback, container, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the root and the seven bound views lets the destroyed hierarchy be released;
        // mCurrentPhotoPath and the other state remain.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        et_question = null;
        tv_upload = null;
        bt_question = null;
        rl_upload = null;
        iv_upImg = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so every lookup in onViewChanged finds an inflated
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        toolbar = (Toolbar)hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView)hasViews.internalFindViewById(R.id.toolbar_title);
        et_question = (TextView)hasViews.internalFindViewById(R.id.et_question);
        tv_upload = (TextView)hasViews.internalFindViewById(R.id.tv_upload);
        bt_question = (Button)hasViews.internalFindViewById(R.id.bt_question);
        rl_upload = (RelativeLayout)hasViews.internalFindViewById(R.id.rl_upload);
        iv_upImg = (ImageView)hasViews.internalFindViewById(R.id.iv_upImg);
        // The click handler is attached only when the layout actually contains bt_question.
        if(bt_question != null)
            bt_question.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    bt_questionClicked();
                }

            }
);
        // init runs last because it uses the bound views.
        init();
    }

    public void requestSuccess(final String data, final int type)
    {
        // Posts the call to the main thread with no delay, so RequestService can report from any
        // thread and the toast and navigation still happen on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                // The qualified super call runs the parent's body instead of re-entering this
                // override.
                QuestionFeedbackFragment_.super.requestSuccess(data, type);
            }
        }, 0L);
    }

    public void requestFailed(final String errMessage, final int type)
    {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                QuestionFeedbackFragment_.super.requestFailed(errMessage, type);
            }
        }, 0L);
    }

    public void sendFeedbackAction(final String feedback)
    {
        // The parent's body is queued on the background executor with an empty id and serial and
        // no delay, so the JSON building and the request stay off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    QuestionFeedbackFragment_.super.sendFeedbackAction(feedback);
                }
                catch(Throwable e)
                {
                    // Any throwable is handed to the default uncaught-exception handler so that it
                    // is not lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, QuestionFeedbackFragment>
    {
        public QuestionFeedbackFragment build()
        {
            // Creates the subclass so that view binding and thread dispatch apply, then attaches
            // the builder's arguments.
            QuestionFeedbackFragment_ fragment_ = new QuestionFeedbackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
