/*
 * Subclass of RongJiCRUDFragment that binds its views and add-button click. onCreate registers
 * this object on its own OnViewChangedNotifier, and onCreateView inflates fragment_device_setting
 * when the parent gives no view. onViewCreated fires the notifier, so onViewChanged binds the
 * RecyclerView and button, connects the click to addSolvent(), and then calls afterViews().
 * onDestroyView clears the view fields, and builder() creates instances of this subclass with
 * arguments.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RongJiCRUDFragment_ extends RongJiCRUDFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RongJiCRUDFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // The swap makes init_'s registration go to this instance's notifier. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // A view from the parent takes precedence, and the layout is inflated only as a fallback.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_device_setting, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing these lets the old views be collected. afterViews binds new ones when the view
        // is rebuilt.
        contentView_ = null;
        mRecyclerView = null;
        bt = null;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Both lookups can return null when an id is missing from the layout, and the click listener
     * is then skipped.
     */
    public void onViewChanged(HasViews hasviews)
    {
        mRecyclerView = (RecyclerView)hasviews.internalFindViewById(R.id.recycler_view);
        bt = (FloatingActionButton)hasviews.internalFindViewById(R.id.button3);
        if(bt != null)
            bt.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    addSolvent();
                }

            }
);
        // Runs after binding, so mRecyclerView is set before initRecyclerView uses it.
        afterViews();
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RongJiCRUDFragment>
    {

        public RongJiCRUDFragment build()
        {
            // Only the subclass performs the binding, so build() returns it, typed as the parent.
            RongJiCRUDFragment rongjicrudfragment = new RongJiCRUDFragment_();
            rongjicrudfragment.setArguments(args);
            return rongjicrudfragment;
        }

        public FragmentBuilder_()
        {
        }
    }

}
