/*
 * Subclass that carries out the view binding and threading requested by LabelManageFragment's
 * annotations. onCreate registers this object with its own OnViewChangedNotifier, and onCreateView
 * inflates fragment_list_text when the superclass returns no view. onViewCreated then fires the
 * notifier, so onViewChanged looks up the toolbar, title and list and then calls init. The two
 * request actions run the superclass bodies on BackgroundExecutor, and the two callbacks run
 * theirs on the main thread so they can touch views.
 */
package com.zennetro.chembeango.fragment.home.news;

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

public final class LabelManageFragment_ extends LabelManageFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ so the static registration lands on this
        // instance's notifier, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed views are not retained; a new view triggers fresh lookups and
        // another init.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds views by id before init uses them; an id missing from the layout leaves its field
        // null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        init();
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LabelManageFragment> {


        @Override
        public LabelManageFragment build() {
            // Builds this subclass so the overrides below take effect, passing on the builder's
            // arguments.
            LabelManageFragment_ fragment_ = new LabelManageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    public void requestSuccess(final String data, final int requestCode) {
        // Queues the superclass handler on the main thread with zero delay, so it runs there
        // whichever thread delivers the result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LabelManageFragment_.super.requestSuccess(data, requestCode);
            }
        }
        , 0L);
    }

    public void requestFailed(final String message, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LabelManageFragment_.super.requestFailed(message, requestCode);
            }
        }
        , 0L);
    }

    @Override
    public void getAllLabelsAction() {
        // Runs the request-building body off the main thread; any throwable is passed to the
        // default uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LabelManageFragment_.super.getAllLabelsAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void tagOperateAction(final int tagId, final int type) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LabelManageFragment_.super.tagOperateAction(tagId, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
