/*
 * Subclass that carries out the annotations on MineFragment. onCreate registers it with its own
 * view notifier, onCreateView inflates fragment_me when the parent returns no view, and
 * onViewCreated fires the notifier so onViewChanged binds toolbar and recycler_view and then calls
 * init. It also moves requestSuccess and requestFailed onto the UI thread, runs
 * getPersonalQRCodeAction on a background executor, and clears view references when the view is
 * destroyed.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineFragment_
    extends MineFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current only while init_ and the parent onCreate run, so
        // registration goes to this fragment's notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_me, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view fields lets the destroyed hierarchy be released; onViewChanged rebinds
        // them and runs init again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        recycler_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MineFragment_.FragmentBuilder_ builder() {
        return new MineFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recycler_view = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        // init runs only after both fields are bound, which is what the AfterViews annotation
        // promises.
        init();
    }

    @Override
    public void requestSuccess(final String json, final int code) {
        // Posts with no delay, so the parent's handler always runs on the main thread whatever
        // thread delivered the reply.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MineFragment_.super.requestSuccess(json, code);
            }
        }
        , 0L);
    }

    @Override
    public void requestFailed(final String error, final int code) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MineFragment_.super.requestFailed(error, code) ;
            }
        }
        , 0L);
    }

    @Override
    public void getPersonalQRCodeAction(final ImageView iv) {
        // Runs the request off the main thread; any throwable goes to the default uncaught
        // exception handler rather than being lost with the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MineFragment_.super.getPersonalQRCodeAction(iv);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MineFragment_.FragmentBuilder_, MineFragment>
    {


        @Override
        public MineFragment build() {
            // Same result as newInstance, but carrying the builder's collected arguments.
            MineFragment_ fragment_ = new MineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
