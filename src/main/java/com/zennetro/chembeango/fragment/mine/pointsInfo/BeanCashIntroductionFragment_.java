/*
 * Makes BeanCashIntroductionFragment work at runtime. During onCreate it registers with its own
 * notifier, and onCreateView takes a view from the superclass or inflates the image layout.
 * onViewCreated then triggers onViewChanged, which binds the toolbar, title and image views and
 * calls init(). Lookups search only the stored content view, and the bound references are cleared
 * when the view is destroyed. It adds no thread-switching overrides.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BeanCashIntroductionFragment_
    extends BeanCashIntroductionFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BeanCashIntroductionFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier while init_ runs is what routes the listener
        // registration to onViewChangedNotifier_. The old notifier is restored right after.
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
        // A view from the superclass wins; otherwise fragment_imageview is inflated without being
        // attached to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_imageview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view fields lets the destroyed view tree be freed while the fragment object
        // persists. A later onCreateView and onViewChanged bind fresh views and run init() again.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        iv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BeanCashIntroductionFragment_.FragmentBuilder_ builder() {
        return new BeanCashIntroductionFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        iv = ((ImageView) hasViews.internalFindViewById(R.id.iv));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BeanCashIntroductionFragment_.FragmentBuilder_, BeanCashIntroductionFragment>
    {


        @Override
        public BeanCashIntroductionFragment build() {
            // Instantiates this subclass so the wiring above applies, and attaches the arguments
            // the builder collected.
            BeanCashIntroductionFragment_ fragment_ = new BeanCashIntroductionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
