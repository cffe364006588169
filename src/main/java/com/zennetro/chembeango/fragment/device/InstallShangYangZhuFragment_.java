/*
 * Subclass that supplies InstallShangYangZhuFragment's layout. onCreateView inflates
 * fragment_install_shangyangzhu unless the superclass already returned a view, and
 * internalFindViewById searches that view. The notifier calls mirror those of the other annotated
 * fragments, but init_ registers no listener, so nothing is bound. builder() creates instances and
 * attaches the argument bundle.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InstallShangYangZhuFragment_
    extends InstallShangYangZhuFragment
    implements HasViews
{


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap around init_ and super.onCreate scopes any registration to this
        // instance's notifier, and the previous notifier is restored afterwards.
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
            contentView_ = inflater.inflate(R.layout.fragment_install_shangyangzhu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the view here makes internalFindViewById return null until a new view is
        // created.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InstallShangYangZhuFragment>
    {



        @Override
        public InstallShangYangZhuFragment build() {
            InstallShangYangZhuFragment_ fragment_ = new InstallShangYangZhuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
