/*
 * Shows an introduction image under a toolbar with back navigation. Once the views are bound,
 * init() picks the title text and image by the stored language and calls resetMainBottom(false);
 * onDestroy calls resetMainBottom(true), so the two calls bracket the fragment's life.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.util.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_imageview)
public class BeanCashIntroductionFragment extends BaseBackFragment{

    public static BeanCashIntroductionFragment_ newInstance() {
        Bundle bundle = new Bundle();
        BeanCashIntroductionFragment_ fragment = new BeanCashIntroductionFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    @ViewById
    ImageView iv;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    String language;

    BaseActivity mainActivity;
    SharedPreferences preferences;


    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // Falls back to "en" when no language is stored. Only "zh" selects the Chinese image; any
        // other value gets the English one.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "introduction",language)));
        initToolbarNav(toolbar, mainActivity);
        if(language.equals("zh")){
            iv.setBackgroundResource(R.mipmap.beancash_info);
        }else{
            iv.setBackgroundResource(R.mipmap.beancash_info_en);
        }
        ActivityManager.getInstance().resetMainBottom(false);
    }

    @Override
    public void onDestroy() {
        ActivityManager.getInstance().resetMainBottom(true);
        super.onDestroy();
    }

}
