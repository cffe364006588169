/*
 * Subclass of ServiceFragment that supplies its view binding and thread switching. onCreate
 * registers this object with a notifier; onCreateView makes sure a layout exists; onViewCreated
 * fires the notifier. That leads to onViewChanged, which looks up the toolbar, title and list and
 * then runs init. getServiceGroupAction is run on BackgroundExecutor, and both response callbacks
 * are posted to UiThreadExecutor, each then calling the ServiceFragment version. onDestroyView
 * drops every view reference so the next view creation binds fresh ones.
 */
package com.zennetro.chembeango.fragment.service;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceFragment_ extends ServiceFragment implements HasViews, OnViewChangedListener {

	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this fragment's notifier so that the registration in init_ lands on it, then
		// restores the previous notifier after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Yields null before the view exists and after onDestroyView, because contentView_ is
		// unset then.
		return (contentView_ == null ? null : (T) contentView_.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates fragment_list_text only when the parent class returns no view.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_list_text, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these fields stops the fragment from holding views of a destroyed layout;
		// onViewChanged assigns them again on the next view creation.
		contentView_ = null;
		toolbar = null;
		toolbar_title = null;
		listView = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super so the view is in place; this triggers onViewChanged and so init.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
		toolbar_title = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
		listView = (ListView) hasViews.internalFindViewById(R.id.listView);
		// init runs only after the three fields are assigned, because it uses toolbar_title and
		// listView.
		init();
	}

	@Override
	public void requestSuccess(final String jsonStr, final int requestFlag) {
		// Posts the parent's handler to the main thread with no delay, so the list and adapter are
		// touched only there.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ServiceFragment_.super.requestSuccess(jsonStr, requestFlag);
			}
		}, 0L);
	}

	@Override
	public void requestFailed(final String ExceptionMsg, final int requestFlag) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ServiceFragment_.super.requestFailed(ExceptionMsg, requestFlag);
			}
		}, 0L);
	}

	@Override
	public void getServiceGroupAction() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					ServiceFragment_.super.getServiceGroupAction();
				} catch (Throwable e) {
					// Any Throwable from the request is passed to the default uncaught-exception
					// handler instead of being lost on the worker thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Builds the same subclass with the arguments collected by FragmentBuilder, an alternative to
	 * newInstance.
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<ServiceFragment_.FragmentBuilder_, ServiceFragment> {

		@Override
		public ServiceFragment build() {
			ServiceFragment_ fragment_ = new ServiceFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

}
