/*
 * Builds a form in code with account and password fields and an add button. A tap with both fields
 * filled calls GroupNetworkViewModel.addUser, and the result comes back as an
 * AddGroupUserSuccessEvent on the main thread: success closes the screen, failure shows a toast.
 * Registration with EventBus happens at the end of initMainFragment and is undone in onDestroy, so
 * any such event posted while the screen is alive reaches it.
 */
package com.zennetro.chembeango.fragment;

import android.text.TextUtils;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zennetro.chembeango.presenter.model.event.AddGroupUserSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * admin 添加用户到当前组：账号 + 密码，成功后关闭
 */
public class AddUserAc extends BaseToolBarAndSwipeBackActivity {
    private EditText accountEt;
    private EditText pwdEt;

    @Override
    public void initMainFragment() {
        setTitleText(getString(R.string.members_group));
        LinearLayout ly = new LinearLayout(this);
        ly.setOrientation(LinearLayout.VERTICAL);
        accountEt = new EditText(this);
        accountEt.setHint(R.string.userNameHint);
        pwdEt = new EditText(this);
        pwdEt.setHint(R.string.pwdHint);
        pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button addBt = new Button(this);
        addBt.setText(R.string.add);
        ly.addView(accountEt);
        ly.addView(pwdEt);
        ly.addView(addBt);
        contentView.addView(ly);
        addBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is kept as typed, so spaces inside or
                // around a password are sent unchanged.
                String account = accountEt.getText().toString().trim();
                String pwd = pwdEt.getText().toString();
                // If either field is empty, no request is sent; the toast reuses the userNameHint
                // text for both cases.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(AddUserAc.this, R.string.userNameHint, Toast.LENGTH_SHORT).show();
                    return;
                }
                // ViewModelProviders.of scopes the ViewModel to this activity, so repeated taps
                // reuse the same GroupNetworkViewModel instance.
                ViewModelProviders.of(AddUserAc.this).get(GroupNetworkViewModel.class).addUser(account, pwd);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddUser(AddGroupUserSuccessEvent event) {
        if (event.isB()) {
            Toast.makeText(this, R.string.add_sucess, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Falls back to addError when the event carries no message, for example when getMsg()
            // is null or empty.
            Toast.makeText(this, TextUtils.isEmpty(event.getMsg()) ? getString(R.string.addError) : event.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
