/*
 * Subclass that ties the annotated fragment to the view lifecycle. onCreate installs this
 * instance's OnViewChangedNotifier and registers the fragment on it. onCreateView inflates the
 * annotated layout when the parent returns no view. onViewCreated then fires the notifier, so
 * onViewChanged binds the RecyclerView and the four buttons and calls init(). onDestroyView drops
 * the view references, and the static builder creates this subclass carrying the given arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateCharDataBeforeSeparationTimeFragment_
        extends UpdateCharDataBeforeSeparationTimeFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerOnViewChangedListener in init_ attach
        // to it. The previous static notifier is put back once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks each button for null.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fragment's default onCreateView returns null when no layout id was given to its
        // constructor, so the layout named in the annotation is inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_chardatarecyclervie, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView runs first and unregisters from EventBus. The view fields are
        // then cleared so the old view is not held until a new one exists.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the one place where views are bound and init() runs, once for each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateCharDataBeforeSeparationTimeFragment_.FragmentBuilder_ builder() {
        return new UpdateCharDataBeforeSeparationTimeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The field is bound before init(), which uses recyclerView straight away.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
        View view_bt_style = hasViews.internalFindViewById(R.id.bt_style);
        View view_bt_add = hasViews.internalFindViewById(R.id.bt_add);
        View view_bt_clear = hasViews.internalFindViewById(R.id.bt_clear);
        View view_bt_remove = hasViews.internalFindViewById(R.id.bt_remove);
        // Each button is optional in the layout; a missing button simply gets no listener.
        if (view_bt_style != null) {
            view_bt_style.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateCharDataBeforeSeparationTimeFragment_.this.changeStyle();
                }
            });
        }
        if (view_bt_add != null) {
            view_bt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateCharDataBeforeSeparationTimeFragment_.this.addPoint();
                }
            });
        }
        if (view_bt_clear != null) {
            view_bt_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateCharDataBeforeSeparationTimeFragment_.this.clearPoint();
                }
            });
        }
        if (view_bt_remove != null) {
            view_bt_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateCharDataBeforeSeparationTimeFragment_.this.removePoint();
                }
            });
        }
        // init() runs last so its setup sees the views bound above.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<UpdateCharDataBeforeSeparationTimeFragment_.FragmentBuilder_, UpdateCharDataBeforeSeparationTimeFragment> {

        @Override
        public UpdateCharDataBeforeSeparationTimeFragment build() {
            UpdateCharDataBeforeSeparationTimeFragment_ fragment_ = new UpdateCharDataBeforeSeparationTimeFragment_();
            // args is the Bundle gathered by the FragmentBuilder base class.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
