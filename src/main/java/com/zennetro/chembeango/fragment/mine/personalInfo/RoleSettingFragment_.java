/*
 * Wires up the role-setting screen of RoleSettingFragment. It inflates fragment_roles when the
 * parent returns no view. It then finds the toolbar and the five role check boxes by id and calls
 * init(). During onCreate it registers itself with its own OnViewChangedNotifier, so the notify
 * call in onViewCreated reaches onViewChanged, which binds the fields before init() reads them.
 * Network callbacks are posted to the UI thread and saveRole is moved onto a background executor,
 * and onDestroyView drops every view reference.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoleSettingFragment_
    extends RoleSettingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's own notifier the current one so the registration inside init_
        // attaches to it; the previous notifier is put back right after super.onCreate, so other
        // components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView has stored a view or after onDestroyView cleared it, so
        // lookups made then give null fields instead of failing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_roles only when the parent supplies no view; attachToRoot is false
            // because the fragment manager adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_roles, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view and every bound field lets the view tree be collected while the
        // fragment instance itself stays alive.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        toolbar_rightText = null;
        cb_researchers = null;
        cb_sales = null;
        cb_procurement = null;
        cb_marketing = null;
        cb_managerment = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RoleSettingFragment_.FragmentBuilder_ builder() {
        return new RoleSettingFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        toolbar_rightText = ((TextView) hasViews.internalFindViewById(R.id.toolbar_rightText));
        cb_researchers = ((CheckBox) hasViews.internalFindViewById(R.id.cb_researchers));
        cb_sales = ((CheckBox) hasViews.internalFindViewById(R.id.cb_sales));
        cb_procurement = ((CheckBox) hasViews.internalFindViewById(R.id.cb_procurement));
        cb_marketing = ((CheckBox) hasViews.internalFindViewById(R.id.cb_marketing));
        cb_managerment = ((CheckBox) hasViews.internalFindViewById(R.id.cb_managerment));
        // init() runs only after all eight fields are assigned, so it can use them; a field stays
        // null where the layout lacks that id.
        init();
    }

    @Override
    public void requestSuccess(final String data, final int type) {
        // Posts the parent's handler to the main thread with no delay, so it may touch views even
        // when the response arrives on a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RoleSettingFragment_.super.requestSuccess(data, type);
            }

        }
        , 0);
    }

    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RoleSettingFragment_.super.requestFailed(errMessage, type);
            }

        }
        , 0);
    }

    @Override
    public void saveRole() {
        // Runs the parent's saveRole off the main thread; any Throwable it throws goes to the
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RoleSettingFragment_.super.saveRole();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RoleSettingFragment_.FragmentBuilder_, RoleSettingFragment>
    {


        @Override
        public RoleSettingFragment build() {
            // Each build creates a new instance carrying the builder's arguments bundle.
            RoleSettingFragment_ fragment_ = new RoleSettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
