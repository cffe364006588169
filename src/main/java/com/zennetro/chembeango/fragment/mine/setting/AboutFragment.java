/*
 * Shows an about screen: a localized title and company name, the app's version code, a website
 * link and a phone number. Tapping the website text opens a fixed URL through an ACTION_VIEW
 * intent; tapping the phone number asks for confirmation in a dialog and then places the call,
 * falling back to the dialer. init must run before the click handlers, because they read
 * mainActivity and language, which it sets.
 */
package com.zennetro.chembeango.fragment.mine.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Version;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 关于
 */
@EFragment(R.layout.fragment_about)
public class AboutFragment extends BaseBackFragment{


    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    TextView versionText, webSite2Text, companyText, tv_tel;

    BaseActivity mainActivity;
    String language;
    SharedPreferences preferences;


    /**
     * Returns the subclass AboutFragment_, which binds the views, wires the click handlers and
     * calls init.
     */
    public static AboutFragment_ newInstance() {
        Bundle args = new Bundle();
        AboutFragment_ fragment = new AboutFragment_();
        fragment.setArguments(args);
        return fragment;
    }


    @AfterViews
    public void init(){
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // The language falls back to "en" when none is stored and is passed to every string lookup
        // on this screen.
        language = preferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "about", language)));
        initToolbarNav(toolbar, mainActivity);
        companyText.setText(getString(CommonUtils.getStringResId(mainActivity, "company_name", language)));
        // Shows the version code, not a version name, prefixed by "v".
        versionText.setText("v" + Version.getVersionCode(mainActivity));
    }

    @Click
    void webSite2TextClicked(){
        // Passes 2, so link opens the second site.
        link(2);
    }

    @Click
    public void tv_telClicked(){
        // The number is read from tv_tel at tap time, so the dialog title and the dialed number
        // come from the same text.
        String title = getString(CommonUtils.getStringResId(mainActivity, "call", language)) + tv_tel.getText().toString();
        new SweetAlertDialog(mainActivity)
                .setTitleText(title)
                .setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
                .setCancelText(getString(CommonUtils.getStringResId(mainActivity, "cancel", language)))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Cancel only closes the dialog; nothing is dialed.
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent();
                        // ACTION_CALL dials without going through the dialer. Android requires the
                        // CALL_PHONE permission for this; without it the SecurityException is caught
                        // and the dialer is opened with ACTION_DIAL instead.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + tv_tel.getText().toString()));
                        try {
                            mainActivity.startActivity(intent);
                        } catch (SecurityException e) {
                            intent.setAction(Intent.ACTION_DIAL);
                            mainActivity.startActivity(intent);
                        }
                        // The dialog is closed after either launch path.
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 网址
     */
    private void link(int choose){
        String uri = "";
        // Any value other than 2 selects the first site; the only call in this file passes 2.
        if (choose == 2){
            uri = "http://www.site-two.example";
        }else {
            uri = "http://www.site-one.example";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        // Launched from the fragment, unlike the call intent, which goes through mainActivity.
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
