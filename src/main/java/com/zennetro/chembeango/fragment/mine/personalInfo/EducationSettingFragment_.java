/*
 * Connects the education-setting fragment to AndroidAnnotations at runtime. onCreate registers it
 * with its own view-change notifier, and onCreateView supplies the fragment_list_text layout.
 * onViewCreated then fires that notifier, so onViewChanged binds toolbar, toolbar_title and
 * listView and calls the superclass init(). Request callbacks are queued onto the main thread, and
 * saveDegree is moved onto a background executor. The nested builder creates instances that carry
 * their arguments.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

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

public final class EducationSettingFragment_
    extends EducationSettingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView, and
     * internalFindViewById returns null whenever it is null.
     */
    private View contentView_;
    /**
     * Per-instance notifier that holds this fragment as its listener from onCreate onward and is
     * fired once per created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration in init_ lands in
        // it; the previous notifier is kept and restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass wins; otherwise the layout is inflated without
        // attaching, because the fragment manager adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and the bound views so the destroyed hierarchy is not kept reachable;
        // onViewChanged binds fresh ones for the next view.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass so that binding and init() work on a fully created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        listView = hasViews.internalFindViewById(R.id.listView);
        // init() runs only after all three fields have been assigned from the current root view.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Queues the superclass handler on the main thread with no delay, so the request may
        // report from any thread; requestFailed below does the same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EducationSettingFragment_.super.requestSuccess(data, type);
            }
        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EducationSettingFragment_.super.requestFailed(errMessage, type);
            }
        }
        , 0);
    }

    @Override
    public void saveDegree() {
        // Runs the superclass save off the main thread and passes any Throwable to the default
        // uncaught-exception handler, as if it had been thrown on the executing thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    EducationSettingFragment_.super.saveDegree();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EducationSettingFragment>
    {


        @Override
        public EducationSettingFragment build() {
            EducationSettingFragment_ fragment_ = new EducationSettingFragment_();
            // args holds whatever was put through the builder before build() was called.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
