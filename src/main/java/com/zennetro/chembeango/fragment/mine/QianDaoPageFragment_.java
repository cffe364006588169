/*
 * Subclass of QianDaoPageFragment that inflates fragment_qiandaopage, binds tvMoney, tvDays and
 * tv_get_money, and then calls getValue(). In onCreate it installs its own notifier so that init_
 * registers this instance on it. onViewCreated later fires that notifier, which calls
 * onViewChanged to look up each view through internalFindViewById on contentView_. onDestroyView
 * clears the stored views, and builder() creates this subclass with the builder's arguments.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetro.chembeango.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QianDaoPageFragment_ extends QianDaoPageFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public QianDaoPageFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Installing this instance's notifier first makes the registration in init_ attach to it.
        // The previous notifier is restored after super.onCreate so that listeners registered
        // later go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id)
    {
        // Yields null before onCreateView and after onDestroyView, so any lookup in those windows
        // leaves the bound fields null.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent gets the first chance to supply a view; the layout is inflated here only when
        // it returns null, with attachToRoot false because the fragment manager adds the view to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null)
        {
            contentView_ = inflater.inflate(R.layout.fragment_qiandaopage, container, false);
        }
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the root and the bound TextViews lets the destroyed view hierarchy be released
        // while the fragment instance lives on.
        contentView_ = null;
        tvMoney = null;
        tvDays = null;
        tv_get_money = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated means the hierarchy from onCreateView is already in
        // place when onViewChanged runs its lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        tvMoney = (TextView)hasViews.internalFindViewById(R.id.tv_money);
        tvDays = (TextView)hasViews.internalFindViewById(R.id.tv_days);
        tv_get_money = (TextView)hasViews.internalFindViewById(R.id.tv_get_money);
        // Runs only after all three fields have been assigned, so getValue sees the current views.
        getValue();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, QianDaoPageFragment>
    {
        public QianDaoPageFragment build()
        {
            QianDaoPageFragment_ fragment_ = new QianDaoPageFragment_();
            // args is the Bundle collected by the builder; it becomes the fragment's arguments
            // before it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
