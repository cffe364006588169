/*
 * One page of a group-network editor, picked by the 1-based "position" argument. It shows every
 * machine and every user as a checkbox list, and the checked machines in a three-column grid. The
 * ViewModel's LiveData supplies the machine and user lists. EventBus events supply group names,
 * users and nodes as maps keyed by group, and the page takes the entry at iteration index
 * position-1 as its own. On GetAllGroupInfoEvent it posts its name, checked users and checked
 * machines as an AllPostGroupDatasEvent.
 */
package com.zennetro.chembeango.fragment.device;

import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.device.helper.OnStartDragListener;
import com.zennetro.chembeango.fragment.device.helper.RecyclerListAdapter;
import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;
import com.zennetro.chembeango.presenter.model.MangeSubNetWorkRequest;
import com.zennetro.chembeango.presenter.model.SubNamessEvent;
import com.zennetro.chembeango.presenter.model.SubUsersEvent;
import com.zennetro.chembeango.presenter.model.UsersResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zennetro.chembeango.presenter.model.event.AllPostGroupDatasEvent;
import com.zennetro.chembeango.presenter.model.event.GetAllGroupInfoEvent;
import com.zennetro.chembeango.presenter.model.event.SubNodessEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.network_inner)
public class NetWorkInfoPageFr extends Fragment implements OnStartDragListener {
    @ViewById(R.id.rv_machine)
    RecyclerView rvMachine;
    @ViewById(R.id.rv_group)
    RecyclerView rv_group;
    @ViewById(R.id.rv_member)
    RecyclerView rv_member;

    @ViewById(R.id.textView58)
    EditText editText;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * 1-based page index. In every map from the events, the key at iteration index position-1 is
     * treated as this page's group.
     */
    private int position;
    /**
     * The checked machines shown in the grid. They are the same NodeBean objects as in allNodes,
     * so a checked flag set on one list is seen through the other.
     */
    List<MachineNetWorkResponse.NodeBean> groupData;
    RecyclerListAdapter groupAdapter;
    ArrayList<MachineNetWorkResponse.NodeBean> allNodes;
    private ArrayList<UsersResponse.DataBean> dataMembers;
    CommonAdapter<UsersResponse.DataBean> memberAdapter;
    CommonAdapter<MachineNetWorkResponse.NodeBean> allNodesAdapter;

    /**
     * Both maps start empty, so applying them does nothing until an event replaces them. They are
     * applied only when LiveData delivers a list, so an event that arrives after that delivery is
     * stored but not shown.
     */
    private Map<String, List<UsersResponse.DataBean>> belong2groupUsers = new HashMap<>();
    private Map<String, List<MachineNetWorkResponse.NodeBean>> belong2groupNodes = new HashMap<>();

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    GroupNetworkViewModel mModel;

    @AfterViews
    void af() {

        // The "position" argument is required; a missing arguments bundle throws here.
        position = getArguments().getInt("position");
        groupData = new ArrayList<>();
        groupAdapter = new RecyclerListAdapter(getActivity(), this, groupData);
        rv_group.setAdapter(groupAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_group.setLayoutManager(gridLayoutManager);


        rvMachine.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_member.setLayoutManager(new LinearLayoutManager(getContext()));
        allNodes = new ArrayList<>();
        dataMembers = new ArrayList<>();


        rv_member.setAdapter(memberAdapter = new CommonAdapter<UsersResponse.DataBean>(getContext(), R.layout.item_add_device2group, dataMembers) {

            @Override
            protected void convert(ViewHolder holder, UsersResponse.DataBean dataBean, int position) {
                CheckBox viewById = holder.getView(R.id.tv_text);
                // The old listener is removed before setChecked, so binding a recycled row does
                // not pass the new state to the previous item's bean.
                viewById.setOnCheckedChangeListener(null);
                holder.setText(R.id.tv_text, dataBean.getCbgUserName());
                holder.setChecked(R.id.tv_text, dataBean.isChecked());
                CheckBox viewById1 = holder.getView(R.id.tv_text);
                viewById1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        dataBean.setChecked(b);
                    }
                });
            }
        });
        rvMachine.setAdapter(allNodesAdapter = new CommonAdapter<MachineNetWorkResponse.NodeBean>(getContext(), R.layout.item_add_device2group, allNodes) {

            @Override
            protected void convert(ViewHolder holder, MachineNetWorkResponse.NodeBean machineStateBean, int position) {
                CheckBox viewById = holder.getView(R.id.tv_text);
                viewById.setOnCheckedChangeListener(null);
                // Shows the machine's name when it has one, and its number otherwise.
                if (!TextUtils.isEmpty(machineStateBean.getInstName())) {
                    holder.setText(R.id.tv_text, machineStateBean.getInstName());
                } else {
                    holder.setText(R.id.tv_text, machineStateBean.getInstNum());
                }
                holder.setChecked(R.id.tv_text, machineStateBean.isChecked());
                CheckBox viewById1 = holder.getView(R.id.tv_text);
                viewById1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        machineStateBean.setChecked(b);
                        // Checking adds the machine to the grid once, since indexOf uses equals.
                        // Unchecking removes it. The grid is redrawn only when groupData changes.
                        if (b) {
                            if (groupData.indexOf(machineStateBean) == -1) {
                                groupData.add(machineStateBean);
                                groupAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (groupData.indexOf(machineStateBean) != -1) {
                                groupData.remove(machineStateBean);
                                groupAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
        // af runs after each view creation, so this guard stops a second registration on the same
        // fragment.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        // The ViewModel is scoped to this fragment, so each page has its own machine and user
        // data.
        mModel = ViewModelProviders.of(this).get(GroupNetworkViewModel.class);
       final LiveData<List<MachineNetWorkResponse.NodeBean>> datas = mModel.getDatas();
        final   MutableLiveData<UsersResponse> users=  mModel.getUsers();
        //Fragment 销毁 liveData不会保持observer 回收机制
        if (!datas.hasObservers())
            datas.observe(this, new Observer<List<MachineNetWorkResponse.NodeBean>>() {
                @Override
                public void onChanged(@Nullable final List<MachineNetWorkResponse.NodeBean> listResponse) {
                    if (null == listResponse) {
                        return;
                    }
                    // The delivered machines are appended and then the stored group nodes are
                    // applied, which moves this page's machines to the top as checked.
                    allNodes.addAll(listResponse);
                    //判断若是有属于当前组网的数据则需要修改选择结果
                    changNodeStateInNodes(belong2groupNodes);

                }
            });
        if (!users.hasObservers())
            users.observe(this, new Observer<UsersResponse>() {
                @Override
                public void onChanged(@Nullable final UsersResponse listResponse) {
                    if (null == listResponse) {
                        return;
                    }
                    dataMembers.addAll(listResponse.getData());
                    // Moves this page's stored members to the top of the user list, checked.
                    changeStateUsersInAllUsers(belong2groupUsers);

                }
            });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void setname(SubNamessEvent subNamessEvent) {
        Map<String, MangeSubNetWorkRequest.SubBean> names = subNamessEvent.getNames();
        int i = 0;
        // The entry at iteration index position-1 names this page; for example, position 2 takes
        // the second key. requireNonNull throws if that key maps to null.
        for (String s : names.keySet()) {
            if (i == position - 1) {
                editText.setText("" + Objects.requireNonNull(names.get(s)).getName());
                break;
            }
            i++;
        }
    }

    @Subscribe
    public void setusers(SubUsersEvent subUsersEvent) {
        // Only replaces the stored map; the list on screen changes when the user LiveData next
        // delivers.
        belong2groupUsers = subUsersEvent.getUsers();
    }

    @Subscribe
    public void saveData(GetAllGroupInfoEvent getAllGroupInfoEvent) {
        // Each map gets a single entry keyed by the typed group name. This page's data is posted
        // only when that name is not empty.
        Map<String, MangeSubNetWorkRequest.SubBean> names = new HashMap<>();
        Map<String, List<MachineNetWorkResponse.NodeBean>> machines = new HashMap<>();
        Map<String, List<UsersResponse.DataBean>> users = new HashMap<>();
        String s = editText.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            names.put(s, new MangeSubNetWorkRequest.SubBean(s, "", ""));
            List<UsersResponse.DataBean> usres = new ArrayList<>();
            //选中的人员
            for (UsersResponse.DataBean dataBean : dataMembers) {
                if (dataBean.isChecked()) {
                    usres.add(dataBean);
                }
            }

            users.put(s, usres);
            List<MachineNetWorkResponse.NodeBean> machinesMs = new ArrayList<>();
            //选中的组网
            for (MachineNetWorkResponse.NodeBean datum : groupData) {
                if (datum.isChecked()) {
                    machinesMs.add(datum);
                }
            }
            machines.put(s, machinesMs);
            EventBus.getDefault().post(new AllPostGroupDatasEvent(names, machines, users));
        } else {
            // With no name, only a toast naming the page is shown and nothing is posted.
            Toast.makeText(getActivity(), "组网" + position + "的组网名称未填写不能保存", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Skips keys until index position-1 and stops after that group. Each of its members is removed
     * from dataMembers (matched by equals), checked and renamed, and then the group is inserted at
     * the front. For example, with position 1 and {A:[u1,u2]}, u1 and u2 move to the top, checked.
     * If the map has fewer keys than position, only the refresh runs.
     */
    private void changeStateUsersInAllUsers(Map<String, List<UsersResponse.DataBean>> users2) {
        int i = 0;
        for (String s : users2.keySet()) {
            if (i != position - 1) {
                i++;
                continue;
            }

            List<UsersResponse.DataBean> membersInThisGroup = users2.get(s);
            for (UsersResponse.DataBean memberInThisGroup : membersInThisGroup) {
                Log.e("aaa", " dataMembers" + dataMembers.size());
                Log.e("aaa", " remove user" + memberInThisGroup.getUsername());
                dataMembers.remove(memberInThisGroup);
                Log.e("aaa", " dataMembers" + dataMembers.size());
                memberInThisGroup.setChecked(true);
                // Rows display cbgUserName, so the username is copied there for these members to
                // show their name.
                memberInThisGroup.setCbgUserName(memberInThisGroup.getUsername());

            }
            dataMembers.addAll(0, membersInThisGroup);
            Log.e("aaa", " dataMembers" + dataMembers.size());
            break;

        }
        memberAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void setnodes(SubNodessEvent subNodessEvent ) {
        belong2groupNodes = subNodessEvent.getNodes();

    }

    /**
     * Works like the user version for machines. It also adds the preselected machines to groupData
     * so they appear in the grid.
     */
    private void changNodeStateInNodes(Map<String, List<MachineNetWorkResponse.NodeBean>> nodes) {
        int i = 0;
        for (String s : nodes.keySet()) {
            if (i != position - 1) {
                i++;
                continue;
            }
            List<MachineNetWorkResponse.NodeBean> nodeBeans = nodes.get(s);
            for (MachineNetWorkResponse.NodeBean nodeBean : nodeBeans) {
                // Any node equal to one in the stored group is removed, and the stored objects are
                // inserted in their place at the front.
                allNodes.remove(nodeBean);
                nodeBean.setChecked(true);
            }
            allNodes.addAll(0, nodeBeans);
            groupData.addAll(nodeBeans);
            groupAdapter.notifyDataSetChanged();
            break;
        }
        allNodesAdapter.notifyDataSetChanged();

    }


}
