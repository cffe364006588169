/*
 * Extends LanguageFragment so that toolbar, toolbar_title and listView are looked up and init runs
 * once the layout is in place. onCreate installs this instance's OnViewChangedNotifier and
 * registers the fragment with it. onCreateView keeps the root, inflating fragment_list_text when
 * the superclass gives none. onViewCreated fires the notifier into onViewChanged. onDestroyView
 * runs the superclass first, which may start the restart activity, then clears the root and the
 * view fields.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LanguageFragment_
  extends LanguageFragment
  implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Private to this instance, so view-changed calls reach only what registered while it was
     * installed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for the duration of init_ and super.onCreate, then
        // restores the one that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
    	// Gives null instead of searching when no root view is held.
    	return ((contentView_ == null)?null:(T) contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout used only when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // The superclass's restart check runs before the fields are cleared here.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LanguageFragment_.FragmentBuilder_ builder() {
        return new LanguageFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        // Called last because init dereferences all three fields.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LanguageFragment_.FragmentBuilder_, LanguageFragment>
    {


        public LanguageFragment build() {
            LanguageFragment_ fragment_ = new LanguageFragment_();
            // Passes along whatever the builder's args holds.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
