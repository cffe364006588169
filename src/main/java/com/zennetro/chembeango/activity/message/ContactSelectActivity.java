/*
 * Shows the staff of the user's first company as a sorted, searchable list and lets the user pick
 * up to six people. Each pick appears as an avatar in a horizontal strip above the list. initData
 * reads the company from preferences and any preselected items from the intent; initView binds
 * views and listeners, and getData fetches the staff on a new thread. The reply is mapped to
 * items, sorted by first letter and shown, and then the preselected items are marked. Confirm
 * returns the picks as JSON with result code 20. selects, views and the adapter's marks change
 * together, through add and remove.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ContactSelectAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.ContactPeople;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.dto.ShareItemBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CharacterParser;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.SideBar;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSelectActivity extends BaseActivity2 {

    private LinearLayout selectedLy;

    private int companyId = 0;
    private String companyName;
    private List<ContactPeople> people = new ArrayList<>();
    /**
     * Current picks in the order they were added; this list also drives the count in the title and
     * the strip width.
     */
    private List<ShareItemBean> selects = new ArrayList<>();
    //自动选中
    private List<ShareItemBean> getList = new ArrayList<>();
    /**
     * Avatar view for each target id, so remove can find the view to take out of the strip.
     */
    private Map<String, View> views = new HashMap<>();
    private boolean hasCompany = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();

        // Without a usable company no request is made and the list stays empty.
        if (hasCompany) {
            getData();
        } else {
            showToast(getString("has_no_company"));
        }
    }

    @Override
    protected void initData() {
        String companyStr = sharedPreferences.getString(LoginResponse.COMPANYS, "");
        List<Company> companys = null;
        // An empty stored value leaves companys null, which counts as having no company.
        if (companyStr.length() > 0) {
            companys = JSON.parseArray(companyStr, Company.class);
        }
        if (companys != null && companys.size() > 0) {
            // Only the first company is checked, and only a status of 0 is accepted. Any other
            // status leaves companyId at 0 and hasCompany false.
            if (companys.get(0).status == 0) {
                companyId = companys.get(0).comId;
                companyName = companys.get(0).comName;
                hasCompany = true;
            }
        }
        String json = getIntent().getStringExtra("selects");
        // Items chosen earlier arrive as a JSON array; they are marked in setData once the adapter
        // exists.
        getList = JSON.parseArray(json, ShareItemBean.class);

    }

    private ListView listView;

    @Override
    protected void initView() {
        addContentView(R.layout.activity_contact_select);
        setTitleText(companyName);
        setSimpleFinish();
        setTitleRightImageVisible(View.GONE);
        setTitleRightTextVisible(View.VISIBLE);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        listView = (ListView) findViewById(R.id.sortListView);
        searchEt = (EditText) findViewById(R.id.searchEt);
        hroScrollView = (HorizontalScrollView) findViewById(R.id.hroScrollView);
        selectedLy = (LinearLayout) findViewById(R.id.selectedLy);

        searchEt.setHint(getString("search"));

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        //该字母首次出现的位置
                        if (adapter == null) {
                            return;
                        }
                        // The adapter gives the first row with that sort letter. A result of -1
                        // means no row has it, and the list stays where it is.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            listView.setSelection(position);
                        }

                    }
                });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //按名称过滤
                if (adapter == null) {
                    return;
                }
                // Empty text restores the full sorted list. Otherwise the rows whose title
                // contains the text are kept, case-sensitively and in their sorted order.
                String value = s.toString();
                if (TextUtils.isEmpty(value)) {
                    adapter.refresh(SourceDateList);
                } else {
                    List<ShareItemBean> dateList = new ArrayList<>();
                    for (ShareItemBean data : SourceDateList) {
                        if (data.getTitle().contains(value)) {
                            dateList.add(data);
                        }
                    }
                    adapter.refresh(dateList);
                }
            }
        });

        // Shows the count as 0 until any picks are added.
        resetTitleRight();
    }


    public void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", sharedPreferences.getInt("userId", 0));
        jsonObject.put("companyId", companyId);
        // Language goes as a code: 1 for "zh", 2 for anything else.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        // The request runs on its own thread, and both callbacks switch back with runOnUiThread
        // because they touch views and the people list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new RequestService(Urls.getCompanyUsers(), jsonObject.toString(), new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(final String data, int type) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The reply replaces people before setData rebuilds the list from
                                // it.
                                people = JSON.parseArray(data, ContactPeople.class);
                                setData();
                            }
                        });
                    }

                    @Override
                    public void requestFailed(final String errMessage, int type) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(errMessage);
                            }
                        });
                    }
                }, 1).startRequest();
            }
        }).start();

    }

    private ContactSelectAdapter adapter;

    private void setData() {
        SourceDateList = filledData(people);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        // The adapter must exist before the preselected items are added, since add marks rows
        // through it.
        adapter = new ContactSelectAdapter(SourceDateList, THIS);
        listView.setAdapter(adapter);
        // Preselected items skip the six-pick limit, which applies only to taps.
        for (ShareItemBean bean : getList) {
            add(bean);
        }
        adapter.setContactSelectAdapterI(new ContactSelectAdapter.ContactSelectAdapterI() {
            @Override
            public void onItemClick(ShareItemBean bean) {

                if (!bean.isSelect()) {
                    // At six picks a further tap only shows a toast; tapping a row that is already
                    // picked removes it instead.
                    if (selects.size() == 6) {
                        showToast(getString("forward_max"));
                    } else {
                        add(bean);
                    }

                } else {
                    remove(bean.getTargetId());

                }

            }
        });

    }


    /**
     * Marks the row, records the pick and its avatar view, resizes the strip and adds the avatar.
     * Tapping that avatar removes the same pick.
     */
    private void add(final ShareItemBean bean) {
        View view = LayoutInflater.from(THIS).inflate(R.layout.item_share_avatar, null);
        adapter.resetSelect(bean.getTargetId(), true);
        selects.add(bean);
        views.put(bean.getTargetId(), view);
        resetHorScrollView();
        AsyncImageView avatarIv = (AsyncImageView) view.findViewById(R.id.item_privateIv);
        TextView nameTv = (TextView) view.findViewById(R.id.item_nameTv);
        avatarIv.setAvatar(bean.getAvatar(), R.mipmap.ic_launcher);
        nameTv.setText(bean.getTitle());
        selectedLy.addView(view);
        adapter.notifyDataSetChanged();
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(bean.getTargetId());
            }
        });
    }

    /**
     * Undoes add: unmarks the row, drops the first pick with that id and removes its avatar view.
     * The loop breaks right after removing, so iteration does not go on over the changed list.
     */
    private void remove(String targetId) {
        adapter.resetSelect(targetId, false);
        for (ShareItemBean bean : selects) {
            if (bean.getTargetId().equals(targetId)) {
                selects.remove(bean);
                break;
            }
        }
        selectedLy.removeView(views.get(targetId));
        views.remove(targetId);
        resetHorScrollView();
        adapter.notifyDataSetChanged();
    }


    private void resetHorScrollView() {
        resetTitleRight();
        // The strip grows by one slot per pick and stops at four slots; for example, 2 picks give
        // 2 × singleWidth and 6 picks give 4 × singleWidth.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                selects.size() > 4 ? ShareConversationListActivity.singleWidth * 4 : selects.size() * ShareConversationListActivity.singleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        hroScrollView.setLayoutParams(params);
    }


    private CharacterParser characterParser;

    private List<ShareItemBean> SourceDateList = new ArrayList<>();

    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private EditText searchEt;
    private HorizontalScrollView hroScrollView;

    /**
     * 为ListView填充数据
     */
    private List<ShareItemBean> filledData(List<ContactPeople> people1) {

        List<ShareItemBean> mSortList = new ArrayList<>();

        // Each person becomes a private-chat item whose target id is the user id as text.
        for (int i = 0; i < people1.size(); i++) {
            ShareItemBean shareItemBean = new ShareItemBean();
            shareItemBean.setTargetId(people1.get(i).getUserId() + "");
            shareItemBean.setTitle(people1.get(i).getUserName());
            shareItemBean.setAvatar(people1.get(i).getAvatar());
            shareItemBean.setConversatationType(ShareItemBean.buildConversationType(Conversation.ConversationType.PRIVATE));

            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(people1.get(i).getUserName());
            // The sort letter is the first pinyin letter in upper case, so "zhang" gives "Z". If
            // that first character is not A–Z, for example "3", the item goes under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                shareItemBean.setSortLetters(sortString.toUpperCase());
            } else {
                shareItemBean.setSortLetters("#");
            }

            mSortList.add(shareItemBean);
        }
        return mSortList;

    }

    //标题右边选中个数改变
    private void resetTitleRight() {
        // Called after every change to selects, so the label stays current; two picks show the
        // confirm text followed by "(2)".
        setTitleRightText(getString("confirm") + "(" + selects.size() + ")");
        setTitleRightTextBackground(R.drawable.commit_nable);

        setTitleRightTextColor(Color.parseColor("#ffffff"));
        // The listener is set again on each refresh. It returns the picks as a JSON array under
        // "selects" with result code 20.
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(THIS, ShareConversationListActivity.class);
                intent.putExtra("selects", JSON.toJSONString(selects));
                setResult(20, intent);
                finish();
            }
        });
    }


    /**
     * 排序
     */
    class PinyinComparator implements Comparator<ShareItemBean> {

        @Override
        public int compare(ShareItemBean o1, ShareItemBean o2) {
            // Equal letters tie; "@" sorts first, "#" sorts last, and other letters sort
            // alphabetically. For example, "B" against "#" returns -1 so "B" comes first, and "#"
            // against "A" returns 1.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }
}
