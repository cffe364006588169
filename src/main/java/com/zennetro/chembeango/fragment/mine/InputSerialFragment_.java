/*
 * Supplies the view handling for InputSerialFragment: inflates fragment_input_serial, finds
 * editText10 and the bt button, wires the button to click(), and then calls after(). onCreate
 * registers this object with its own notifier, and onViewCreated fires it, so binding repeats each
 * time a view is created. onDestroyView drops the cached view and field. Instances come from
 * builder(), which applies the argument bundle.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputSerialFragment_
    extends InputSerialFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this fragment's own
        // notifier is swapped in and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the base class gives no view; attachToRoot is
        // false because the container adds the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_input_serial, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both stops the fragment holding the destroyed view until the next onCreateView.
        contentView_ = null;
        editText10 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Causes onViewChanged below, which binds the views and calls after().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InputSerialFragment_ .FragmentBuilder_ builder() {
        return new InputSerialFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with this id.
        editText10 = ((EditText) hasViews.internalFindViewById(R.id.editText10));
        {
            View view = hasViews.internalFindViewById(R.id.bt);
            // Without a bt view the button is not wired and click() is never called.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        InputSerialFragment_.this.click();
                    }

                }
                );
            }
        }
        // Called last so that editText10 is bound before after() runs.
        after();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<InputSerialFragment_ .FragmentBuilder_ , InputSerialFragment>
    {


        @Override
        public InputSerialFragment build() {
            // Builds the subclass so the view binding above applies, and attaches any arguments
            // set on the builder.
            InputSerialFragment_ fragment_ = new InputSerialFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
