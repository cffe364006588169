/*
 * Concrete AddUserFr that binds its three view fields and save button, then runs af. It follows
 * the same order as the other fragment: a notifier registration in onCreate, fallback inflation of
 * R.layout.add_user, and binding in onViewChanged after onViewCreated. View references are cleared
 * in onDestroyView, and a builder creates instances with arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddUserFr_ extends AddUserFr implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary notifier swap makes init_ register this fragment on its own notifier. The
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when no view exists, so lookups before creation or after destruction find nothing.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the form layout when the base class supplies no view, without attaching it to
        // the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.add_user, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the form views once the view is destroyed; onViewChanged binds them again.
        contentView_ = null;
        username = null;
        parent = null;
        password = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddUserFr_.FragmentBuilder_ builder() {
        return new AddUserFr_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        username = hasViews.internalFindViewById(R.id.userName);
        parent = hasViews.internalFindViewById(R.id.parent);
        password = hasViews.internalFindViewById(R.id.editText8);
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        // The listener is attached only if the layout has a save button.
        if (view_btn_save != null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the clicked button on, since save uses its window token to hide the
                    // keyboard.
                    save(view);
                }
            });
        }
        // Called after binding so the fields are set before setup runs.
        af();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AddUserFr_.FragmentBuilder_, AddUserFr> {

        @Override
        public AddUserFr build() {
            AddUserFr_ fragment_ = new AddUserFr_();
            // Builder arguments are placed on the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
