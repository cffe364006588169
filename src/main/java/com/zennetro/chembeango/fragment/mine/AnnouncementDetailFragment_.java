/*
 * Subclass that wires the annotated fragment into the lifecycle. It registers itself for
 * view-change callbacks during onCreate and inflates the webview layout. Once the view exists, it
 * looks up the toolbar, title and WebView and then calls init. It also reroutes the annotated
 * methods, running the detail request on a background executor and both request callbacks on the
 * UI thread. View references are cleared in onDestroyView, so work that finishes later sees null
 * views.
 */
package com.zennetro.chembeango.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnnouncementDetailFragment_ extends AnnouncementDetailFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     *
     *
     * @see org.androidannotations.api.view.HasViews#internalFindViewById(int)
     */
    @SuppressWarnings("unchecked")
    @Override
        public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view exists, that is before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:(T)contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current only while init_ registers the fragment, and
        // then the previous one is restored, so the registration lands on this fragment's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_webview when the superclass provides no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets initWebView and internalFindViewById detect that the view is gone.
        contentView_ = null;
        toolbar = null;
        toolbar_title = null;
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static AnnouncementDetailFragment_ .FragmentBuilder_ builder() {
        return new AnnouncementDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        toolbar_title = hasViews.internalFindViewById(R.id.toolbar_title);
        webView = hasViews.internalFindViewById(R.id.webView);
        // Runs on every view creation, so a recreated view repeats the setup and the detail
        // request.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the superclass has handled the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void requestSuccess(final String data, final int tag) {
        // Posts the parent handler to the UI thread with no delay, so its view work runs there
        // whichever thread delivers the result.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AnnouncementDetailFragment_ .super.requestSuccess(data, tag);
            }
        }
        , 0L);
    }

    @Override
    public void requestFailed(final String errMessage, final int tag) {
        // Posted the same way as requestSuccess so the toast is shown from the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AnnouncementDetailFragment_ .super.requestFailed(errMessage, tag);
            }
        }
        , 0L);
    }

    @Override
    public void getAnnouncementDetailAction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){

            @Override
            public void execute() {
                try {
                    // Any throwable from building or starting the request is passed to the default
                    // uncaught-exception handler.
                    AnnouncementDetailFragment_ .super.getAnnouncementDetailAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AnnouncementDetailFragment_ .FragmentBuilder_, AnnouncementDetailFragment> {


        @Override
        public AnnouncementDetailFragment build() {
            // Creates the fragment with whatever arguments were collected on the builder.
            AnnouncementDetailFragment_ fragment_ = new AnnouncementDetailFragment_ ();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
