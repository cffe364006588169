/*
 * Base fragment for screens that talk to BackService. onCreateView reads the host and language
 * preferences from the hosting MainActivity and prepares the service intent; onStart then binds
 * the activity to the service and onStop unbinds it. The binder arrives asynchronously and is
 * stored in iBackService, which stays null until the connection callback runs.
 */
package com.zennetro.chembeango.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennetro.chembeango.activity.MainActivity;
import com.zennetro.chembeango.request.BackService;
import com.zennetro.chembeango.request.IBackService;

/**
 * 与机器有关的fragmentbase
 */
public class BaseDeviceFragment extends Fragment {

    public Intent mServiceIntent;
    public IntentFilter mIntentFilter;
    public SharedPreferences preferences;
    public IBackService iBackService;
    public LocalBroadcastManager mLocalBroadcastManager;
    public String result;
    public MainActivity mainActivity;
    public String language;

    //与BackService的连接
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // iBackService is set only inside these callbacks, so code must check it for null
            // before calling the service.
            iBackService = IBackService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails unless the fragment is hosted by MainActivity; everything below, and the
        // binding in onStart, rely on this reference.
        mainActivity = (MainActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mainActivity);
        mServiceIntent = new Intent(mainActivity, BackService.class);
        // Only the filter with its three actions is built here; this class registers no receiver
        // with it.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("heart_beat_action");
        mIntentFilter.addAction("message_action");
        mIntentFilter.addAction("init_action");
        // The host is read once per view creation, so a changed preference reaches the service
        // intent only when the view is created again.
        mServiceIntent.putExtra("host", preferences.getString("host", ""));
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    // 连接Service
    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, which built mServiceIntent; BIND_AUTO_CREATE starts the service
        // if it is not already running.
        mainActivity.bindService(mServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // 解绑Service
    @Override
    public void onStop() {
        super.onStop();
        mainActivity.unbindService(serviceConnection);
    }
}
