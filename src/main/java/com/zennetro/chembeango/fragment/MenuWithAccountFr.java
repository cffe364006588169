/*
 * Shows a two-column menu of four group-network actions and lets only an admin use it. On view
 * binding, aVoid shows a progress dialog. It then either asks GroupNetworkViewModel for a token
 * or, if a token is already held in the ViewModel's static field, goes straight to onTokenGet. A
 * GetTokenForGroupEvent arriving over EventBus also leads to onTokenGet. onTokenGet observes the
 * users LiveData, and its observer sets isCanClickMenu to true only when a user with role id 99
 * has the current account's name. Menu taps made before that check passes, or after it fails, show
 * a dialog whose button closes the activity.
 */
package com.zennetro.chembeango.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.device.AddGroupHomeAc;
import com.zennetro.chembeango.fragment.device.CreateGroupNetFragment_;
import com.zennetro.chembeango.presenter.model.ImageAndTextModel;
import com.zennetro.chembeango.presenter.model.UsersResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zennetro.chembeango.presenter.model.event.GetTokenErrorEvent;
import com.zennetro.chembeango.presenter.model.event.GetTokenForGroupEvent;
import com.zennetro.chembeango.presenter.model.event.SetAdminAccess2UserSuccessEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.only_recycler_view)
public class MenuWithAccountFr  extends Fragment {


    @ViewById(R.id.recycler_view)
    RecyclerView recycler_view;

    GroupNetworkViewModel mModel;
    SweetAlertDialog sweetAlertDialog;
    /**
     * Stays false until the users check passes, so taps made while the list is loading are refused
     * through tipMsg.
     */
    private boolean isCanClickMenu = false;
    /**
     * Created once and then reused, so repeated onTokenGet calls register the same observer
     * instance rather than a new one each time.
     */
    private Observer<UsersResponse> usersObserver;
    @AfterViews
    void aVoid(){

        mModel = ViewModelProviders.of(this).get(GroupNetworkViewModel.class);
        // The dialog is kept across calls and reused. The users observer dismisses it.
        if (sweetAlertDialog == null)
        sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);

        sweetAlertDialog.show();
        // The token lives in a static field of GroupNetworkViewModel, so one fetched earlier is
        // reused here. onDestroy resets it, so the next time this screen opens it fetches again.
        if (TextUtils.isEmpty(GroupNetworkViewModel.token)) {
            mModel.getToken();
        }else {
            onTokenGet(null);
        }
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The order of these items fixes the positions 0 to 3 that the click switch below maps to
        // screens.
        List<ImageAndTextModel> list = new ArrayList<>();
        list.add(new ImageAndTextModel(getString(R.string.set_group_net),R.mipmap.icon_setgroup));
        list.add(new ImageAndTextModel(getString(R.string.update_group_net),R.mipmap.icon_mange_user));
        list.add(new ImageAndTextModel(getString(R.string.access_control_group),R.mipmap.icon_set_access));
        list.add(new ImageAndTextModel(getString(R.string.members_group),R.mipmap.icon_adduser));
        CommonAdapter<ImageAndTextModel> adapter;
        recycler_view.setAdapter(adapter = new CommonAdapter<ImageAndTextModel>(getContext(),R.layout.item_menu_group,list) {
            @Override
            protected void convert(ViewHolder holder, ImageAndTextModel item, int position) {
                holder.setText(R.id.tv_title,item.getTitle());
                Glide.with(getActivity())
                        .load(item.getImageRes())
                        .into((ImageView) holder.getView(R.id.iv_icon));
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Until the admin check passes, every tap is refused. Positions outside 0 to 3 do
                // nothing.
                if (isCanClickMenu) {
                    switch (position){
                        case 0 :
                            CommonFragmentActivity.startCommonFragmentActivity(CreateGroupNetFragment_.class,getActivity(),null);
                            break;
                        case 1:
                            startActivity(new Intent(getContext(), AddGroupHomeAc.class));
                            break;
                        case 2:
                            startActivity(new Intent(getContext(), MangeAdmin2TheChooseUser.class));
                            break;
                        case 3:
                            startActivity(new Intent(getContext(), MangeUserAc.class));
                            break;
                    }
                }else {
                    tipMsg();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The isRegistered check keeps a second run of aVoid from registering twice, which
        // EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing the shared token makes the next menu screen request a new one.
        GroupNetworkViewModel.token = "";
    }
    /**
     * After admin access changes, onTokenGet is called again with the same reused observer.
     */
    @Subscribe
    public void onReceivedSuccess(SetAdminAccess2UserSuccessEvent event){
        onTokenGet(null);
    }
    @Subscribe
    public void  getError(GetTokenErrorEvent event){
        new SweetAlertDialog(getContext())
                .setContentText(getString(R.string.server_error)).show();
    }
    @Subscribe
    public void onTokenGet(GetTokenForGroupEvent event){
        if (usersObserver == null) usersObserver = new Observer<UsersResponse>() {
            @Override
            public void onChanged(@Nullable UsersResponse usersResponse) {
                if (sweetAlertDialog != null) {
                    sweetAlertDialog.dismiss();
                }
                List<UsersResponse.DataBean> data = usersResponse.getData();
                for ( UsersResponse.DataBean dat: data) {
                    // Example: with users [role 1 named a, role 99 named b] and account b, the
                    // loop returns at b with isCanClickMenu true. With account a, the loop ends
                    // and the denial dialog shows.
                    if (dat.getRoleId() == 99) {
                        if ( TextUtils.equals(dat.getUsername(), CBGApplication.account)) {
                            isCanClickMenu = true;
                            return;
                        }

                    }

                }
                isCanClickMenu = false;
                tipMsg();
            }
        };
        mModel.getUsers().observe(this, usersObserver);
    }

    /**
     * The denial dialog cannot be dismissed by touching outside it, and its only button finishes
     * the host activity.
     */
    private void tipMsg() {
        SweetAlertDialog alertDialog = new SweetAlertDialog(getContext());
        alertDialog.setTitleText(R.string.not_admin_des).setConfirmButton(R.string.exit_des, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                getActivity().finish();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
