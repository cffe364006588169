/*
 * Lets the current user hand ownership of a group to another member. init() reads the group id
 * from the launching intent, starts a background fetch of the members and binds an adapter that
 * renders groupMembers. requestSuccess fills that list with every member except the current user
 * and refreshes the adapter. Tapping a row opens a confirm dialog whose confirm button sends the
 * transfer request, and a successful reply shows a toast, sets a result and closes the screen.
 * Both requests answer through requestSuccess and requestFailed, which tell them apart by the
 * GETGROUPINFO and OWNERSHIPTRANSFER codes.
 */
package com.zennetro.chembeango.activity.message;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.GroupInfoResponse;
import com.zennetro.chembeango.dto.GroupUser;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_list_text)
public class OwnershipTransferActivity extends BaseActivity implements HttpRequestInterface {
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView listView;

    private String language;

    private String groupId;

    /**
     * Backing list for the adapter. It starts empty, so no rows show until the member reply
     * arrives, and it is only appended to, so a row position is also its index here.
     */
    private List<GroupUser> groupMembers;

    /**
     * Request codes passed to RequestService and returned as requestType, so requestSuccess knows
     * which reply it is parsing.
     */
    private static final int GETGROUPINFO = 1;
    private static final int OWNERSHIPTRANSFER = 2;

    private OwnershipTransferAdapter adapter;


    public OwnershipTransferActivity() {
        groupMembers = new ArrayList<>();
    }

    @AfterViews
    public void init() {
        // Read once here; every label and message on this screen is looked up by name in this
        // language through CommonUtils.getStringResId.
        language = sharedPreferences.getString("language", "en");

        toolbar_title.setText(getString(CommonUtils.getStringResId(this, "selectNewOwner", language)));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        groupId = getIntent().getStringExtra("groupId");
        // The fetch returns before its reply arrives. The reply is handled on the UI thread, so it
        // cannot run until init() has finished and the adapter below is in place.
        getGroupInfoAction(groupId);
        adapter = new OwnershipTransferAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes groupMembers directly, the same list getItem reads, so the
                // dialog names the member on the tapped row.
                final GroupUser user = groupMembers.get(position);
                String content = getString(CommonUtils.getStringResId(OwnershipTransferActivity.this, "newOwnerHint1", language)) + user.getNickname() + getString(CommonUtils.getStringResId(OwnershipTransferActivity.this, "newOwnerHint2", language));

                new SweetAlertDialog(OwnershipTransferActivity.this).setTitleText(getString(CommonUtils.getStringResId(OwnershipTransferActivity.this, "msg", language))).setContentText(content)
                        .setConfirmText(getString(CommonUtils.getStringResId(OwnershipTransferActivity.this, "confirm", language)))
                        .setCancelText(getString(CommonUtils.getStringResId(OwnershipTransferActivity.this, "cancel", language)))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Only confirming sends the transfer, using the group id read in init()
                        // and the tapped member's user id; the screen closes once that reply
                        // succeeds.
                        ownershiptransferAction(OwnershipTransferActivity.this.groupId, user.getUserId());
                    }
                }).show();
            }
        });
    }

    // 获取群组信息
    @Background
    public void getGroupInfoAction(String groupId) {
        JSONObject jsonObject = new JSONObject();
        // userId falls back to 0 when none is stored, the same default requestSuccess uses when it
        // filters the list.
        jsonObject.put("userId", sharedPreferences.getInt("userId", 0));
        jsonObject.put("groupId", groupId);
        // Any stored language other than "zh" is sent as 2, so "en" and every other code give 2.
        jsonObject.put("language", sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2); // 1:中文, 2:English
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));

        RequestService requestService = new RequestService(Urls.getGroupInfo(), jsonObject.toString(), this, GETGROUPINFO);
        requestService.startRequest();
    }

    @Background
    public void ownershiptransferAction(String groupId, int targetId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", sharedPreferences.getInt("userId", 0));
        jsonObject.put("groupId", groupId);
        // targetId is the member chosen in the dialog; userId is the stored id of the current
        // user.
        jsonObject.put("targetId", targetId);
        jsonObject.put("language", sharedPreferences.getString("language", "en").equals("zh") ? 1 : 2); // 1:中文, 2:English
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(this));

        RequestService requestService = new RequestService(Urls.transferGroupManagement(), jsonObject.toString(), this, OWNERSHIPTRANSFER);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String response, int requestType) {
        switch (requestType) {
            case GETGROUPINFO:
                // An empty users array leaves groupMembers empty, so the screen shows no rows.
                GroupInfoResponse groupInfoResponse = JSON.parseObject(response, GroupInfoResponse.class);
                for (GroupUser member : groupInfoResponse.getUsers()) {
                    // Leaves out the current user so they cannot be picked as the new owner; if no
                    // userId is stored, each member is compared against 0.
                    if (member.getUserId() != sharedPreferences.getInt("userId", 0)) {
                        groupMembers.add(member);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case OWNERSHIPTRANSFER:
                toast.show(getString(CommonUtils.getStringResId(this, "success", language)), Toast.LENGTH_SHORT);

                // The result is set before finish() so a caller that started this screen for a
                // result receives 1013 (SettingFragment closes the settings on it).
                setResult(1013);
                finish();
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String response, int requestType) {
        // Both request types show the response text as a toast; the screen stays open and the list
        // keeps what it already holds.
        toast.show(response, Toast.LENGTH_SHORT);
    }

    class ViewHolder {
        ImageView avatar;
        TextView name;
        CheckBox isChecked;
    }

    /**
     * Reads groupMembers live, so any change to that list must be followed by
     * notifyDataSetChanged, as requestSuccess does.
     */
    public class OwnershipTransferAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return groupMembers.size();
        }

        @Override
        public GroupUser getItem(int position) {
            return groupMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent means layout params set on the row's root in the
                // XML are not applied.
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.de_item_friendlist, null);

                convertView.setTag(holder);

                holder.avatar = (ImageView) convertView.findViewById(R.id.de_ui_friend_icon);
                holder.name = (TextView) convertView.findViewById(R.id.de_ui_friend_name);
                holder.isChecked = (CheckBox) convertView.findViewById(R.id.de_ui_friend_checkbox);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The row layout carries a checkbox this screen does not use, so it is hidden on every
            // bind, including recycled rows.
            holder.isChecked.setVisibility(View.GONE);

            GroupUser user = getItem(position);
            holder.name.setText(user.getNickname());
            // The default portrait shows while loading, on failure and for an empty avatar URI.
            // Loaded images fade in over 300 ms and are cached in memory and on disk, and these
            // options are rebuilt on each call.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.de_default_portrait)
                    .showImageOnFail(R.drawable.de_default_portrait)
                    .showImageOnLoading(R.drawable.de_default_portrait)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar, options);

            return convertView;
        }
    }
}
