package com.zennetro.chembeango.fragment.home.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the friend list, runs init() once the view exists, runs the group request in the background and delivers both callbacks on the main thread.
 */
public final class FriendMultiChoiceFragment_
    extends FriendMultiChoiceFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_friend_multi_choice, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        lv_friends = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FriendMultiChoiceFragment_.FragmentBuilder_ builder() {
        return new FriendMultiChoiceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lv_friends = ((ListView) hasViews.internalFindViewById(R.id.lv_friends));
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FriendMultiChoiceFragment_.super.requestSuccess(data, type);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FriendMultiChoiceFragment_.super.requestFailed(errMessage, type);
            }

        }
        , 0);
    }

    @Override
    public void groupAction(final String ids) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    FriendMultiChoiceFragment_.super.groupAction(ids);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FriendMultiChoiceFragment_.FragmentBuilder_, FriendMultiChoiceFragment>
    {

        @Override
        public FriendMultiChoiceFragment build() {
            FriendMultiChoiceFragment_ fragment_ = new FriendMultiChoiceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
