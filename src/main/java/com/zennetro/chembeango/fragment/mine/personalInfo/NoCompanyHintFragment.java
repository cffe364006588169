/*
 * Shows the hint screen for a company search with no results: it sets the toolbar title and two
 * message texts in the user's stored language, then wires the toolbar back navigation.
 */
package com.zennetro.chembeango.fragment.mine.personalInfo;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.util.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索公司结果为空时的提示页面
 */
@EFragment(R.layout.fragment_nocompanyhint)
public class NoCompanyHintFragment extends BaseBackFragment {


    @ViewById
    TextView noCompany_title;
    @ViewById
    TextView noCompany_hint;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;

    SharedPreferences preferences;
    String language;
    BaseActivity mainActivity;

    @AfterViews
    public void init(){
        // The host must be a BaseActivity, because its shared preferences supply the language,
        // which defaults to "en" when none is stored.
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        // Each text is resolved from a key and the language through CommonUtils.getStringResId,
        // then turned into a string with getString.
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "company", language)));
        initToolbarNav(toolbar, mainActivity);

        //未查询到公司的提示
        noCompany_title.setText(getString(CommonUtils.getStringResId(mainActivity, "searchNoCompany", language)));
        noCompany_hint.setText(getString(CommonUtils.getStringResId(mainActivity, "searchCompanyHint", language)));
    }

}
