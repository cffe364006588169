/*
 * Shows the settings screen as a list of seven fixed rows, where tapping a row opens a sub-screen,
 * starts Bugly's update check, opens the bundled licence page or shows a logout bottom sheet. The
 * list is built in setData and drawn by SettingAdapter, and the click handler relies on each row's
 * position, so the list order and the switch cases must agree. The HTTP callbacks handle an update
 * response by asking for confirmation and downloading the APK on a worker thread into external
 * storage. Progress goes to a ProgressDialog through the handler. installApk launches the
 * installer only if the APK's package name and signatures match this app, then ends the process.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.login.LoginActivity_;
import com.zennetro.chembeango.activity.mine.AddressListActivity2;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.base.chat.ChatContext;
import com.zennetro.chembeango.dto.AppDownloadResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.LoadingDialog;
import com.tencent.bugly.beta.Beta;
import com.tencent.sonic.demo.OpenWebViewAc;
import com.tencent.tauth.Tencent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_button)
public class SettingFragment extends BaseBackFragment implements HttpRequestInterface {

    /**
     * Bound by SettingFragment_ once the view exists and set back to null in its onDestroyView, so
     * these fields are usable only between those points.
     */
    @ViewById Toolbar toolbar;
    @ViewById TextView toolbar_title;
    @ViewById ListView listView;

    public BaseActivity mainActivity;
    /**
     * Language code read in initView (default "en") and passed to CommonUtils.getStringResId to
     * pick localized labels for rows, dialogs and buttons.
     */
    public String language;

    private SettingAdapter adapter;
    /**
     * One map per row with keys "title" and "info"; the index of each map is the position that
     * getView switches on.
     */
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    private LoadingDialog mLoadingDialog = null;
    /**
     * Built anew by showLogoutDialog on every tap of the logout row; it stays null until the first
     * tap.
     */
    private PopupWindow pop = null;
    public String newVersionSize;
    public String newVersionUrl;
    public String filename;
    /**
     * Content length of the last download, or -1 if the server did not send one; it is used as the
     * progress maximum only when the response gave no size.
     */
    public int fileSize;
    private ProgressDialog pd;
    /**
     * Bytes written so far, updated by the download thread and read by the handler on the main
     * thread.
     */
    public int downLoadFileSize;

    /**
     * Returns the SettingFragment_ subclass so that view binding and initView still happen; the
     * arguments bundle is empty.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after the views are bound and sets mainActivity and language, which setData, the
     * adapter and every dialog read, so it must run before any of them.
     */
    @AfterViews
    public void initView() {
        mainActivity = (BaseActivity) getActivity();
        language = (mainActivity.sharedPreferences.getString("language", "en"));

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "setting", language)));
        initToolbarNav(this.toolbar, mainActivity);

        adapter = new SettingAdapter();
        listView.setAdapter(adapter);

        // Called after the adapter is attached so that its notifyDataSetChanged redraws the list.
        setData();
    }

    /**
     * Row indices: 0 general, 1 addresses, 2 the R.string.shebeihao row, 3 check update, 4 about,
     * 5 licence, 6 log out. Reordering or adding rows means changing both the section-header
     * positions and the click switch in getView. Every "info" value is empty, so no row shows a
     * value text.
     */
    private void setData() {
        dataList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item1 = new HashMap<String, String>();
        item1.put("title", getString(CommonUtils.getStringResId(mainActivity, "general", language)));
        item1.put("info", "");
        dataList.add(item1);
        HashMap<String, String> item2 = new HashMap<String, String>();
        item2.put("title", getString(CommonUtils.getStringResId(mainActivity, "manageAddress", language)));
        item2.put("info", "");
        dataList.add(item2);
        HashMap<String, String> item3 = new HashMap<String, String>();
        item3.put("title", getString(R.string.shebeihao));
        item3.put("info", "");
        dataList.add(item3);
        HashMap<String, String> item4 = new HashMap<String, String>();
        item4.put("title", getString(CommonUtils.getStringResId(mainActivity, "checkUpdate", language)));
        item4.put("info", "");
        dataList.add(item4);
        HashMap<String, String> item5 = new HashMap<String, String>();
        item5.put("title", getString(CommonUtils.getStringResId(mainActivity, "about", language)));
        item5.put("info", "");
        dataList.add(item5);
        HashMap<String, String> item6 = new HashMap<String, String>();
        item6.put("title", getString(R.string.open_source_code_license));
        item6.put("info", "");
        dataList.add(item6);
        HashMap<String, String> item7 = new HashMap<String, String>();
        item7.put("title", getString(CommonUtils.getStringResId(mainActivity, "logOut", language)));
        item7.put("info", "");
        dataList.add(item7);

        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the fragment's dataList directly, so the count and items always follow its current
     * contents.
     */
    public class SettingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the ViewHolder pattern: a new row is inflated and its views found once, and a
         * recycled row gets its holder back from the view tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_keyvalue, parent, false);
                holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                holder.sectionView = (TextView) convertView.findViewById(R.id.sectionTitle);
                holder.titleText = (TextView) convertView.findViewById(R.id.textKey);
                holder.infoText = (TextView) convertView.findViewById(R.id.textValue);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrowImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final HashMap<String, String> item = getItem(position);

            // Shows a section header above rows 0, 1 and 5, which splits the list into groups 0,
            // 1–4 and 5–6.
            if (position == 0 || position == 1 || position == 5) {
                holder.sectionView.setVisibility(View.VISIBLE);
            } else {
                holder.sectionView.setVisibility(View.GONE);
            }
            // The last row is the logout action, so it drops the arrow and shows its title
            // centered in the theme color.
            if (position == getCount() - 1) {
                holder.arrowImage.setVisibility(View.GONE);
                holder.titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                ColorStateList csl13 = mainActivity.getBaseContext().getResources().getColorStateList(R.color.themeColor);
                holder.titleText.setTextColor(csl13);
            }

            holder.titleText.setText(item.get("title"));
            holder.infoText.setText(item.get("info"));

            // Set again on every bind and capturing the current position, so a recycled row view
            // always runs the action of the row it now shows.
            holder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            mainActivity.showFragment(GeneralSettingFragment_.newInstance());
                            break;
                        case 1:
                            startActivity(AddressListActivity2.class);
                            break;
                        case 2:
                            startActivity(InputSerialAc.class);
                            break;
                        case 3:
                            appDownloadAction();
                            break;
                        case 4:
                            mainActivity.showFragment(AboutFragment_.newInstance());
                            break;
                        case 5:
                            ////开源协议
                            Intent intent = new Intent(getContext(), OpenWebViewAc.class);
                            // The licence page comes from the app's bundled assets; "clickTime"
                            // passes the tap time to the web view screen.
                            intent.putExtra("param_url", "file:///android_asset/license.html");
                            intent.putExtra("param_mode", 0);
                            intent.putExtra("clickTime", System.currentTimeMillis());
                            startActivity(intent);
                            break;
                        case 6:
                            // Must come before showAtLocation because it creates pop; the popup is
                            // anchored to the bottom of the window that holds the tapped view.
                            showLogoutDialog();
                            pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            break;
                    }
                }
            });

            return convertView;
        }

        public class ViewHolder {
            RelativeLayout rl_content;
            TextView sectionView;
            TextView titleText;
            TextView infoText;
            ImageView arrowImage;
        }
    }

    /**
     * Builds the logout bottom sheet at full width over a translucent black background. Because it
     * is focusable and outside-touchable, a tap outside it closes it without logging out.
     */
    private void showLogoutDialog() {
        pop = new PopupWindow(mainActivity.getApplication());
        View view = mainActivity.getLayoutInflater().inflate(R.layout.bottomsheet_logout, null);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        pop.setBackgroundDrawable(dw);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        TextView btn_logOut = (TextView) view.findViewById(R.id.logout);
        TextView btn_cancel = (TextView) view.findViewById(R.id.cancel);

        btn_logOut.setText(getString(CommonUtils.getStringResId(mainActivity, "logOut", language)));
        btn_cancel.setText(getString(CommonUtils.getStringResId(mainActivity, "cancel", language)));

        btn_logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored photo and the login flag first; apply writes them to disk in
                // the background.
                SharedPreferences.Editor editor = mainActivity.sharedPreferences.edit();
                editor.putString("photo", "");
                editor.putBoolean("isLogined", false);
                editor.apply();
                // IM logout is wrapped so that an exception there does not stop the push, chat and
                // QQ cleanup below from running.
                try {
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().logout();
                        RongIM.getInstance().disconnect();
                        RongPushClient.clearAllPushNotifications(RongContext.getInstance());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JPushInterface.clearAllNotifications(getActivity());
                JPushInterface.stopPush(getActivity());
                ChatContext.getInstance().deleteUserInfos();
                Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mainActivity);
                tencent.logout(mainActivity);
                pop.dismiss();
                // Finishes every activity tracked by ActivityManager and then opens the login
                // screen, so back navigation cannot return to a logged-in page.
                ActivityManager.getInstance().finishAll();
                Intent intent = new Intent(mainActivity, LoginActivity_.class);
                startActivity(intent);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands the check to Bugly's Beta.checkUpgrade instead of making a request through this
     * fragment's requestSuccess/requestFailed callbacks.
     */
    public void appDownloadAction() {
        Beta.checkUpgrade();
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int nFlag) {
        if (mLoadingDialog != null)  {
            mLoadingDialog.dismiss();
        }
        AppDownloadResponse amt = JSON.parseObject(result, AppDownloadResponse.class);
        newVersionSize = amt.size;
        newVersionUrl = amt.url;
        new SweetAlertDialog(mainActivity)
                .setTitleText(getString(CommonUtils.getStringResId(mainActivity, "versionUpdate", language)))
                .setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
                .setCancelText(getString(CommonUtils.getStringResId(mainActivity, "cancel", language)))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        pd = new ProgressDialog(mainActivity);
                        // Uses the server's size as the progress maximum when it is present,
                        // otherwise fileSize from any earlier download (0 before the first one).
                        // Integer.parseInt throws NumberFormatException if size is not a plain
                        // integer.
                        if (newVersionSize == null) {
                            pd.setMax(fileSize);
                        } else {
                            pd.setMax(Integer.parseInt(newVersionSize));
                        }
                        pd.setTitle(CommonUtils.getStringResId(mainActivity, "downloading", language)); // 标题
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setCanceledOnTouchOutside(false);
                        pd.show();
                        // The download runs off the main thread because Android throws
                        // NetworkOnMainThreadException for network I/O on it.
                        new Thread() {
                            public void run() {
                                try {
                                    // 保存文件
                                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                                    // The server url is appended to Urls.host with no separator
                                    // added, so it must be a path relative to that host.
                                    newVersionUrl = Urls.host + newVersionUrl;
                                    down_file(newVersionUrl, sdpath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                })
                .show();
    }

    /**
     * Any failed request is reported to the user as "already the latest version".
     */
    @UiThread
    @Override
    public void requestFailed(String error, int nFlag) {
        if (mLoadingDialog != null)  {
            mLoadingDialog.dismiss();
        }
        new SweetAlertDialog(mainActivity)
                .setTitleText(getString(CommonUtils.getStringResId(mainActivity, "isLatest", language)))
                .setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Runs on the worker thread and writes to savePath plus "ChemBeanGo.apk", overwriting any
     * earlier file. Progress messages are sent once before the loop, once per chunk and once after
     * the file is closed, and installation starts before the input stream is closed.
     */
    public void down_file(String url, String savePath) throws IOException {
        filename = "ChemBeanGo.apk";
        URL desUrl = new URL(url);
        URLConnection con = desUrl.openConnection();
        con.connect();

        InputStream is = con.getInputStream();
        fileSize = con.getContentLength();

        if (is == null) {
            throw new RuntimeException("stream is null");
        }
        final FileOutputStream fos = new FileOutputStream(savePath + filename);
        final String apkPath = savePath + filename;
        // Reads in 1 KB chunks; for example, a 3000-byte file reads 1024, 1024 and 952 bytes and
        // then -1, which ends the loop.
        byte buf[] = new byte[1024];
        downLoadFileSize = 0;
        handler.sendEmptyMessage(0);
        do {
            int numread = is.read(buf);
            if (numread == -1) {
                break;
            }
            fos.write(buf, 0, numread);
            // 更新进度
            downLoadFileSize += numread;
            handler.sendEmptyMessage(0);
        } while (true);
        fos.close();
        handler.sendEmptyMessage(0);
        installApk(apkPath);
        try {
            is.close();
        } catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }
    }

    /**
     * Created with the no-argument constructor while the fragment is built on the main thread, so
     * messages run there, where the dialog may be touched. The dialog closes only when the byte
     * count exactly equals its maximum; for example, max 5000 closes at 5000 bytes, but if the
     * size differs from the true length it stays open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pd.setProgress(downLoadFileSize);
            if (downLoadFileSize == pd.getMax()) {
                pd.dismiss(); // 结束掉进度条对话框
            }
            super.handleMessage(msg);
        }
    };


    private void installApk(String apkPath) {
        if (!isAdded()) return;
        File file = new File(apkPath);
        if (!file.exists()) {
            return;
        }
        if (!isSignedLikeThisApp(apkPath)) {
            file.delete();
            return;
        }
        // 执行意图进行安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mainActivity, "com.zennetro.chembeango.FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + file.toString());
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Ends this app's own process right after the installer is launched, so the running copy
        // does not stay in use while it is being replaced.
        android.os.Process.killProcess(android.os.Process.myPid()); //结束掉当前进程
    }

    /**
     * Returns true only when the archive can be parsed, has at least one signature, declares this
     * app's package name and has a signature array equal to the installed one in both count and
     * order. Any lookup failure returns false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = mainActivity.getPackageManager();
        String packageName = mainActivity.getPackageName();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
