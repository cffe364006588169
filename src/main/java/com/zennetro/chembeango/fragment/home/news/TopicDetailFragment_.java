/*
 * Subclass that binds the layout's views, attaches the click handlers and moves request work and
 * callbacks onto the right threads. onCreate registers it with its own notifier, and onViewCreated
 * fires that notifier. This runs onViewChanged, which looks up each view by id, sets the listeners
 * and then calls init. The two request methods go through BackgroundExecutor, while requestSuccess
 * and requestFailed are posted through UiThreadExecutor, so the parent's view code runs on the
 * main thread. onDestroyView clears every view field.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopicDetailFragment_
        extends TopicDetailFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers the listener, then restores the
        // previous one, so the registration lands only on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups made then
        // return null.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_topicdetail itself when the parent class returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_topicdetail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are released with the view; the next onViewChanged binds them again and
        // runs init once more.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        wb_topic = null;
        et_content = null;
        bt_submit = null;
        toolbar_rightImage = null;
        iv_favourite = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so init always runs after its views are
        // bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout stays null, and its listener below is skipped.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        wb_topic = (WebView) hasViews.internalFindViewById(R.id.wb_topic);
        et_content = (EditText) hasViews.internalFindViewById(R.id.et_content);
        bt_submit = (Button) hasViews.internalFindViewById(R.id.bt_submit);
        toolbar_rightImage = (ImageView) hasViews.internalFindViewById(R.id.toolbar_rightImage);
        iv_favourite = (ImageView) hasViews.internalFindViewById(R.id.iv_favourite);
        if (iv_favourite != null) {
            iv_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicDetailFragment_.this.iv_favouriteClicked();

                }
            });
        }
        if (bt_submit != null) {
            bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicDetailFragment_.this.bt_submitClicked();
                }
            });
        }
        if (toolbar_rightImage != null) {
            toolbar_rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicDetailFragment_.this.toolbar_rightImageClicked();
                }
            });
        }
        // init runs last, after every view field and click listener is in place.
        init();
    }

    /**
     * Builds the subclass with the builder's accumulated arguments, as newInstance does with an
     * empty bundle.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TopicDetailFragment> {

        @Override
        public TopicDetailFragment build() {
            TopicDetailFragment_ fragment_ = new TopicDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    public void requestSuccess(final String result, final int flag) {
        // Posts with zero delay to the main thread, so callbacks arriving from a network thread
        // can safely touch views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailFragment_.super.requestSuccess(result, flag);
            }
        }, 0L);
    }

    public void requestFailed(final String errMessage, final int flag) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TopicDetailFragment_.super.requestFailed(errMessage, flag);
            }
        }, 0L);
    }

    public void addCommentAction() {
        // Runs the parent's request-building code on a background thread; any exception goes to
        // the default uncaught-exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailFragment_.super.addCommentAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void addCollectionAction() {
        // Same background dispatch as addCommentAction, used by the favourite click.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TopicDetailFragment_.super.addCollectionAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
