/*
 * Concrete PostDeviceErrorFragment that inflates fragment_post_device_error, binds the annotated
 * fields and the submit button, and then runs afterViews. During onCreate it registers itself as a
 * view-changed listener on its own notifier. onViewCreated fires that notifier, which calls
 * onViewChanged to look views up through internalFindViewById while contentView_ is set.
 * onDestroyView clears the root and every bound field, and FragmentBuilder_ creates instances
 * carrying an argument bundle.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PostDeviceErrorFragment_ extends PostDeviceErrorFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on whichever notifier is current, so the swap must surround it;
        // restoring the previous notifier afterwards limits the change to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so lookups made then find
        // nothing.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass normally yields no view here, so the layout is inflated below with
        // attachToRoot false and the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_post_device_error, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the bound fields keeps the fragment from holding a destroyed view hierarchy;
        // onViewChanged binds them again when a new view is created.
        toolbar = null;
        etName = null;
        etCompany = null;
        etMobile = null;
        etError = null;
        toolbar_title = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PostDeviceErrorFragment_ .FragmentBuilder_ builder() {
        return new PostDeviceErrorFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from onViewCreated, after contentView_ is set, so lookups succeed; an id missing
        // from the layout leaves that field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        etName = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        etCompany = ((EditText) hasViews.internalFindViewById(R.id.et_com));
        etMobile = ((EditText) hasViews.internalFindViewById(R.id.et_mobile));
        etError = ((EditText) hasViews.internalFindViewById(R.id.et_error));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        View view_bt_post_error = hasViews.internalFindViewById(R.id.bt_post_error);
        // The listener is attached only if the button exists, so a layout without it simply has no
        // submit action.
        if (view_bt_post_error!= null) {
            view_bt_post_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                }
            });
        }
        // afterViews comes last because it uses toolbar and toolbar_title bound above; it runs on
        // every view creation, which is why it checks for existing observers.
        afterViews();
    }

    public static class FragmentBuilder_ extends org.androidannotations.api.builder.FragmentBuilder<PostDeviceErrorFragment_ .FragmentBuilder_, PostDeviceErrorFragment> {


        @Override
        public PostDeviceErrorFragment build() {
            PostDeviceErrorFragment_ fragment_ = new PostDeviceErrorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
