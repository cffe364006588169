/*
 * Shows the current user's paged enquiry list with search, pull-to-refresh, load-more, tap-to-open
 * and long-press delete, plus a panel of standing share recipients. Each server call posts a JSON
 * body with userId, language, deviceType 4 and the app version, and handles the reply in a
 * callback that updates fields and views. The list state (list, nowPage, search, hasData) is
 * shared by getData and the list listeners. The share dialog collects recipients from a picker
 * activity through onActivityResult and a project code from a popup, then commitShare posts them
 * and reloads the standing-share panel through getShare.
 */
package com.zennetro.chembeango.activity.beancart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.BCEnquireManagerListAdapter;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.EnquireManagerListBean;
import com.zennetro.chembeango.dto.ForeverShareRes;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.ProjectCodeBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyAlertDialog;
import com.zennetro.chembeango.widget.PaginationListView;
import com.zennetro.chembeango.widget.SimpleSearchEditText;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 询价列表
 */

public class BCEnquireManagerListActivity extends BaseActivity2 {
    private SimpleSearchEditText simpleSearchEt;
    private PaginationListView listView;
    private BCEnquireManagerListAdapter adapter;
    /**
     * Shared with the adapter and changed only in place (clear, addAll, remove) before
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing the old one.
     */
    private List<EnquireManagerListBean> list = new ArrayList<>();
    /**
     * Zero-based page to request next; only a successful reply that is not marked as the last page
     * advances it.
     */
    private int nowPage = 0;
    /**
     * Query sent with every page request; starts empty and changes only when a search is
     * submitted.
     */
    private String search = "";
    /**
     * Set false when a reply marks the last page, which turns load-more into a no-more-data toast
     * instead of a request.
     */
    private boolean hasData = true;

    /**
     * Kept as a field so onActivityResult can check that the share dialog is still open and
     * commitShare can close it after success.
     */
    private Dialog resendDialog;
    private TextView resendTv;
    /**
     * The most recently built project-code popup, read to avoid stacking a second one and
     * dismissed when an item is picked.
     */
    private PopupWindow popupWindow;
    private int popupHeight;
    private int popupWidth;
    /**
     * Project code picked in the popup; null until chosen, cleared when the share dialog opens,
     * and required by commitShare unless forever-share is checked.
     */
    private String selectProjectCode;

    private LinearLayout share_groupLy;
    private LinearLayout share_group_mainLy;
    private LinearLayout share_person_mainLy;
    private LinearLayout share_personLy;
    private View line_group;
    private View line_user;
    /**
     * Comma-separated ids and display names returned by the picker activity; they are cleared
     * each time the dialog opens.
     */
    private String userIds;
    /**
     * Filled only by onActivityResult; commitShare sends each id in it with type "2", while
     * userIds entries get type "1".
     */
    private String groupIds;
    private String names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
        getShare();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_enquire_manager_list);
        setTitleText(getString("enquireManager"));
        setSimpleFinish();
        setTitleRightBackground(R.mipmap.share);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForwardDialog();
            }
        });

        simpleSearchEt = (SimpleSearchEditText) findViewById(R.id.simpleSearchEt);
        listView = (PaginationListView) findViewById(R.id.enquire_manager_listView);
        share_groupLy = (LinearLayout) findViewById(R.id.share_groupLy);
        share_group_mainLy = (LinearLayout) findViewById(R.id.share_group_mainLy);
        share_person_mainLy = (LinearLayout) findViewById(R.id.share_person_mainLy);
        share_personLy = (LinearLayout) findViewById(R.id.share_personLy);
        line_group = findViewById(R.id.line_group);
        line_user = findViewById(R.id.line_user);

        TextView share_groupTv = (TextView) findViewById(R.id.share_groupTv);
        share_groupTv.setText(getString("share_group"));
        TextView share_personTv = (TextView) findViewById(R.id.share_personTv);
        share_personTv.setText(getString("share_person"));

        simpleSearchEt.getEditText().setHint(DataUtils.getInstance().getString("search_enquire_hint"));
        adapter = new BCEnquireManagerListAdapter(list, THIS);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The reported position is reduced by one before indexing list, so a tap at
                // position 3 opens the enquiry at list index 2.
                EnquireManagerListBean eBean = list.get(position - 1);
                Intent intent = new Intent(THIS, BCEnquireManagerActivity.class);
                intent.putExtra("id",eBean.getId());
                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int start = 1;
                // Only entries whose getMine() is 0 get the delete dialog; others ignore the long
                // press.
                if (list.get(position-start).getMine() == 0){
                    showLongClickDialog(list.get(position-start));
                }
                // Returning true consumes the long press, so the same gesture does not also fire
                // the item click and open the detail screen.
                return true;
            }
        });

        setListener();
    }

    private void setListener() {
        listView.setDelay(true);
        listView.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Once the last page has arrived, load-more sends no request and only ends the
                // list's loading state.
                if (!hasData){
                    showToast(DataUtils.getInstance().getString("noMoreData"));
                    listView.loadComplete();
                } else{
                    getData();
                }
            }
        });
        listView.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the next successful reply clear list before adding, so
                // refresh replaces the contents rather than appending.
                nowPage = 0;
                getData();
            }
        });
        simpleSearchEt.setSearchEditTextI(new SimpleSearchEditText.SearchEditTextI() {
            @Override
            public void search(String s) {

            }

            @Override
            public void clickToSearch(String s) {
                // A new search starts again from page 0 so the results replace the previous
                // query's entries.
                nowPage = 0;
                search = s;
                getData();
            }

            @Override
            public void cancle() {

            }

            @Override
            public void click() {

            }
        });
    }

    /**
     * Requests page nowPage of 10 entries filtered by search; the reply either replaces list (page
     * 0) or is appended to it, and decides whether more pages exist.
     */
    private void getData() {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("search",search);
        object.put("page",nowPage);
        object.put("pageSize",10);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        // Captures the page this request was sent for. If nowPage changes before the reply
        // arrives, for example a refresh resets it to 0 while page 2 is loading, the reply for
        // page 2 sees 2 != 0 and is dropped instead of being appended to the fresh list.
        final int requestPage = nowPage;
        doPost(Urls.getSearchEnquire(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                if (requestPage != nowPage){
                    return;
                }
                listView.loadComplete();
                listView.refreshComplete();
                // Page 0 means a first load, refresh or new search, so earlier entries are
                // cleared.
                if (nowPage == 0){
                    list.clear();
                }
                Gson gson = new Gson();
                ListBaseRes<EnquireManagerListBean> res = gson.fromJson(result, new TypeToken<ListBaseRes<EnquireManagerListBean>>(){}.getType());
                // end == 1 keeps nowPage as it is and stops further loads. Otherwise the page
                // advances: after page 0 arrives with end 0, nowPage becomes 1 and the next load
                // asks for page 1.
                if (res.getEnd() == 1){
                    hasData = false;
                }else{
                    nowPage++;
                    hasData = true;
                }
                List<EnquireManagerListBean> listBase = res.getList();
                list.addAll(listBase);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String failureMsg, int requestCode) {
                listView.loadComplete();
                listView.refreshComplete();
                showToast(failureMsg);
            }
        });
    }

    /**
     * Builds the share dialog. Recipients come from BCResendListActivity through request code 33,
     * the project code comes from a popup filled by getProjectsCode, the checkbox selects
     * forever-share, and OK hands the checkbox state to commitShare for validation and sending.
     */
    private void showForwardDialog() {
        // The project code and recipients are reset when the dialog reopens.
        selectProjectCode = null;
        userIds = null;
        groupIds = null;
        names = null;

        View view = LayoutInflater.from(THIS).inflate(R.layout.dialog_enquire_share,null);
        TextView cancleTv = (TextView) view.findViewById(R.id.cancleTv);
        TextView commitTv = (TextView) view.findViewById(R.id.commitTv);
        final CheckBox shareCb = (CheckBox) view.findViewById(R.id.shareCb);
        final TextView selectProjectsTv = (TextView) view.findViewById(R.id.selectProjectsTv);
        // Stored in a field because onActivityResult writes the chosen recipients' names into it.
        resendTv = (TextView) view.findViewById(R.id.resendTv);
        LinearLayout select_person_Ly = (LinearLayout) view.findViewById(R.id.select_personLy);
        final LinearLayout selectProjectsLy = (LinearLayout) view.findViewById(R.id.selectProjectsLy);
        TextView share_toTv = (TextView) view.findViewById(R.id.share_toTv);
        TextView project_codeTv = (TextView) view.findViewById(R.id.project_codeTv);
        //初始化
        share_toTv.setText(getString("share_to"));
        resendTv.setHint(getString("please_select_get_user"));
        shareCb.setText(getString("is_share_forever"));
        project_codeTv.setText(getString("project_name"));
        selectProjectsTv.setHint(getString("please_select_project_code"));
        cancleTv.setText(getString("cancel"));
        commitTv.setText(getString("ok"));

        // The dialog height is fixed at 410dp after it is shown.
        resendDialog = new MyAlertDialog(THIS, view).show();
        WindowManager.LayoutParams params = resendDialog.getWindow().getAttributes();
        params.height = ScreenUtils.dp2px(THIS,410);
        resendDialog.getWindow().setAttributes(params);

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                resendDialog.dismiss();
            }
        });
        select_person_Ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(THIS,BCResendListActivity.class);
                // Request code 33 is the only one onActivityResult handles, and it also requires
                // result code 22.
                startActivityForResult(intent,33);
            }
        });
        selectProjectsLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProjectsCode(selectProjectsTv,v);
            }
        });
        shareCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking forever-share disables the project selector with its alternate
                // background. Padding is set again after each background change because applying a
                // drawable background can replace the view's padding. A code picked before
                // checking stays in selectProjectCode and is still sent.
                if (isChecked){
                    selectProjectsLy.setBackgroundResource(R.drawable.shape_spinner_enable);
                    selectProjectsLy.setEnabled(false);
                    selectProjectsLy.setPadding(ScreenUtils.dp2px(THIS,5),ScreenUtils.dp2px(THIS,5),ScreenUtils.dp2px(THIS,5),ScreenUtils.dp2px(THIS,5));
                } else {
                    selectProjectsLy.setBackgroundResource(R.drawable.shape_spinner);
                    selectProjectsLy.setEnabled(true);
                    selectProjectsLy.setPadding(ScreenUtils.dp2px(THIS,5),ScreenUtils.dp2px(THIS,5),ScreenUtils.dp2px(THIS,5),ScreenUtils.dp2px(THIS,5));
                }
            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                commitShare(shareCb.isChecked() ? 1 : 0);
            }
        });

    }

    /**
     * Fetches the project codes again on every tap of the selector, then opens the popup under the
     * tapped view v. On failure only a toast is shown and no popup opens.
     */
    private void getProjectsCode(final TextView selectProjectsTv, final View v) {
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getProjectNo(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                Gson gson = new Gson();
                ListBaseRes<ProjectCodeBean> res = gson.fromJson(result, new com.google.gson.reflect.TypeToken<ListBaseRes<ProjectCodeBean>>(){}.getType());
                List<ProjectCodeBean> projectCodeList = res.getList();
                showProjectsCodePop(selectProjectsTv,v,projectCodeList);
            }

            @Override
            public void requestFailed(String failureMsg, int requestCode) {
                showToast(failureMsg);
            }
        });
    }

    private void showProjectsCodePop(final TextView selectProjectsTv, View v, List<ProjectCodeBean> projectCodeList) {
        // A new popup is built only when none is on screen, so repeated taps while it is open do
        // not stack popups.
        if (popupWindow == null || !popupWindow.isShowing()){
            View view = LayoutInflater.from(THIS).inflate(R.layout.pop_listview,null);
            popupWindow = new PopupWindow();
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Outside-touchable and focusable, so a tap outside or back closes it. The background
            // drawable is set so outside touches are delivered to the window.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ScreenUtils.dp2px(THIS,120));
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            ListView pop_listView = (ListView) view.findViewById(R.id.pop_listView);
            final List<PopListItem> items = new ArrayList<>();
            for (ProjectCodeBean bean : projectCodeList){
                // Label and value are both the project code turned into a string by concatenation,
                // so the picked value is exactly the code shown.
                items.add(new PopListItem("" + bean.getProjectCode(),"" + bean.getProjectCode()));
            }
            // With no codes the popup still shows one blank row. Picking it sets selectProjectCode
            // to "" and leaves the label unchanged, and commitShare treats "" as not selected.
            if (projectCodeList.size() == 0){
                items.add(new PopListItem("",""));
            }
            PopListItemAdapter adapter = new PopListItemAdapter(items,THIS);
            pop_listView.setAdapter(adapter);
            pop_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectProjectCode = items.get(position).getValue();
                    if (!TextUtils.isEmpty(selectProjectCode)){
                        selectProjectsTv.setText(selectProjectCode);
                    }
                    popupWindow.dismiss();
                }
            });
            //先测量值
            view.measure(0, 0);
            popupHeight = measureListViewHeight(pop_listView);
            popupWidth = view.getMeasuredWidth();

            popupWindow.showAsDropDown(v);
        }
    }

    /**
     * Loads the standing share relations, split into groups and users. Each section and its
     * divider line are shown only when its list is non-null and non-empty, and are hidden
     * otherwise. It runs on create, after a deletion and after a successful share, so the panel
     * reflects the server each time.
     */
    private void getShare() {
        JSONObject object = new JSONObject();
        object.put("userId",Constant.UserId);
        object.put("language",getLanguage());
        object.put("deviceType",4);
        object.put("version",Version.getVersionCode(THIS));
        doPost(Urls.getProjectShareRelation(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                // Parsed with fastjson, while the paged lists in this activity are parsed with
                // Gson.
                ForeverShareRes res = JSON.parseObject(result, ForeverShareRes.class);
                List<ForeverShareRes.ForeverShareBean> groupList = res.getGroupList();
                List<ForeverShareRes.ForeverShareBean> userList = res.getUserList();
                if (groupList != null && groupList.size()>0){
                    share_group_mainLy.setVisibility(View.VISIBLE);
                    line_group.setVisibility(View.VISIBLE);
                    addGroupShare(groupList);
                }else{
                    share_group_mainLy.setVisibility(View.GONE);
                    line_group.setVisibility(View.GONE);
                }
                if (userList != null && userList.size()>0){
                    share_person_mainLy.setVisibility(View.VISIBLE);
                    line_user.setVisibility(View.VISIBLE);
                    addPersonShareList(userList);
                }else{
                    share_person_mainLy.setVisibility(View.GONE);
                    line_user.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailed(String failureMsg, int requestCode) {
                showToast(failureMsg);
            }
        });
    }

    private void addGroupShare(List<ForeverShareRes.ForeverShareBean> groupList) {
        // Clears existing rows first so reloading the panel does not duplicate entries.
        share_groupLy.removeAllViews();
        for (final ForeverShareRes.ForeverShareBean bean : groupList){
            View view = LayoutInflater.from(THIS).inflate(R.layout.item_forever_share,null);
            TextView nameTv = (TextView) view.findViewById(R.id.forever_share_nameTv);
            ImageView deleteIv = (ImageView) view.findViewById(R.id.forever_share_deleteIv);
            share_groupLy.addView(view);
            nameTv.setText(bean.getName());
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only after confirming in the tip dialog, which is handed to
                    // deleteShare so it closes after success.
                    new TipDialog.Builder(THIS)
                            .setTitle(getString("tip"))
                            .setContent(getString("tip_delete_confirm"))
                            .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
                                @Override
                                public void onclick(TipDialog dialog) {
                                    // Type "2" marks a group relation, the same code commitShare
                                    // uses for group ids.
                                    deleteShare(bean.getId(),"2",dialog);
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
    }

    private void addPersonShareList(List<ForeverShareRes.ForeverShareBean> userList) {
        // Cleared first for the same reason as the group rows, so each reload rebuilds the list
        // from scratch.
        share_personLy.removeAllViews();
        for (final ForeverShareRes.ForeverShareBean bean : userList){
            View view = LayoutInflater.from(THIS).inflate(R.layout.item_forever_share,null);
            TextView nameTv = (TextView) view.findViewById(R.id.forever_share_nameTv);
            ImageView deleteIv = (ImageView) view.findViewById(R.id.forever_share_deleteIv);
            share_personLy.addView(view);
            nameTv.setText(bean.getName());
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TipDialog.Builder(THIS)
                            .setTitle(getString("tip"))
                            .setContent(getString("tip_delete_confirm"))
                            .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
                                @Override
                                public void onclick(TipDialog dialog) {
                                    // Type "1" marks a person relation, matching the code
                                    // commitShare sends for user ids.
                                    deleteShare(bean.getId(),"1",dialog);
                                }
                            })
                            .create()
                            .show();
                }
            });
        }
    }

    /**
     * On success the confirm dialog closes and the panel is reloaded from the server rather than
     * edited locally. On failure the confirm dialog stays open so the user can try again.
     */
    private void deleteShare(int id,String type, final TipDialog dialog) {
        JSONObject object = new JSONObject();
        object.put("userId",Constant.UserId);
        object.put("shareId",id);
        object.put("type",type);
        object.put("language",getLanguage());
        object.put("deviceType",4);
        object.put("version",Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.getDelProjectShareRelation(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                closeDialog();
                dialog.dismiss();
                getShare();
            }

            @Override
            public void requestFailed(String failureMsg, int requestCode) {
                closeDialog();
                showToast(failureMsg);
            }
        });
    }

    /**
     * Requires at least one user or group, and requires a project code unless alwaysShare is 1.
     * Users and groups go into one list of id/type maps. With userIds "7,9" and groupIds "3" the
     * list holds three maps: 7 and 9 with type "1", then 3 with type "2".
     */
    private void commitShare(final int alwaysShare) {
        if (TextUtils.isEmpty(userIds) && TextUtils.isEmpty(groupIds)){
            showToast(getString("please_select_get_user"));
            return;
        }
        // The "" left by the blank popup row fails this check the same way null does.
        if (alwaysShare == 0 && TextUtils.isEmpty(selectProjectCode)){
            showToast(getString("please_select_project_code"));
            return;
        }

        List<Map<String,String>> mapList = new ArrayList<>();
        if (!TextUtils.isEmpty(userIds)){
            String[] userIdArr = userIds.split(",");
            for (int i= 0; i < userIdArr.length; i++){
                Map<String,String> map = new HashMap<>();
                map.put("id",userIdArr[i]);
                map.put("type","1");
                mapList.add(map);
            }
        }
        if (!TextUtils.isEmpty(groupIds)){
            String[] groupIdArr = groupIds.split(",");
            for (int i= 0; i < groupIdArr.length; i++){
                Map<String,String> map = new HashMap<>();
                map.put("id",groupIdArr[i]);
                map.put("type","2");
                mapList.add(map);
            }
        }
        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("alwaysShare",alwaysShare);
        // idStr carries the list already serialized as a JSON string, so it is sent as a string
        // value inside the body, not as a nested array.
        object.put("idStr", JSON.toJSONString(mapList));
        object.put("projectCode",selectProjectCode);
        object.put("language", getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.getShareEnquire(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                closeDialog();
                // Success reloads the standing-share panel and closes the dialog. Failure keeps
                // the dialog and its selections so the user can retry.
                getShare();
                resendDialog.dismiss();
            }

            @Override
            public void requestFailed(String failureMsg, int requestCode) {
                closeDialog();
                showToast(failureMsg);
            }
        });
    }

    /**
     * Opens a 250dp-wide menu with delete and cancel for one enquiry; delete passes the same bean
     * and dialog on to deleteItem.
     */
    private void showLongClickDialog(final EnquireManagerListBean bean) {
        View view = LayoutInflater.from(THIS).inflate(R.layout.dialog_bc_manager_longclick,null);
        final MyAlertDialog dialog = new MyAlertDialog(THIS,view);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getAlertDialog().getWindow().getAttributes();
        params.width = ScreenUtils.dp2px(THIS,250);
        dialog.getAlertDialog().getWindow().setAttributes(params);
        LinearLayout deleteLy = (LinearLayout) view.findViewById(R.id.dialog_deleteLy);
        TextView delete = (TextView) view.findViewById(R.id.dialog_deleteTv);
        LinearLayout cancleLy = (LinearLayout) view.findViewById(R.id.dialog_cancleLy);
        TextView cancle = (TextView) view.findViewById(R.id.dialog_cancleTv);
        delete.setText(getString("delete"));
        cancle.setText(getString("cancel"));
        deleteLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(bean,dialog);
            }
        });
        cancleLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The entry is removed from the local list only after the server confirms, so a failed request
     * leaves the list and the menu dialog unchanged.
     */
    private void deleteItem(final EnquireManagerListBean bean, final MyAlertDialog dialog) {
        JSONObject object = new JSONObject();
        object.put("userId",Constant.UserId);
        object.put("enquireId",bean.getId());
        object.put("language",getLanguage());
        object.put("deviceType",4);
        object.put("version",Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.getDeleteEnquire(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestCode) {
                closeDialog();
                // Removes the entry by object rather than by position, so earlier changes to list
                // indexes do not affect which entry is removed.
                list.remove(bean);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void requestFailed(String failureMsg, int requestCode) {
                closeDialog();
                showToast(failureMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 33:
                if (resultCode == 22 && resendDialog!=null && resendDialog.isShowing()){
                    userIds = data.getStringExtra("userIds");
                    groupIds = data.getStringExtra("groupIds");
                    names = data.getStringExtra("names");
                    // The ids are stored even when names is empty, but the label is replaced only
                    // with non-empty names, so the hint or earlier text stays visible.
                    if (!TextUtils.isEmpty(names)){
                        resendTv.setText(names);
                    }
                }
                break;
        }
    }
}
