/*
 * Concrete subclass that inflates fragment_changepwd and binds the toolbar, title, three password
 * fields and save button by id. It then hooks up the save click and calls init. saveNewPsd runs on
 * BackgroundExecutor, and requestSuccess and requestFailed are posted to the main thread, so
 * messages raised during background validation are shown from the UI thread. onCreate registers
 * this object with a private notifier, and onViewCreated fires it, which is how view binding is
 * triggered.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePwdFragment_
    extends ChangePwdFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static ChangePwdFragment_ .FragmentBuilder_ builder() {
        return new ChangePwdFragment_ .FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current only while init_ registers, then restores the
        // previous one so other fragments keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no view exists, before creation or after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when one is returned; otherwise inflates the layout without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_changepwd, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every view reference after the parent tears the view down, so nothing keeps the
        // old hierarchy alive.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        oldPsdText = null;
        newPsdText = null;
        newPsdRepeatText = null;
        bt_save = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, so the id lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds all views first and calls init last, because init sets text and hints on those fields;
     * the listener is attached only if the save button was found.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        oldPsdText = hasViews.internalFindViewById(R.id.oldPsdText);
        newPsdText = hasViews.internalFindViewById(R.id.newPsdText);
        newPsdRepeatText = hasViews.internalFindViewById(R.id.newPsdRepeatText);
        bt_save = hasViews.internalFindViewById(R.id.bt_save);
        if (bt_save != null) {
            bt_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePwdFragment_ .this.bt_saveClicked();
                }
            });
        }
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChangePwdFragment_ .FragmentBuilder_, ChangePwdFragment>
    {


        @Override
        public ChangePwdFragment build() {
            ChangePwdFragment_ fragment_ = new ChangePwdFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    /**
     * Posts the parent handler to the main thread with no delay, whichever thread the request
     * service reports from.
     */
    @Override
    public void requestSuccess(final String json, final int flag) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePwdFragment_.super.requestSuccess(json, flag);
            }
        }
        , 0);
    }

    /**
     * saveNewPsd calls this from its worker thread for each validation error, so posting here
     * brings the toast onto the main thread.
     */
    @Override
    public void requestFailed(final String exceptionMessage, final int requestCode) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePwdFragment_.super.requestFailed(exceptionMessage, requestCode);
            }
        }
        , 0);
    }

    /**
     * Runs the parent's validation and request on BackgroundExecutor; a Throwable raised there is
     * passed to the default uncaught handler.
     */
    @Override
    public void saveNewPsd() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChangePwdFragment_.super.saveNewPsd();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }
}
