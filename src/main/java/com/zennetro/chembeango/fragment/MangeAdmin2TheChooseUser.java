/*
 * Activity that lists group members from a ViewModel. After a confirm dialog, it asks the
 * ViewModel to make the chosen member admin. The LiveData observer rebuilds the user list and the
 * row labels together, so a row position maps straight to a user. Results arrive as EventBus
 * events: success closes the screen, and failure shows the event's message. Event registration
 * starts in initMainFragment, just before the query, and ends in onDestroy.
 */
package com.zennetro.chembeango.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import androidx.lifecycle.ViewModelProviders;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseToolBarAndSwipeBackActivity;
import com.zennetro.chembeango.presenter.model.UsersResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zennetro.chembeango.presenter.model.ViewModel.SetAdminAccess2UserFailsEvent;
import com.zennetro.chembeango.presenter.model.event.SetAdminAccess2UserSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理：列出组内用户，选一个设为admin
 */
public class MangeAdmin2TheChooseUser extends BaseToolBarAndSwipeBackActivity {
    /**
     * Index-aligned with the adapter rows; both are cleared and refilled on every LiveData update.
     */
    private final List<UsersResponse.DataBean> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private GroupNetworkViewModel mModel;

    @Override
    public void initMainFragment() {
        setTitleText(getString(R.string.access_control_group));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        contentView.addView(listView);
        // Scoped to this activity, so the ViewModel and its LiveData outlive configuration
        // changes.
        mModel = ViewModelProviders.of(this).get(GroupNetworkViewModel.class);
        mModel.getUsers().observe(this, new Observer<UsersResponse>() {
            @Override
            public void onChanged(@Nullable UsersResponse usersResponse) {
                users.clear();
                adapter.clear();
                // A null response or null data leaves the list empty instead of failing.
                if (usersResponse != null && usersResponse.getData() != null) {
                    for (UsersResponse.DataBean bean : usersResponse.getData()) {
                        users.add(bean);
                        // The label falls back to getUsername when getCbgUserName is null.
                        adapter.add(bean.getCbgUserName() != null ? bean.getCbgUserName() : bean.getUsername());
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new SweetAlertDialog(MangeAdmin2TheChooseUser.this)
                        .setTitleText(adapter.getItem(position))
                        .setConfirmButton(getString(R.string.confirm), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The click position picks the user from the aligned list.
                                mModel.setAdminUser(users.get(position));
                                sweetAlertDialog.dismiss();
                            }
                        }).setCancelButton(getString(R.string.cancel), null)
                        .show();
            }
        });
        // Registered before any admin change can be requested, so neither result event is missed.
        EventBus.getDefault().register(this);
        mModel.queryusers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetAdmin(SetAdminAccess2UserSuccessEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetAdminFails(SetAdminAccess2UserFailsEvent event) {
        Toast.makeText(this, event.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
