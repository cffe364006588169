/*
 * Shows the screen that follows email registration. init localises the toolbar title and both
 * texts through CommonUtils.getStringResId, using the saved language with "en" as the default. It
 * builds the hint by placing the email extra between two localised parts, giving activateHint1 +
 * address + activateHint2. The toolbar back arrow finishes the activity.
 */
package com.zennetro.chembeango.activity.login;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.util.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_activate_email)
public class ActivateEmailActivity extends BaseActivity {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_activate;
    @ViewById
    TextView tv_activateHint;

    private String language;

    @AfterViews
    public void init() {
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(CommonUtils.getStringResId(this, "register", language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_activate.setText(getString(CommonUtils.getStringResId(this, "activateHint", language)));
        String email = getIntent().getStringExtra("email");
        String activateHintString = getString(CommonUtils.getStringResId(this, "activateHint1", language)) + email + getString(CommonUtils.getStringResId(this, "activateHint2", language));
        tv_activateHint.setText(activateHintString);
    }
}
