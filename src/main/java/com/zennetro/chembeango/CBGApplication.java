/*
 * Sets up process-wide state when the app starts: it fixes the UI language from the system locale,
 * loads the saved user id and account into static fields, and starts the crash-report, analytics,
 * chat, background-work and download libraries. onCreate runs these steps in a set order, because
 * getContext() returns the instance only after it is assigned, and initDefaultRequest creates the
 * SharedPreferences field that onCreate later reads for the protocol flag. A receiver registered
 * for locale changes later rewrites the language fields and the stored preference, so the static
 * fields are the shared state the rest of the app reads.
 */
package com.zennetro.chembeango;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.arialyy.aria.core.Aria;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.base.chat.RongCloudEvent;
import com.zennetro.chembeango.fragment.mine.setting.LanguageFragment;
import com.zennetro.chembeango.service.MyJobWorker;
import com.zennetro.chembeango.util.CacheDiskUtils;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Version;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.EApplication;

@EApplication
public class CBGApplication extends Application {
    /**
     * Global session and device values read by the rest of the app; userId, account, uplanguage,
     * deviceType, version and language are filled in by initDefaultRequest.
     */
    public static boolean isDebug;
    public static String session;
    public static String version;
    public static int userId;
    /**
     * Numeric language code kept in step with language: 1 for "zh", 2 for "en".
     */
    public static int uplanguage;
    public static String account;
    public static int deviceType;
    public static int deviceLanguage;
    public static String language;

    public static String orgName;
    /**
     * Set true in onCreate when a cached organisation name is non-empty; nothing here resets it to
     * false.
     */
    public static boolean isBindOrg = false;


    public static int flowType = 1;

    public static boolean isDeviceConnect = true;


    /**
     * Assigned in onCreate, so getContext() and getInstance() return null before that point.
     */
    private static CBGApplication instance;
    private SharedPreferences sharedPreferences;

    /**
     * Reacts to system locale changes with an exact match against Locale.CHINA (zh-CN), so a
     * device switched to zh-TW, for example, takes the English branch and stores 2 and "en". On
     * API 24 and above it checks the first entry of the configuration's locale list; below that it
     * checks the single locale field.
     */
    private BroadcastReceiver localeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                if (Build.VERSION.SDK_INT >= 24) {
                    LocaleList localeList = LocaleList.getDefault();
                    // Hands the full new system list to LanguageUtil before the app locale is
                    // forced to one language.
                    LanguageFragment.LanguageUtil.setSystemLocaleList(localeList);

                    if (Locale.CHINA.equals(getContext().getResources().getConfiguration().getLocales().get(0))) {
                        saveChineseSP(1, "zh");
                        LanguageFragment.LanguageUtil.setLocale(getContext(), false, Locale.CHINESE);
                    } else {
                        saveChineseSP(2, "en");
                        LanguageFragment.LanguageUtil.setLocale(getContext(), false, Locale.ENGLISH);
                    }
                } else {
                    if (Locale.CHINA.equals(getContext().getResources().getConfiguration().locale)) {
                        saveChineseSP(1, "zh");
                        LanguageFragment.LanguageUtil.setLocale(getContext(), false, Locale.CHINESE);
                    } else {
                        saveChineseSP(2, "en");
                        LanguageFragment.LanguageUtil.setLocale(getContext(), false, Locale.ENGLISH);
                    }
                }
            }
        }
    };

    /**
     * Updates the numeric code, the stored "language" preference and the static string together so
     * they stay in step; it opens the preferences lazily in case the receiver fires before they
     * exist.
     */
    private void saveChineseSP(int i, String zh) {
        uplanguage = i;
        if (null == sharedPreferences) {
            sharedPreferences = getSharedPreferences("chembean", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("language", zh).apply();
        language = zh;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Enables multidex loading before classes from secondary dex files are needed.
        MultiDex.install(this);
    }


    public static CBGApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before instance is set, so it uses getApplicationContext rather than getContext().
        initBeta();
        instance = this;
        // Must come after instance is set because it calls getContext(), and it creates the
        // sharedPreferences field that the protocol check below reads.
        initDefaultRequest();
        registerReceiver(localeChangedReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        initContext();
        initJpush();
        initRong();


        // While the stored "protocol" value is "false", which is also the default when it is
        // missing, the analytics SDK is only pre-initialised and realInitUM finishes the setup.
        if (sharedPreferences.getString("protocol", "false").equals("false")) {
            preInitUM();
        } else {
            initUM();
        }


        initService();
        initQiqiu();

        // Restores the organisation binding from the disk cache.
        orgName = CacheDiskUtils.getInstance().getString("orgName");
        if (!TextUtils.isEmpty(orgName)) {
            isBindOrg = true;
        }

        Aria.init(this);
    }

    /**
     * Finds this process's name by matching the current pid in the running-process list; it
     * returns null when the list is unavailable or no entry matches, and initService then does
     * nothing.
     */
    private String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == android.os.Process.myPid() && info.processName != null) {
                return info.processName;
            }
        }
        return null;
    }

    private void initService() {
        // Only the main app process registers the RxJava handler and schedules work; the app's
        // other processes skip it.
        if ("com.zennetro.chembeango".equals(getProcessName(this))) {

            // Global fallback so RxJava errors that reach no subscriber are logged instead of
            // going to the thread's uncaught-exception handler.
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.d("onRxJavaErrorHandler ---->" + throwable.getMessage());
                }
            });

            Constraints constraints = new Constraints.Builder()
                    .setRequiresCharging(true)
                    .build();

            // The one-time request has no constraints; the periodic one repeats every 30 minutes
            // but only while the device is charging.
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(MyJobWorker.class).build();
            PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(MyJobWorker.class, 30, TimeUnit.MINUTES).setConstraints(constraints).build();

            List<WorkRequest> workRequestList = new ArrayList<>();
            workRequestList.add(oneTimeWorkRequest);
            workRequestList.add(periodicWorkRequest);

            // Cancelling first drops requests left from earlier launches, so each start leaves
            // just these two requests queued.
            WorkManager.getInstance().cancelAllWork();
            WorkManager.getInstance().enqueue(workRequestList);

        }
    }

    private void initBeta() {
        // The current value of isDebug is passed as the SDK's debug flag.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", isDebug);
        Beta.enableHotfix = false;
        Beta.autoDownloadOnWifi = true;
    }


    /**
     * Picks the app language from the default locale's language code alone, so any zh variant,
     * zh-CN or zh-TW, gives "zh" and everything else gives "en". It stores that choice and pushes
     * the matching Locale into the resource configuration. It then loads userId (0 if absent) and
     * the login name ("" if absent) and sets uplanguage, deviceType and version.
     */
    private void initDefaultRequest() {
        Resources resources = getContext().getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素
        sharedPreferences = getSharedPreferences("chembean", Context.MODE_PRIVATE);
        language = sharedPreferences.getString("language", "");

        if (Locale.getDefault().getLanguage().equals(new Locale("zh").getLanguage())) {
            sharedPreferences.edit().putString("language", "zh").apply();
            language = "zh";
        } else {
            sharedPreferences.edit().putString("language", "en").apply();
            language = "en";
        }
        Locale localLanguage = "zh".equals(language) ? Locale.CHINESE : Locale.ENGLISH;

        // The locale field is deprecated from API 24, so setLocale is used there; both branches
        // then apply the configuration with the same display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(localLanguage);
            resources.updateConfiguration(config, dm);
        } else {
            config.locale = localLanguage;
            resources.updateConfiguration(config, dm);
        }
        userId = sharedPreferences.getInt("userId", 0);
        account = sharedPreferences.getString("login_name", "");
        uplanguage = language.equals("zh") ? 1 : 2;
        deviceType = 4;
        version = Version.getVersionCode(this);
    }


    /**
     * Full analytics setup in one step: pre-initialisation, initialisation and share-platform
     * keys.
     */
    private void initUM() {
        //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "umeng_chembeango");
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        Log.i("aaa", "友盟当前版本号：7.1.3");


        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");

    }

    private void preInitUM() {
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "umeng_chembeango");
    }


    /**
     * Second half of the setup that preInitUM starts, repeating the calls initUM makes after its
     * preInit; it is public so code outside this class can call it.
     */
    public void realInitUM() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        Log.i("aaa", "友盟当前版本号：7.1.3");


        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
    }


    private void initJpush() {
    }

    private void initQiqiu() {
    }

    /**
     * Initialises RongIM both in the main process and in its push process, telling them apart by
     * comparing the package name with the current process name.
     */
    private void initRong() {
        String mainApp = getApplicationInfo().packageName;
        String appCurProcess = CommonUtils.getCurProcessName(getApplicationContext());
        if (mainApp.equals(appCurProcess) || "io.rong.push".equals(appCurProcess)) {
            RongIM.init(this, "YOUR_RONGCLOUD_APP_KEY");
            // only the main process registers the chat listeners
            if (mainApp.equals(appCurProcess)) {
                RongCloudEvent.init(this);
                ChatContext.init(this);
            }

        }
    }

    private void initContext() {
        // Initialises the DataUtils singleton during onCreate.
        DataUtils.getInstance().init();
    }
}
