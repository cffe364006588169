/*
 * Builds a RecruitDetailFragment whose toolbar, title, WebView and share image are bound into the
 * parent's fields, with the share image's click wired to toolbar_rightImageClicked. onCreate
 * registers this fragment with its own notifier, and onCreateView inflates fragment_jianli when
 * the parent returns no view. onViewCreated fires the notifier, so onViewChanged does the lookups,
 * sets the listener and then calls init(). onDestroyView clears the references, and
 * builder().build() returns this subclass carrying the builder's arguments.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecruitDetailFragment_
    extends RecruitDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this fragment's registration in onCreate and delivers onViewChanged from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public <T extends View> T internalFindViewById(int id) {
        // Returns null once contentView_ has been cleared in onDestroyView, or before it is set.
        return ((contentView_ == null)?((T) null):((T) contentView_.findViewById(id)));
    }

    public static RecruitDetailFragment_.FragmentBuilder_ builder() {
        return new RecruitDetailFragment_.FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is put back after super.onCreate, so only this call's
        // registrations go to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_jianli, without attaching it, only when the parent
        // supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_jianli, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references frees the destroyed view hierarchy; they are bound again on the
        // next onViewCreated.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        webView = null;
        toolbar_rightImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        toolbar_rightImage = ((ImageView) hasViews.internalFindViewById(R.id.toolbar_rightImage));
        // The click listener is attached only when the layout contains the share image; otherwise
        // the field stays null and no listener exists.
        if (toolbar_rightImage!= null) {
            toolbar_rightImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RecruitDetailFragment_.this.toolbar_rightImageClicked();
                }

            }
            );
        }
        // init() runs last because it uses toolbar_title, toolbar_rightImage and webView, which
        // are assigned just above.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RecruitDetailFragment_.FragmentBuilder_, RecruitDetailFragment>
    {


        @Override
        public RecruitDetailFragment build() {
            // Creating the subclass ensures the binding and the click wiring happen, and the
            // builder's collected arguments are attached.
            RecruitDetailFragment_ fragment_ = new RecruitDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
