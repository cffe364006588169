/*
 * Extends ContactPersonFragment so that its annotated views, click handler and threaded methods
 * take effect. onCreate registers this object on a private notifier, and onCreateView keeps the
 * root view. onViewCreated then fires the notifier, so onViewChanged looks up the views, attaches
 * the send-message click and calls init. Request callbacks run on the UI thread, the contact-info
 * fetch runs on a background executor, and onDestroyView clears the view references.
 */
package com.zennetro.chembeango.fragment.function.contact;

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

public final class ContactPersonFragment_
    extends ContactPersonFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public ContactPersonFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is current only around init_, which ties the listener registration
        // to this fragment; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Gives null when no root is held, before onCreateView or after onDestroyView. The cast is
        // unchecked.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass root is used when present; otherwise the page layout is inflated without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contactperson, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and the bound views lets the hierarchy be freed while the fragment
        // stays alive.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        listView = null;
        sendMsg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired only after the root is stored, so the lookups in onViewChanged resolve against it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        sendMsg = ((TextView) hasViews.internalFindViewById(R.id.sendMsg));
        // The click handler is attached only when the layout has the view; init still runs either
        // way.
        if (sendMsg!= null) {
            sendMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    sendMsgClicked();
                }

            });
        }
        init();
    }

    public void requestSuccess(final String responseText, final int type) {
        // Hands the reply to the superclass on the main thread, where it may touch the list and
        // toasts.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContactPersonFragment_.super.requestSuccess(responseText, type);
            }

        }, 0L);
    }

    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContactPersonFragment_.super.requestFailed(errMessage, type);
            }

        }, 0L);
    }

    @Override
    public void getContactPersonInfoAction() {
        // The superclass builds and sends the request off the main thread. Throwables go to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactPersonFragment_.super.getContactPersonInfoAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread() , e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ContactPersonFragment>
    {


        @Override
        public ContactPersonFragment build() {
            // Creates this subclass, so the view binding and threading above apply, and gives it
            // the builder's arguments.
            ContactPersonFragment_ fragment_ = new ContactPersonFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
