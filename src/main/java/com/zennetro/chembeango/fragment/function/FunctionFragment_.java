/*
 * Binds FunctionFragment's views and starts it. onCreate registers this instance with its own
 * OnViewChangedNotifier, and onCreateView inflates fragment_list_text when the superclass supplies
 * no view. onViewCreated then fires the notifier, so onViewChanged looks up the toolbar, swipe
 * layout, title and list in that view and calls init(). onDestroyView drops the view references,
 * and lookups return null until the next view is created.
 */
package com.zennetro.chembeango.fragment.function;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FunctionFragment_
    extends FunctionFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no content view, that is before onCreateView and after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed only around init_, so the registration lands
        // there, and the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A superclass view takes precedence; the layout is inflated only when none is returned.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these after the view is destroyed keeps the fragment from holding the old view
        // tree; onViewChanged sets them again for the next view.
        contentView_ = null;
        toolbar = null;
        swipeRefreshLayout = null;
        toolbar_title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FunctionFragment_.FragmentBuilder_ builder() {
        return new FunctionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        // init() runs only after all four fields are assigned, since it uses them at once.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FunctionFragment_.FragmentBuilder_ , FunctionFragment>
    {


        @Override
        public FunctionFragment build() {
            // Creates the subclass and passes it the arguments collected by the builder.
            FunctionFragment_ fragment_ = new FunctionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
