/*
 * Lets the user edit a group network (one master node, a list of backup nodes and one pager page
 * per group) and save it through GroupNetworkViewModel. View setup loads the network info, fills
 * the master and backup labels, builds one page per group and posts the group users, names and
 * nodes on the EventBus. Saving clears the merge maps and posts GetAllGroupInfoEvent. It then
 * counts down AllPostGroupDatasEvent replies until every page has answered, and sends master,
 * backups and merged maps to the view model. Picks from the chooser screens arrive as
 * MasterDbEvent and BackDbEvent, and the bus registration lasts from view setup to onDestroy.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;
import com.zennetro.chembeango.presenter.model.MangeSubNetWorkRequest;
import com.zennetro.chembeango.presenter.model.NetWorkInfoResponse;
import com.zennetro.chembeango.presenter.model.SubNamessEvent;
import com.zennetro.chembeango.presenter.model.SubUsersEvent;
import com.zennetro.chembeango.presenter.model.UsersResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zennetro.chembeango.presenter.model.event.AllPostGroupDatasEvent;
import com.zennetro.chembeango.presenter.model.event.BackDbEvent;
import com.zennetro.chembeango.presenter.model.event.GetAllGroupInfoEvent;
import com.zennetro.chembeango.presenter.model.event.MasterDbEvent;
import com.zennetro.chembeango.presenter.model.event.ShowAddGroupEvent;
import com.zennetro.chembeango.presenter.model.event.SubNodessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.addgroup)
public class AddGroupHomeFragment extends Fragment {

    @ViewById(R.id.layout_tab)
    TabLayout mTabLayout;
    @ViewById(R.id.imageView13)
    ImageView ivMaster;
    @ViewById(R.id.imageView2)
    ImageView ivBack;
    @ViewById(R.id.rv_group)
    RecyclerView rv_group;
    @ViewById(R.id.textView57)
    TextView tvMasterName;
    @ViewById(R.id.tv_sub)
    TextView tvBackName;

    /**
     * Pages shown by the pager, in tab order. The adapter gets this same list and is refreshed
     * with updateData after each change.
     */
    List<Fragment> pages = new ArrayList<>();
    GroupNetworkViewModel mModel;
    private DynamicFragmentAdapter pageAdapter;
    @ViewById(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Per-group data merged from page replies during a save, keyed by the strings the replies
     * carry. The three maps are emptied at the start of each save.
     */
    Map<String, MangeSubNetWorkRequest.SubBean> names = new HashMap<>();
    Map<String, List<MachineNetWorkResponse.NodeBean>> nodes = new HashMap<>();
    Map<String, List<UsersResponse.DataBean>> users = new HashMap<>();

    /**
     * Current master node: null until the loaded data or a MasterDbEvent supplies one, and handed
     * as is to the view model on save.
     */
    MachineNetWorkResponse.NodeBean masterBean;
    /**
     * Loaded data replaces this reference, while a BackDbEvent replaces its contents in place.
     */
    List<MachineNetWorkResponse.NodeBean> backNodes = new ArrayList<>();

    @AfterViews
    void afview() {
        pageAdapter = new DynamicFragmentAdapter(getFragmentManager(), pages);
        viewPager.setAdapter(pageAdapter);
        // A very large limit keeps every page created rather than destroyed when it scrolls off
        // screen, while the save countdown waits for a reply per entry in pages.
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE / 2);
        mTabLayout.setupWithViewPager(viewPager);
        // Registered only once the views are bound, because the handlers below write to the
        // labels.
        EventBus.getDefault().register(this);
        mModel = ViewModelProviders.of(this).get(GroupNetworkViewModel.class);
        // Asks the view model to load the network info. The observer below reacts to each value
        // published by getGroupInfos.
        mModel.getNetworkInfo();
        mModel.getGroupInfos().observe(this, new Observer<NetWorkInfoResponse.NetWorkData>() {
            @Override
            public void onChanged(@Nullable NetWorkInfoResponse.NetWorkData data) {
                MachineNetWorkResponse.NodeBean masterNode = data.getMasterNode();
                if (null != masterNode) {
                    masterBean = masterNode;
                    // The label falls back to instNum when instName is null or empty, since
                    // TextUtils.isEmpty covers both.
                    tvMasterName.setText(TextUtils.isEmpty(masterNode.getInstName()) ? masterNode.getInstNum() : masterNode.getInstName());
                    ivMaster.setImageResource(R.mipmap.master);
                }
                List<MachineNetWorkResponse.NodeBean> masterBackNode = data.getMasterBackNode();
                if (masterBackNode != null && masterBackNode.size() > 0) {
                    backNodes = masterBackNode;
                    // Only the first backup node is named on the label. The whole list is kept for
                    // saving.
                    MachineNetWorkResponse.NodeBean nodeBean = masterBackNode.get(0);
                    tvBackName.setText(TextUtils.isEmpty(nodeBean.getInstName()) ? nodeBean.getInstNum() : nodeBean.getInstName());
                    ivBack.setImageResource(R.mipmap.groupback);
                }
                Map<String, List<UsersResponse.DataBean>> groupUsers = data.getGroupUsers();
                Map<String, MangeSubNetWorkRequest.SubBean> groupInfos = data.getGroupInfos();
                Map<String, List<MachineNetWorkResponse.NodeBean>> groupNodes = data.getGroupNodes();
                if (null == groupInfos || groupInfos.size() == 0) {
                    // no groups yet: show a single empty page
                    NetWorkInfoPageFr f1 = NetWorkInfoPageFr_.builder().build();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    f1.setArguments(bundle);
                    pages.add(f1);
                } else {
                    // One page per group entry, with a 1-based position argument: three groups
                    // give pages with positions 1, 2 and 3. Pages are appended to whatever the
                    // list already holds.
                    for (int i = 0; i < groupInfos.size(); i++) {
                        NetWorkInfoPageFr f1 = NetWorkInfoPageFr_.builder().build();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", i + 1);
                        f1.setArguments(bundle);
                        pages.add(f1);
                    }
                }
                pageAdapter.updateData(pages);
                // Posted to any subscribers. Each map may be null when the loaded data lacks it.
                EventBus.getDefault().post(new SubUsersEvent(groupUsers));
                EventBus.getDefault().post(new SubNamessEvent(groupInfos));
                EventBus.getDefault().post(new SubNodessEvent(groupNodes));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Click({R.id.imageView13, R.id.textView57})
    void chooseCenterDB() {
        CommonFragmentActivity.startCommonFragmentActivity(CenterDBmachineFragment_.class, getContext(), null);
    }

    @Click({R.id.tv_sub, R.id.imageView2})
    void backDB() {
        CommonFragmentActivity.startCommonFragmentActivity(BackDBmachineFragment_.class, getContext(), null);
    }

    @Click(R.id.btn_remove_network)
    void removePage() {
        new SweetAlertDialog(getContext())
                .setTitleText(R.string.delpage_des)
                .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Guards the empty list. Remaining pages keep their old position
                        // arguments: removing the second of three leaves positions 1 and 3.
                        if (pages.size() > 0) {
                            pages.remove(viewPager.getCurrentItem());
                            pageAdapter.updateData(pages);
                        }
                        sweetAlertDialog.dismiss();
                    }
                })
                .setCancelButton(R.string.no, null)
                .show();
    }


    @Click(R.id.btn_addnetwork)
    void addPage() {
        NetWorkInfoPageFr f1 = NetWorkInfoPageFr_.builder().build();
        Bundle bundle = new Bundle();
        // The next 1-based slot after the current count. With two pages the new one gets 3, and
        // with pages at positions 1 and 3 it also gets 3.
        bundle.putInt("position", pages.size() + 1);
        f1.setArguments(bundle);
        pages.add(f1);
        pageAdapter.updateData(pages);
        // Moves to the page just added, which is always the last tab.
        viewPager.setCurrentItem(pages.size() - 1);
    }

    @Click(R.id.btn_save)
    void saveGroup() {
        new SweetAlertDialog(getContext())
                .setTitleText(R.string.wether_2_save)
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Emptied first so keys from an earlier save do not carry into this one.
                        names.clear();
                        nodes.clear();
                        users.clear();
                        // With no pages nothing would answer, so the save goes out at once with
                        // empty maps.
                        if (pages.size() == 0) {
                            save();
                        } else {
                            // Set before posting, because a reply may be delivered before post
                            // returns.
                            allpagesDataStoreSize = pages.size();
                            EventBus.getDefault().post(new GetAllGroupInfoEvent());
                        }
                        sweetAlertDialog.dismiss();
                    }
                })
                .setCancelButton(R.string.no, null)
                .show();
    }

    /**
     * Number of page replies still awaited in the current save. Replies beyond that count take it
     * below zero, and no further save fires until saveGroup resets it.
     */
    int allpagesDataStoreSize;

    /**
     * Collects the data posted by each page and saves once every page has answered.
     **/
    @Subscribe
    public void mergeAllData(AllPostGroupDatasEvent event) {
        // putAll means a key posted by a later page replaces the same key from an earlier page.
        // The maps are emptied when a save starts.
        names.putAll(event.getNames());
        nodes.putAll(event.getNodes());
        users.putAll(event.getUsers());
        // With three pages the count goes 3, 2, 1, 0, and the save fires on the third reply.
        allpagesDataStoreSize--;
        if (allpagesDataStoreSize == 0) {
            save();
        }
    }

    @Subscribe
    public void showSaveResult(ShowAddGroupEvent event) {
        // Shown for every ShowAddGroupEvent; nothing is read from the event.
        Toast.makeText(getContext(), getString(R.string.post_success), Toast.LENGTH_SHORT).show();
    }

    void save() {
        // Sends the current master, backups and merged maps. masterBean is still null if no master
        // was ever loaded or picked.
        mModel.setMasterBackMachine(masterBean, backNodes, names, nodes, users);
    }

    @Subscribe
    public void master(MasterDbEvent event) {
        MachineNetWorkResponse.NodeBean bean = event.getBean();
        // Same label rule as on load: instNum stands in for an empty instName.
        tvMasterName.setText(TextUtils.isEmpty(bean.getInstName()) ? bean.getInstNum() : bean.getInstName());
        ivMaster.setImageResource(R.mipmap.master);
        masterBean = bean;
    }

    /**
     * Replaces the backup node list with the one picked in the backup chooser. The list is
     * rejected whole, with a toast, if any node's instNum equals the instNum of the current
     * master node.
     */
    @Subscribe
    public void backData(BackDbEvent event) {
        List<MachineNetWorkResponse.NodeBean> bean = event.getBean();
        for (MachineNetWorkResponse.NodeBean nodeBean : bean) {
            // Without a master, or a master without instNum, nothing can be compared, so every
            // node passes.
            if (masterBean == null || TextUtils.isEmpty(masterBean.getInstNum())) {
                continue;
            }
            if (TextUtils.equals(masterBean.getInstNum(), nodeBean.getInstNum())) {
                Toast.makeText(getContext(), getString(R.string.master_back_equals_des), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Cleared and refilled in place, so the list object itself stays the same.
        backNodes.clear();
        backNodes.addAll(bean);
        // An empty pick clears the backups but leaves the previous label text; the icon is set in
        // both cases.
        if (bean.size() > 0){
            MachineNetWorkResponse.NodeBean nodeBean = bean.get(0);
            tvBackName.setText(TextUtils.isEmpty(nodeBean.getInstName()) ? nodeBean.getInstNum() : nodeBean.getInstName());
        }
        ivBack.setImageResource(R.mipmap.groupback);
    }
}
