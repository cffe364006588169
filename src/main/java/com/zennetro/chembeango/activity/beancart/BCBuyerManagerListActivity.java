/*
 * Shows a paged, searchable list of purchase entries and manages sharing of that list. getData
 * fills the shared list with pull-to-refresh and load-more paging, and the adapter redraws it. The
 * title's right button opens a share dialog. Recipients come back from BCResendListActivity
 * through onActivityResult, a project code comes from a popup loaded from the server, and
 * commitShare posts the share. getShare builds the group and person sections of standing shares.
 * Each row there can be deleted, and the sections are reloaded after every share or delete.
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
import com.zennetro.chembeango.adapter.BCBuyerManagerListAdapter;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.BuyerManagerBean;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BCBuyerManagerListActivity extends BaseActivity2 {
    private SimpleSearchEditText simpleSearchEt;
    private PaginationListView listView;
    /**
     * The same list object is handed to the adapter and then changed in place (clear, addAll,
     * remove), each time followed by notifyDataSetChanged, so the rows follow its contents.
     */
    private List<BuyerManagerBean> list = new ArrayList<>();
    /**
     * Page number for the next request. A value of 0 means the first page, and a successful
     * response to page 0 replaces the list instead of appending to it.
     */
    private int nowPage = 0;
    /**
     * Sent with every page request. Only clickToSearch changes it, and refresh keeps the current
     * value.
     */
    private String search = "";
    /**
     * Set to false once the server marks a page as the last one, which stops load-more from
     * sending further requests.
     */
    private boolean hasData = true;
    private BCBuyerManagerListAdapter adapter;
    private PopupWindow popupWindow;
    private LinearLayout share_groupLy, share_group_mainLy, share_person_mainLy, share_personLy;
    private Dialog resendDialog;
    private TextView resendTv;
    /**
     * Comma-separated recipient ids and display names, filled by onActivityResult and read by
     * commitShare.
     */
    private String userIds, groupIds, names;
    /**
     * Project code chosen in the popup. It stays null until a choice is made, and commitShare
     * requires it unless the share is forever.
     */
    private String selectProjectCode;
    private View line_group, line_user;
    private int popupHeight, popupWidth;

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before getData and getShare, because their callbacks use the list
        // view, the adapter and the share layouts that it looks up.
        initData();
        initView();
        getData();
        getShare();
    }


    @Override
    protected void initView() {
        addContentView(R.layout.activity_buyer_manager_list);
        setTitleText(getString("buyManager"));
        setSimpleFinish();
        setTitleRightBackground(R.mipmap.share);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForwardDialog();
            }
        });
        simpleSearchEt = (SimpleSearchEditText) findViewById(R.id.simpleSearchEt);
        listView = (PaginationListView) findViewById(R.id.buyer_manager_listView);

        share_groupLy = (LinearLayout) findViewById(R.id.share_groupLy);
        share_group_mainLy = (LinearLayout) findViewById(R.id.share_group_mainLy);
        share_person_mainLy = (LinearLayout) findViewById(R.id.share_person_mainLy);
        share_personLy = (LinearLayout) findViewById(R.id.share_personLy);
        line_group = findViewById(R.id.line_group);
        line_user = findViewById(R.id.line_user);

        ((TextView) findViewById(R.id.share_groupTv)).setText(getString("share_group"));
        ((TextView) findViewById(R.id.share_personTv)).setText(getString("share_person"));

        simpleSearchEt.getEditText().setHint(DataUtils.getInstance().getString("search_enquire_hint"));

        adapter = new BCBuyerManagerListAdapter(list, THIS);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(THIS, BCBuyerManagerActivity.class);
                // The listener maps list view position p to list index p - 1, so the first entry
                // sits at position 1. The long-click handler below uses the same offset.
                intent.putExtra("id", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only entries whose permission equals 1 offer the delete dialog. Returning true
                // in every case marks the long press as handled, so no ordinary click follows it.
                if (list.get(position - 1).getPermission() == 1) {
                    showLongClickDialog(list.get(position - 1));
                }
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
                // When the last page has already arrived, the footer's loading state is ended at
                // once and a toast is shown instead of a request.
                if (!hasData) {
                    showToast(DataUtils.getInstance().getString("noMoreData"));
                    listView.loadComplete();
                } else {
                    getData();
                }
            }
        });
        listView.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the page counter is reset here. The old rows stay on screen until the
                // response arrives and getData clears them.
                nowPage = 0;
                getData();
            }
        });

        simpleSearchEt.setSearchEditTextI(new SimpleSearchEditText.SearchEditTextI() {
            @Override
            public void cancle() {

            }

            @Override
            public void search(String text) {

            }

            @Override
            public void click() {

            }

            @Override
            public void clickToSearch(String text) {
                // A new search restarts at page 0, so its results replace the rows of the previous
                // search rather than being appended to them.
                nowPage = 0;
                search = text;
                getData();
            }
        });
    }

    /**
     * Requests one page of 10 entries using the current nowPage and search. This one method serves
     * the first load, refresh, load-more and search.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("search", search);
        jsonObject.put("page", nowPage);
        jsonObject.put("pageSize", 10);
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getPurchaseList(), jsonObject.toString(), new HttpRequestInterface() {
            @SuppressWarnings("unchecked")
            @Override
            public void requestSuccess(String result, int tag) {
                // Both completion calls are made because the same callback answers load-more and
                // refresh, and either one may be waiting.
                listView.loadComplete();
                listView.refreshComplete();

                if (nowPage == 0)
                    list.clear();
                Gson gson = new Gson();
                Type type = new TypeToken<ListBaseRes<BuyerManagerBean>>() {
                }.getType();
                ListBaseRes res = gson.fromJson(result, type);
                // For example, page 0 answered with end 0 sets nowPage to 1 and hasData to true.
                // Page 1 answered with end 1 sets hasData to false and leaves nowPage at 1, so the
                // next load-more only shows the no-more-data toast.
                if (res.getEnd() == 1)
                    hasData = false;
                else {
                    nowPage += 1;
                    hasData = true;
                }
                List<BuyerManagerBean> temp = res.getList();
                list.addAll(temp);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String error, int tag) {
                listView.loadComplete();
                listView.refreshComplete();
                showToast(error);
            }
        });
    }

    private void showForwardDialog() {
        // This clears the project code and recipients from an earlier opening of the dialog, so an
        // old choice is not sent with a new share.
        selectProjectCode = null;
        userIds = null;
        groupIds = null;
        names = null;
        // The dialog view is inflated again on every opening, so the listeners below are bound to
        // this opening's views.
        View view = LayoutInflater.from(THIS).inflate(R.layout.dialog_enquire_share, null);
        final TextView cancel = (TextView) view.findViewById(R.id.cancleTv);
        final TextView commit = (TextView) view.findViewById(R.id.commitTv);
        final CheckBox shareCb = (CheckBox) view.findViewById(R.id.shareCb);
        final TextView selectProjectsTv = (TextView) view.findViewById(R.id.selectProjectsTv);
        // Kept in a field so that onActivityResult can write the chosen names into it after the
        // picker returns.
        resendTv = (TextView) view.findViewById(R.id.resendTv);
        LinearLayout selectLy = (LinearLayout) view.findViewById(R.id.select_personLy);
        final LinearLayout selectProjectsLy = (LinearLayout) view.findViewById(R.id.selectProjectsLy);


        ((TextView) view.findViewById(R.id.share_toTv)).setText(getString("share_to"));
        resendTv.setHint(getString("please_select_get_user"));
        shareCb.setText(getString("is_share_forever"));
        ((TextView) view.findViewById(R.id.project_codeTv)).setText(getString("project_name"));
        selectProjectsTv.setHint(getString("please_select_project_code"));
        cancel.setText(getString("cancel"));
        commit.setText(getString("ok"));

        MyAlertDialog dialog = new MyAlertDialog(THIS, view);
        // The shown dialog is kept so that onActivityResult can check that it is still open and
        // commitShare can close it after a successful share.
        resendDialog = dialog.show();
        WindowManager.LayoutParams params = resendDialog.getWindow().getAttributes();
        // The dialog height is fixed at 410dp, whatever the content.
        params.height = ScreenUtils.dp2px(THIS, 410);
        resendDialog.getWindow().setAttributes(params);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendDialog.dismiss();
            }
        });

        selectLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(THIS, BCResendListActivity.class);
                // Request code 33 is the one onActivityResult checks for before it takes the
                // returned recipients.
                startActivityForResult(intent, 33);
            }
        });

        selectProjectsLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProjectsCode(selectProjectsTv, v);
            }
        });

        shareCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the forever option disables the project picker but leaves
                // selectProjectCode as it is. commitShare then skips the project-code check.
                // Setting a background can replace a view's padding with the drawable's own
                // padding, so both branches set 5dp again.
                if (isChecked) {
                    selectProjectsLy.setBackgroundResource(R.drawable.shape_spinner_enable);
                    selectProjectsLy.setEnabled(false);
                    selectProjectsLy.setPadding(ScreenUtils.dp2px(THIS, 5), ScreenUtils.dp2px(THIS, 5), ScreenUtils.dp2px(THIS, 5), ScreenUtils.dp2px(THIS, 5));
                } else {
                    selectProjectsLy.setBackgroundResource(R.drawable.shape_spinner);
                    selectProjectsLy.setEnabled(true);
                    selectProjectsLy.setPadding(ScreenUtils.dp2px(THIS, 5), ScreenUtils.dp2px(THIS, 5), ScreenUtils.dp2px(THIS, 5), ScreenUtils.dp2px(THIS, 5));
                }
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forever flag is sent as the integer 1 when ticked and 0 otherwise.
                int isForever = 0;
                if (shareCb.isChecked())
                    isForever = 1;

                commitShare(isForever);
            }
        });

    }

    /**
     * Fetches the project codes each time the picker is tapped and then opens the popup under the
     * tapped view. On failure only a toast appears and no popup opens.
     */
    private void getProjectsCode(final TextView textView, final View anchor) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getPurchaseProjectCode(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int tag) {
                Gson gson = new Gson();
                Type type = new TypeToken<ListBaseRes<ProjectCodeBean>>() {
                }.getType();
                ListBaseRes<ProjectCodeBean> listBaseRes = gson.fromJson(result, type);
                List<ProjectCodeBean> temp = listBaseRes.getList();

                showProjectsCodePop(textView, anchor, temp);
            }

            @Override
            public void requestFailed(String error, int tag) {
                showToast(error);
            }
        });

    }

    private void showProjectsCodePop(final TextView textView, final View anchor, List<ProjectCodeBean> list) {
        // Returns early while a popup is already showing, so a second tap cannot stack another
        // popup on top.
        if (popupWindow != null && popupWindow.isShowing())
            return;

        final View view = LayoutInflater.from(THIS).inflate(R.layout.pop_listview, null);
        popupWindow = new PopupWindow();
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ScreenUtils.dp2px(THIS, 120));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) view.findViewById(R.id.pop_listView);

        final List<PopListItem> items = new ArrayList<>();
        for (ProjectCodeBean itemTemp : list)
            items.add(new PopListItem(itemTemp.getProjectCode() + "", itemTemp.getProjectCode() + ""));
        // An empty server list still gets one blank row. Choosing it sets selectProjectCode to an
        // empty string and leaves the text unchanged, so a non-forever commit is still refused.
        if (list.size() == 0)
            items.add(new PopListItem("", ""));
        listView.setAdapter(new PopListItemAdapter(items, THIS));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This is a plain list view, so the position indexes items directly with no
                // offset.
                selectProjectCode = items.get(position).getValue();
                if (!TextUtils.isEmpty(selectProjectCode))
                    textView.setText(selectProjectCode);

                popupWindow.dismiss();
            }
        });

        // The content is measured before showing, and the resulting sizes are recorded in
        // popupHeight and popupWidth. The popup then drops down below the anchor.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = measureListViewHeight(listView);
        popupWidth = view.getMeasuredWidth();
        popupWindow.showAsDropDown(anchor);


    }

    /**
     * Loads the standing shares, split into groups and persons. It runs at start-up and again
     * after every successful share or delete, so the sections match the server.
     */
    private void getShare() {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getPurchaseShareRelation(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int tag) {
                ForeverShareRes res = JSON.parseObject(result, ForeverShareRes.class);
                List<ForeverShareRes.ForeverShareBean> groupList = res.getGroupList();
                List<ForeverShareRes.ForeverShareBean> userList = res.getUserList();

                // A section and its divider are shown only when the list is non-null and
                // non-empty. In the hidden branch the inner layout keeps its old rows, but its
                // container is gone.
                if (groupList != null && groupList.size() > 0) {
                    share_group_mainLy.setVisibility(View.VISIBLE);
                    line_group.setVisibility(View.VISIBLE);
                    addGroupShare(groupList);
                } else {
                    share_group_mainLy.setVisibility(View.GONE);
                    line_group.setVisibility(View.GONE);
                }
                if (userList != null && userList.size() > 0) {
                    share_person_mainLy.setVisibility(View.VISIBLE);
                    line_user.setVisibility(View.VISIBLE);
                    addPersonShareList(userList);
                } else {
                    share_person_mainLy.setVisibility(View.GONE);
                    line_user.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailed(String error, int tag) {
                showToast(error);
            }
        });
    }

    private void addGroupShare(List<ForeverShareRes.ForeverShareBean> list) {
        // Old rows are removed first, so a reload after a delete or share does not append
        // duplicates.
        share_groupLy.removeAllViews();

        for (final ForeverShareRes.ForeverShareBean bean : list) {
            View view = LayoutInflater.from(THIS).inflate(R.layout.item_forever_share, null);
            TextView nameTv = (TextView) view.findViewById(R.id.forever_share_nameTv);
            ImageView imageView = (ImageView) view.findViewById(R.id.forever_share_deleteIv);
            share_groupLy.addView(view);

            nameTv.setText(bean.getName());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipDialog dialog = new TipDialog.Builder(THIS)
                            .setTitle(getString("tip"))
                            .setContent(getString("tip_delete_confirm"))
                            .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
                                @Override
                                public void onclick(TipDialog tipDialog) {
                                    // Type "2" marks a group here, the same code commitShare uses
                                    // for group ids.
                                    deleteShare(bean.getId(), "2", tipDialog);
                                }

                            }).create();
                    dialog.show();
                }
            });
        }
    }

    private void addPersonShareList(List<ForeverShareRes.ForeverShareBean> list) {
        share_personLy.removeAllViews();

        for (final ForeverShareRes.ForeverShareBean bean : list) {
            View view = LayoutInflater.from(THIS).inflate(R.layout.item_forever_share, null);
            TextView nameTv = (TextView) view.findViewById(R.id.forever_share_nameTv);
            ImageView imageView = (ImageView) view.findViewById(R.id.forever_share_deleteIv);
            share_personLy.addView(view);

            nameTv.setText(bean.getName());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipDialog dialog = new TipDialog.Builder(THIS)
                            .setTitle(getString("tip"))
                            .setContent(getString("tip_delete_confirm"))
                            .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
                                @Override
                                public void onclick(TipDialog tipDialog) {
                                    // Type "1" marks a person, the same code commitShare uses for
                                    // user ids.
                                    deleteShare(bean.getId(), "1", tipDialog);
                                }

                            }).create();
                    dialog.show();
                }
            });
        }
    }

    /**
     * Deletes one standing share and shows the progress dialog while the request runs. On success
     * the confirmation dialog closes and the sections reload. On failure the confirmation dialog
     * stays open, so the user can confirm again or close it.
     */
    private void deleteShare(final int shareId, String type, final Dialog dialog) {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("shareId", shareId);
        json.put("type", type);
        json.put("language", getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.getDelPurchaseShareRelation(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int tag) {
                closeDialog();
                dialog.dismiss();
                getShare();
            }

            @Override
            public void requestFailed(String error, int tag) {
                closeDialog();
                showToast(error);
            }
        });
    }

    private void commitShare(int isForever) {
        // At least one user or group must have been picked before the request is built.
        if (TextUtils.isEmpty(userIds) && TextUtils.isEmpty(groupIds)) {
            showToast(getString("please_select_get_user"));
            return;
        }
        // A project code is required only for a non-forever share. For a forever share,
        // projectCode is still sent with whatever value the field holds.
        if (isForever == 0 && TextUtils.isEmpty(selectProjectCode)) {
            showToast(getString("please_select_project_code"));
            return;
        }
        List<Map<String, String>> list = new ArrayList<>();
        if (!TextUtils.isEmpty(userIds)) {
            // For example, userIds "7,9" and groupIds "3" produce three maps: {id 7, type 1}, {id
            // 9, type 1} and {id 3, type 2}, with users listed before groups.
            String temp[] = userIds.split(",");
            for (int i = 0; i < temp.length; i++) {
                Map<String, String> map = new HashMap<>();
                map.put("id", temp[i]);
                map.put("type", "1");
                list.add(map);
            }
        }
        if (!TextUtils.isEmpty(groupIds)) {
            String temp[] = groupIds.split(",");
            for (int i = 0; i < temp.length; i++) {
                Map<String, String> map = new HashMap<>();
                map.put("id", temp[i]);
                map.put("type", "2");
                list.add(map);
            }
        }

        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("forever", isForever);
        // The recipient list is serialised to a JSON string and stored as a string value inside
        // the request body, not as a nested array.
        json.put("idStr", JSON.toJSONString(list));
        json.put("projectCode", selectProjectCode);
        json.put("language", getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.getPurchaseShare(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int tag) {
                closeDialog();
                getShare();
                // The fields used for this share are not cleared here. The next showForwardDialog
                // clears them.
                resendDialog.dismiss();
            }

            @Override
            public void requestFailed(String error, int tag) {
                closeDialog();
                showToast(error);
            }
        });
    }

    /**
     * Builds a 250dp-wide dialog with delete and cancel actions for one entry. Only entries with
     * permission 1 reach it.
     */
    private void showLongClickDialog(final BuyerManagerBean bean) {
        View view = LayoutInflater.from(THIS).inflate(R.layout.dialog_bc_manager_longclick, null);
        final MyAlertDialog dialog = new MyAlertDialog(THIS, view);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getAlertDialog().getWindow().getAttributes();
        params.width = ScreenUtils.dp2px(THIS, 250);
        dialog.getAlertDialog().getWindow().setAttributes(params);

        LinearLayout deleteLy = (LinearLayout) view.findViewById(R.id.dialog_deleteLy);
        TextView deleteTv = (TextView) view.findViewById(R.id.dialog_deleteTv);
        LinearLayout cancelLy = (LinearLayout) view.findViewById(R.id.dialog_cancleLy);
        TextView cancelTv = (TextView) view.findViewById(R.id.dialog_cancleTv);

        deleteTv.setText(getString("delete"));
        cancelTv.setText(getString("cancel"));

        deleteLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(bean, dialog);
            }
        });

        cancelLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes a purchase entry on the server. On success only that bean is removed from the local
     * list and nothing is reloaded, so nowPage and hasData keep their values.
     */
    private void deleteItem(final BuyerManagerBean bean, final MyAlertDialog dialog) {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("purchaseId", bean.getId());
        json.put("language", getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        showDialog();
        doPost(Urls.getDelPurchase(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int tag) {
                closeDialog();
                list.remove(bean);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void requestFailed(String error, int tag) {
                closeDialog();
                showToast(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Recipients picked in BCResendListActivity while the share dialog is open
        if (requestCode == 33 && resultCode == 22 && resendDialog != null && resendDialog.isShowing()) {
            // The result replaces any earlier selection, including with empty values. The names
            // are written to the dialog only when non-empty, and commitShare still rejects a
            // result in which both id strings are empty.
            userIds = data.getStringExtra("userIds");
            groupIds = data.getStringExtra("groupIds");
            names = data.getStringExtra("names");
            if (!TextUtils.isEmpty(names))
                resendTv.setText(names);
        }
    }
}
