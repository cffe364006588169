/*
 * Subclass of PumpSelfFragment that inflates pumpself_fragment, binds editText11, textView and the
 * two button clicks, and offers a builder. onCreate registers this instance with its own
 * OnViewChangedNotifier. onViewCreated later fires that notifier, which calls onViewChanged to
 * look up views in contentView_ through internalFindViewById. onDestroyView clears the view
 * fields, so late callbacks in the parent see null.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PumpSelfFragment_
        extends PumpSelfFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is made current only while init_ runs, so registerOnViewChangedListener
        // attaches this instance to it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView; onViewChanged skips any button
        // it can't find.
        return (this.contentView_ == null)?null:((T)(this.contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout here when the parent supplies no view, without attaching it to
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.pumpself_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        editText11 = null;
        textView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only here, once the view exists, so lookups resolve against children of
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editText11 = ((EditText) hasViews.internalFindViewById(R.id.editText11));
        textView = ((TextView) hasViews.internalFindViewById(R.id.textView99));
        View view_startPump = hasViews.internalFindViewById(R.id.button3);
        View view_stopPump = hasViews.internalFindViewById(R.id.button2);
        if (view_startPump != null) {
            view_startPump.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PumpSelfFragment_.this.startPump();
                }

            }
            );
        }
        if (view_stopPump != null) {
            view_stopPump.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PumpSelfFragment_.this.stopPump();
                }

            }
            );
        }
        // af runs only after all views and clicks are bound.
        af();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, PumpSelfFragment> {


        @Override
        public PumpSelfFragment build() {
            PumpSelfFragment_ fragment_ = new PumpSelfFragment_();
            // The builder's arguments become the new fragment's arguments bundle.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
