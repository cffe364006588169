/*
 * Subclass of ChangeLangeFragment that inflates the change_lange layout, looks up the two radio
 * buttons and then calls afterViews. During onCreate, init_ registers this fragment on its own
 * notifier. onViewCreated fires that notifier, so onViewChanged binds the views only after the
 * content view exists. FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeLangeFragment_
    extends ChangeLangeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, then the previous one
        // is restored, so the registration in init_ lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates change_lange when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.change_lange, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references lets the fragment outlive its destroyed view without holding
        // it. onViewChanged binds them again when the next view is created.
        contentView_ = null;
        chinese = null;
        english = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups must finish before afterViews runs, because afterViews uses the two buttons
        // at once.
        chinese = ((RadioButton) hasViews.internalFindViewById(R.id.radioButtonChines));
        english = ((RadioButton) hasViews.internalFindViewById(R.id.radioButtonEnglish));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChangeLangeFragment>
    {


        @Override
        public ChangeLangeFragment build() {
            ChangeLangeFragment_ fragment_ = new ChangeLangeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
