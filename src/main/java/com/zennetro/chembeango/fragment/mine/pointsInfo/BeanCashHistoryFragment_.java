/*
 * Wires the annotated BeanCashHistoryFragment to its layout and to the right threads. During
 * onCreate it registers with its own view-changed notifier. It then takes the content view from
 * the superclass or inflates it, and once the view exists it binds the toolbar, title and list
 * views and calls init(). Request callbacks are re-posted to the UI thread, and page requests are
 * moved onto a background task before the superclass versions run. View lookups search only the
 * stored content view, and the bound references are dropped in onDestroyView.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.PaginationListView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BeanCashHistoryFragment_
    extends BeanCashHistoryFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BeanCashHistoryFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // The library keeps one current notifier. Installing this instance's notifier first makes
        // the registration in init_ land on onViewChangedNotifier_, and the previous notifier is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view to search, so lookups
        // yield null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass gets the first chance to supply a view. Only when it returns null is the
        // paginated-list layout inflated, unattached to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_paginationlist_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment from holding a destroyed view tree while the fragment
        // object itself lives on.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled view creation, so onViewChanged finds a stored
        // content view for internalFindViewById to search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BeanCashHistoryFragment_.FragmentBuilder_ builder() {
        return new BeanCashHistoryFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in the content view; an id missing from the layout leaves the
        // field null, and init() would then see that null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        toolbar_title = ((TextView) hasViews.internalFindViewById(R.id.toolbar_title));
        list = ((PaginationListView) hasViews.internalFindViewById(R.id.list));
        init();
    }

    /**
     * A UI thread method with the same name will be called
     * @param result will be passed to {@link HttpRequestInterface#requestSuccess(String, int)} 
     * @param type will be passed to {@link HttpRequestInterface#requestSuccess(String, int)} 
     */
    @Override
    public void requestSuccess(final String result, final int type) {
        // Posted with delay 0, so the superclass response handling touches views on the UI thread
        // whatever thread delivered the response.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BeanCashHistoryFragment_ . super. requestSuccess(result, type);
            }


        }
        , 0);
    }

    /**
     * A UI thread method with the same name will be called
     * @param errMessage will be passed to {@link HttpRequestInterface#requestFailed(String, int)} 
     * @param type will be passed to {@link HttpRequestInterface#requestFailed(String, int)} 
     */
    @Override
    public void requestFailed(final String errMessage, final int type) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BeanCashHistoryFragment_ . super. requestFailed(errMessage, type);
            }


        }
        , 0);
    }

    /**
     * A background method with the same name will be called
     */
    @Override
    public void getBeanCashesAction(final int pageNo) {
        // The request work runs as a background task. Any Throwable it raises is forwarded to the
        // default uncaught-exception handler of the worker thread instead of escaping the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    BeanCashHistoryFragment_.super.getBeanCashesAction(pageNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BeanCashHistoryFragment_.FragmentBuilder_, BeanCashHistoryFragment>
    {


        @Override
        public BeanCashHistoryFragment build() {
            // build() is typed to the base class but creates this subclass, so the view binding
            // and thread switching above are in place; args holds whatever the builder collected.
            BeanCashHistoryFragment_ fragment_ = new BeanCashHistoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
