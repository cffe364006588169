/*
 * Subclass that carries out what the annotations on UserCenterIntroductionFragment ask for. It
 * inflates view_usecenterintroduction and, once the view exists, binds every view field by id,
 * wires the "more" row click, and then calls init. getArticlesAction is moved onto
 * BackgroundExecutor, and requestSuccess and requestFailed are posted to the UI thread. View
 * references are cleared in onDestroyView and bound again the next time a view is created.
 * builder() creates instances carrying the builder's arguments.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserCenterIntroductionFragment_
        extends UserCenterIntroductionFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; it is null before creation and after onDestroyView, and
     * lookups return null while it is.
     */
    private View contentView_;

    /**
     * This instance's own notifier; onViewCreated fires it so that onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that init_ registers the listener on it, then
        // restores the previous notifier after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the parent class returned no view; attachToRoot is false
        // because the fragment system adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.view_usecenterintroduction, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so the destroyed hierarchy is not held; onViewChanged assigns
        // them again on the next view creation.
        super.onDestroyView();
        contentView_ = null;
        tv_company = null;
        tv_role = null;
        tv_degree = null;
        company = null;
        role = null;
        degree = null;
        tv_latest = null;
        tv_more = null;
        rl_more = null;
        rl_article = null;
        title = null;
        tv_title = null;
        tv_content = null;
        tv_time = null;
        tv_author = null;
        tv_favourite = null;
        tv_comment = null;
        tv_like = null;
        iv = null;
        iv_like = null;
        iv_favourite = null;
        iv_top = null;
        iv_icon = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the fields and calls init, so init runs again each time
        // a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserCenterIntroductionFragment_.FragmentBuilder_ builder() {
        return new UserCenterIntroductionFragment_.FragmentBuilder_();
    }

    /**
     * Each field is looked up by the id with the same name; an id missing from the layout leaves
     * that field null.
     */
    public void onViewChanged(HasViews hasViews) {
        tv_company = ((TextView) hasViews.internalFindViewById(R.id.tv_company));
        tv_role = ((TextView) hasViews.internalFindViewById(R.id.tv_role));
        tv_degree = ((TextView) hasViews.internalFindViewById(R.id.tv_degree));
        company = ((TextView) hasViews.internalFindViewById(R.id.company));
        role = ((TextView) hasViews.internalFindViewById(R.id.role));
        degree = ((TextView) hasViews.internalFindViewById(R.id.degree));
        tv_latest = ((TextView) hasViews.internalFindViewById(R.id.tv_latest));
        tv_more = ((TextView) hasViews.internalFindViewById(R.id.tv_more));
        rl_more = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_more));
        rl_article = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_article));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_content = ((TextView) hasViews.internalFindViewById(R.id.tv_content));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_author = ((TextView) hasViews.internalFindViewById(R.id.tv_author));
        tv_favourite = ((TextView) hasViews.internalFindViewById(R.id.tv_favourite));
        tv_comment = ((TextView) hasViews.internalFindViewById(R.id.tv_comment));
        tv_like = ((TextView) hasViews.internalFindViewById(R.id.tv_like));
        iv = ((ImageView) hasViews.internalFindViewById(R.id.iv));
        iv_like = ((ImageView) hasViews.internalFindViewById(R.id.iv_like));
        iv_favourite = ((ImageView) hasViews.internalFindViewById(R.id.iv_favourite));
        iv_top = ((ImageView) hasViews.internalFindViewById(R.id.iv_top));
        iv_icon = ((CircleImageView) hasViews.internalFindViewById(R.id.iv_icon));
        // rl_more is the only view given a click handler here, and only when it exists in the
        // layout.
        if (rl_more!= null) {
            rl_more.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    rl_moreClicked();
                }

            });
        }
        // Called last, so init sees every field already bound.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int requestType) {
        // The request callback can come from any thread; this posts the parent's handling to the
        // main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserCenterIntroductionFragment_ .super.requestSuccess(data, requestType);
            }

        }
                , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int requestType) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserCenterIntroductionFragment_ .super.requestFailed(errMessage, requestType);
            }

        }
                , 0);
    }

    @Override
    public void getArticlesAction(final int targetId) {
        // Runs the request setup off the main thread; any throwable is passed to the default
        // uncaught-exception handler, so it is reported as if it had gone uncaught.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    UserCenterIntroductionFragment_ .super.getArticlesAction(targetId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Creates the fragment and attaches the builder's arguments; the personal info and target id
     * are not set here, so the caller must still call the setters.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<UserCenterIntroductionFragment_.FragmentBuilder_, UserCenterIntroductionFragment>
    {


        @Override
        public UserCenterIntroductionFragment build() {
            UserCenterIntroductionFragment_ fragment_ = new UserCenterIntroductionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
