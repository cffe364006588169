/*
 * Lets the user pick one of two group kinds with a pair of check boxes that act like radio
 * buttons. A normal group opens a friend list; the other kind returns result code 1007 to the
 * caller. Every visible text comes from a key resolved against the language stored in preferences.
 * When the friend list comes back with RESULT_OK for request 1005, this screen closes too.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.util.CommonUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_choosegrouptype)
public class ChooseGroupTypeActivity extends BaseActivity{
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;

    @ViewById
    TextView tv_normalGroup;
    @ViewById
    TextView tv_machineGroup;

    @ViewById
    Button bt_next;

    @ViewById
    CheckBox cb_normalGroup;
    @ViewById
    CheckBox cb_machineGroup;

    String language;

    @AfterViews
    public void init() {
        // Defaults to "en" when no language is stored; the same value is forwarded to the friend
        // list.
        language = sharedPreferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(this, "createGroup", language)));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_normalGroup.setText(getString(CommonUtils.getStringResId(this, "normalGroup", language)));
        tv_machineGroup.setText(getString(CommonUtils.getStringResId(this, "machineGroup", language)));
        bt_next.setText(getString(CommonUtils.getStringResId(this, "next", language)));

        // Checking one box clears the other. Unchecking does nothing, so both boxes can end up
        // unchecked, and bt_nextClicked handles that case with a prompt.
        cb_normalGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_machineGroup.setChecked(false);
                }
            }
        });

        cb_machineGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_normalGroup.setChecked(false);
                }
            }
        });



    }


    /**
     * The normal group takes priority if it is checked, then the other kind; with neither checked,
     * a dialog asks the user to choose.
     */
    @Click
    public void bt_nextClicked(){
        if (cb_normalGroup.isChecked()) {
            Intent intent = new Intent(this, FriendListActivity_.class);
            intent.putExtra("language", language);
            // The user id is sent as a string, so a missing id becomes "0".
            intent.putExtra("userId",sharedPreferences.getInt("userId",0)+"");
            intent.putExtra("groupType", 0);
            // Request code 1005 is the one matched in onActivityResult.
            startActivityForResult(intent, 1005);
        } else if (cb_machineGroup.isChecked()) {
            // Result code 1007 tells the caller the other group kind was picked; no data intent is
            // attached.
            setResult(1007);
            finish();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(getString(CommonUtils.getStringResId(this, "chooseGroupType", language)))
                    .setConfirmText(getString(CommonUtils.getStringResId(this, "confirm", language)))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending toast is cancelled when the screen is left.
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the friend list closes this screen; a cancel or any other
        // code leaves the choice open.
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
