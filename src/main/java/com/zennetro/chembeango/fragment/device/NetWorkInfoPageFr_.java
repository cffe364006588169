/*
 * Subclass that wires NetWorkInfoPageFr to its layout. onCreateView inflates network_inner when
 * the parent returns no view. Once the view exists, onViewChanged looks up the four view fields
 * and calls af. onDestroyView clears those fields. FragmentBuilder_ creates the fragment with the
 * builder's arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetWorkInfoPageFr_ extends NetWorkInfoPageFr
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only while init_ runs, so this fragment registers on its own
        // notifier. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        return (contentView_ == null) ? null : (T)contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Not attached to the container (false), because the fragment manager adds the
            // returned view itself.
            contentView_ = inflater.inflate(R.layout.network_inner, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references keeps the fragment from holding a destroyed view hierarchy.
        contentView_ = null;
        rvMachine = null;
        rv_member = null;
        rv_group = null;
        editText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now, when the content view exists and lookups can find the
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvMachine = hasViews.internalFindViewById(R.id.rv_machine);
        rv_member = hasViews.internalFindViewById(R.id.rv_member);
        rv_group = hasViews.internalFindViewById(R.id.rv_group);
        editText = hasViews.internalFindViewById(R.id.textView58);
        // af runs after every view creation, which is why it guards its EventBus registration and
        // LiveData observers.
        af();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, NetWorkInfoPageFr> {


        @Override
        public NetWorkInfoPageFr build() {
            NetWorkInfoPageFr_ fragment_ = new NetWorkInfoPageFr_();
            // The builder's args become the fragment's arguments. They must include "position",
            // because af reads it.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
