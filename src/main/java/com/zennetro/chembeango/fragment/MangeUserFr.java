/*
 * Shows the group network's users as a checkable list, with a header checkbox that selects or
 * clears every row and a floating button that asks for confirmation before opening the add-user
 * screen. af runs once the views are bound. It builds an adapter over dataMembers, then observes
 * the users LiveData from GroupNetworkViewModel and appends each delivered response to that list.
 * Each row's checked state lives on its DataBean, so the row checkboxes, the select-all checkbox
 * and every redraw read and write the same objects.
 */
package com.zennetro.chembeango.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.UsersResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mange_user)
public class MangeUserFr extends Fragment {
    /**
     * Backing list shared with memberAdapter. It is created in af and only ever appended to, so a
     * later users delivery adds rows after the existing ones rather than replacing them.
     */
    private ArrayList<UsersResponse.DataBean> dataMembers;
    private CommonAdapter<UsersResponse.DataBean> memberAdapter;
    @ViewById(R.id.recycler_view)
    RecyclerView recycler_view;
    @ViewById(R.id.checkBox)
    CheckBox checkBox;
    @ViewById(R.id.button3)
    FloatingActionButton addBtn;
    @ViewById(R.id.materialButton)
    MaterialButton materialButton;

    @AfterViews
    void af(){
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        dataMembers = new ArrayList<>();
        recycler_view.setAdapter(memberAdapter = new CommonAdapter<UsersResponse.DataBean>(getContext(),R.layout.item_add_device2group,dataMembers ) {
            // Rows are recycled, so the old listener is detached before setChecked. Otherwise
            // restoring this item's state would fire the previous item's listener and write the
            // state onto the wrong DataBean.
            @Override
            protected void convert(ViewHolder holder, UsersResponse.DataBean item, int position) {
                ((CheckBox) holder.getView(R.id.tv_text)).setOnCheckedChangeListener(null);
                holder.setText(R.id.tv_text,item.getCbgUserName());
                holder.setChecked(R.id.tv_text,item.isChecked());
                ((CheckBox) holder.getView(R.id.tv_text)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writing the toggle back to the item keeps the state across scrolling,
                        // and it is the value the select-all loops test.
                        item.setChecked(isChecked);
                    }
                });
            }
        });

        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so the LiveData comes
        // from this fragment's own GroupNetworkViewModel instance.
        MutableLiveData<UsersResponse> users = ViewModelProviders.of(this).get(GroupNetworkViewModel.class).getUsers();
        // The observer is registered only when none is attached yet, so running af again on the
        // same LiveData does not add a second observer that would append every list twice.
        if (!users.hasObservers()) {
            users.observe(this, new Observer<UsersResponse>() {
                @Override
                public void onChanged(@Nullable UsersResponse usersResponse) {
                    // Appends rather than replaces: with 3 rows shown and a response holding 2
                    // users, the list becomes 5 rows.
                    dataMembers.addAll(usersResponse.getData());
                    memberAdapter.notifyDataSetChanged();
                }
            });
        }
        // Select-all sets every DataBean to the box's new state and redraws the whole list. Rows
        // already in that state are skipped by the isChecked tests. Unchecking a single row does
        // not update this box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    for (UsersResponse.DataBean data: dataMembers){
                        if (!data.isChecked()) {
                            data.setChecked(true);
                        }
                    }
                    memberAdapter.notifyDataSetChanged();
                }else {
                    for (UsersResponse.DataBean data: dataMembers) {
                        if (data.isChecked()) {
                            data.setChecked(false);
                        }
                    }
                    memberAdapter.notifyDataSetChanged();
                }
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-user screen opens only after the user confirms. The dialog is dismissed
                // after the activity is started, and the cancel button is given a null listener.
                new SweetAlertDialog(getContext())
                        .setTitleText(R.string.whether_to_add)
                        .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                startActivity(new Intent(getContext(),AddUserAc.class));
                                sweetAlertDialog.dismiss();
                            }
                        }).setCancelButton(getString(R.string.no),null)
                        .show();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Click(R.id.materialButton)
    public void delUser(){
    }
}
