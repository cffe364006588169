package com.zennetro.chembeango.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennetro.chembeango.activity.login.LoginActivity_;
import com.zennetro.chembeango.util.Urls;

/**
 * 启动页: applies the server chosen in HostUrlSetActivity ("host_url", key "key"), then opens the
 * guide pages on the first run, the login screen when nobody is logged in, else the main screen.
 */
public class SplashActivity extends Activity {
    public static final String GUIDE_SHOWN = "guide_shown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String host = getSharedPreferences("host_url", MODE_PRIVATE).getString("key", "");
        if (!TextUtils.isEmpty(host)) {
            Urls.host = host;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("chembean", MODE_PRIVATE);
        if (!sharedPreferences.getBoolean(GUIDE_SHOWN, false)) {
            startActivity(new Intent(this, WelcomeActivity_.class));
        } else {
            startNext(this);
        }
        finish();
    }

    /** The login screen, or the main screen once a login was saved. */
    static void startNext(Activity activity) {
        boolean logined = activity.getSharedPreferences("chembean", MODE_PRIVATE).getBoolean("isLogined", false);
        activity.startActivity(new Intent(activity, logined ? MainActivity_.class : LoginActivity_.class));
    }
}
