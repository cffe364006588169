/*
 * Subclass of RoboticarmFragment that binds its views and click handler. onCreate registers this
 * object on its own OnViewChangedNotifier. onCreateView inflates robot_detect when the parent
 * gives no view. onViewCreated fires the notifier, so onViewChanged looks up the fields, connects
 * button3 to click(), and then calls af(). onDestroyView clears the view fields, and builder()
 * creates instances of this subclass with arguments.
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

public final class RoboticarmFragment_ extends RoboticarmFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RoboticarmFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // Registration in init_ must happen while this instance's notifier is current. The
        // previous notifier is restored after super.onCreate.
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
        // A view from the parent takes precedence, and robot_detect is inflated only as a
        // fallback.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.robot_detect, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops references to the destroyed views. The network callback in RoboticarmFragment
        // checks textView100 for null because of this.
        contentView_ = null;
        et_x = null;
        textView100 = null;
        et_y = null;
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
     * Lookups return null for ids absent from the layout. The button is kept only as a local
     * because it needs a listener and no field.
     */
    public void onViewChanged(HasViews hasviews)
    {
        et_x = (EditText)hasviews.internalFindViewById(R.id.et_x);
        textView100 = (TextView)hasviews.internalFindViewById(R.id.textView100);
        et_y = (EditText)hasviews.internalFindViewById(R.id.et_y);
        View view = hasviews.internalFindViewById(R.id.button3);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view1)
                {
                    click(view1);
                }

            }
);
        // Runs after the fields and listener are set, and again on each view recreation.
        af();
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RoboticarmFragment>
    {

        public RoboticarmFragment build()
        {
            // Instantiating the subclass is what makes the view binding happen.
            RoboticarmFragment roboticarmfragment = new RoboticarmFragment_();
            roboticarmfragment.setArguments(args);
            return roboticarmfragment;
        }

        public FragmentBuilder_()
        {
        }
    }

}
