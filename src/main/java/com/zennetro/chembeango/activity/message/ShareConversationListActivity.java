/*
 * Lets the user pick up to MAX conversations and forward one message content to each of them. The
 * recent conversation list fills list, which the adapter shows. The adapter's select callback
 * toggles a bean by calling add or remove. These keep three things in step: the bean's select flag
 * in list, the selects list, and one chip view per target id, kept in views and shown in
 * selectedLy. After each change resetTitleRight updates the send button, and picking from contacts
 * replaces the whole selection with the one ContactSelectActivity returns.
 */
package com.zennetro.chembeango.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ShareListAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.ShareItemBean;
import com.zennetro.chembeango.util.ScreenUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareConversationListActivity extends BaseActivity2 implements View.OnClickListener {
    private List<ShareItemBean> list = new ArrayList<ShareItemBean>();
    private ListView listView;
    private ShareListAdapter adapter;
    /**
     * Targets in the order they were picked; the adapter callback caps them at MAX, and the list
     * is sent to ContactSelectActivity as JSON.
     */
    private List<ShareItemBean> selects = new ArrayList<ShareItemBean>();
    private LinearLayout selectedLy;
    private MessageContent messageContent;
    /**
     * Maps a target id to its chip view in selectedLy so remove can find and detach it; a second
     * put for the same id replaces the first view.
     */
    private Map<String,View> views=new HashMap<String,View>();
    private LinearLayout contactLy;
    private TextView contactTv;
    private TextView recent_chatTv;
    private HorizontalScrollView hroScrollView;
    public static int singleWidth;
    public static final int MAX = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        messageContent=getIntent().getParcelableExtra("content");
        singleWidth= ScreenUtils.dp2px(THIS,65);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_share_list);
        setTitleText(getString("forward_title"));
        setSimpleFinish();
        setTitleRightImageVisible(View.GONE);
        setTitleRightTextVisible(View.VISIBLE);
        hroScrollView = (HorizontalScrollView) findViewById(R.id.hroScrollView);
        selectedLy = (LinearLayout) findViewById(R.id.selectedLy);
        contactLy= (LinearLayout) findViewById(R.id.contactLy);
        contactTv= (TextView) findViewById(R.id.contactTv);
        recent_chatTv= (TextView) findViewById(R.id.recent_chatTv);

        contactLy.setOnClickListener(this);
        contactTv.setText(getString("contact"));
        recent_chatTv.setText(getString("recent_chat"));

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ShareListAdapter(list, this);
        listView.setAdapter(adapter);
        //获取最新会话
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // A null or empty result keeps the current list, and onError does nothing, so a
                // failed load leaves the list as it was.
                if (conversations != null && conversations.size() > 0) {
                    list.clear();
                    for (Conversation c : conversations) {
                        Conversation.ConversationType conversationType = c.getConversationType();
                        // Title and portrait come from the conversation template for the type's
                        // name; a missing portrait becomes an empty avatar string.
                        Uri uri = RongContext.getInstance().getConversationTemplate(conversationType.getName()).getPortraitUri(c.getTargetId());
                        String title=RongContext.getInstance().getConversationTemplate(conversationType.getName()).getTitle(c.getTargetId());
                        ShareItemBean item = new ShareItemBean();
                        item.setTargetId(c.getTargetId());
                        item.setConversatationType(ShareItemBean.buildConversationType(c.getConversationType()));
                        item.setTitle(title);
                        if (uri == null) {
                            item.setAvatar("");
                        } else {
                            item.setAvatar(uri.toString());
                        }
                        list.add(item);
                    }
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        setListener();
        resetTitleRight();
    }

    private void setListener() {
        adapter.setShareListAdapterI(new ShareListAdapter.ShareListAdapterI() {
            @Override
            public void select(ShareItemBean bean) {
                // An unselected bean is added unless selects already holds MAX (6), in which case
                // only a toast is shown; a selected bean is removed by its target id.
                if (bean.isSelect() == false) {
                    if (selects.size() == MAX) {
                        // 提示客户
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

    private void resetTitleRight() {
        // With nothing selected, the button gets the disabled drawable and a null listener, so
        // taps do nothing. With, say, 3 selected, the label becomes the send text followed by
        // "(3)" and a tap sends straight away.
        if (selects.size() == 0) {
            setTitleRightText(getString("send"));
            setTitleRightTextBackground(R.drawable.commit_enable);
            setTitleRightTextColor(Color.parseColor("#e5cf9c"));
            setTitleRightTextOnClickListener(null);
        } else {
            setTitleRightText(getString("send") + "(" + selects.size() + ")");
            setTitleRightTextBackground(R.drawable.commit_nable);
            setTitleRightTextColor(Color.parseColor("#ffffff"));
            setTitleRightTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommitDialog();
                }
            });
        }
    }


    private void resetHorScrollView() {
        resetTitleRight();
    }

    private void add(final ShareItemBean bean) {
        // The bean's flag in list is set before notifyDataSetChanged so the adapter redraws it as
        // selected; tapping the chip's avatar removes it again.
        View view = LayoutInflater.from(THIS).inflate(R.layout.item_share_avatar, null);
        resetSelect(bean.getTargetId(), true);
        selects.add(bean);
        views.put(bean.getTargetId(),view);
        resetHorScrollView();
        AsyncImageView avatarIv = (AsyncImageView) view.findViewById(R.id.item_privateIv);
        TextView nameTv = (TextView) view.findViewById(R.id.item_nameTv);

        avatarIv.setAvatar(bean.getAvatar(),R.mipmap.ic_launcher);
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


    private void remove(String targetId) {
        resetSelect(targetId, false);
        // Only the first bean with this id is removed, and the break ends the for-each right after
        // the list changes, so iteration does not go on over the modified list.
        for (ShareItemBean bean : selects) {
            if (bean.getTargetId().equals(targetId)) {
                selects.remove(bean);
                break;
            }
        }
        View v=views.get(targetId);
        selectedLy.removeView(v);
        views.remove(targetId);
        resetHorScrollView();
        adapter.notifyDataSetChanged();
    }

    private void showCommitDialog() {
        sendMessage();
    }

    private void sendMessage() {
        // The same content object goes into one message per selected target. The callbacks are
        // empty, so the success toast and finish follow right after the sends are issued, whatever
        // their outcome.
        for (ShareItemBean bean : selects) {
            Message message=new Message();
            message.setConversationType(ShareItemBean.buildConversationType(bean.getConversatationType()));
            message.setTargetId(bean.getTargetId());
            message.setContent(messageContent);
            RongIM.getInstance().sendMessage(message, "", "", new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode e) {

                }
            });
        }
        showToast(getString("send_sucess"));
        finish();


    }

    public static void startForwordListActivity(Context context, MessageContent messageContent) {
        Intent intent = new Intent(context, ShareConversationListActivity.class);
        intent.putExtra("content", messageContent);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contactLy) {
            Intent intent = new Intent(THIS, ContactSelectActivity.class);
            // The current selection travels as JSON, and request code 0x14 (20) is what
            // onActivityResult checks for.
            intent.putExtra("selects",JSON.toJSONString(selects));
            startActivityForResult(intent,0x14);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result code must be 0x14. The returned JSON list then replaces the
        // selection: chips, map and flags are cleared first, then each bean goes through add,
        // which rebuilds them. add itself does not check MAX, so the returned list is taken as it
        // is.
        if (requestCode==0x14&&resultCode==0x14){
            String jsonStr=data.getStringExtra("selects");
           List<ShareItemBean> l=JSON.parseArray(jsonStr,ShareItemBean.class);
            selects.clear();
            views.clear();

            for (ShareItemBean bean:list){
                bean.setSelect(false);
            }
            selectedLy.removeAllViews();
            resetHorScrollView();

            for (ShareItemBean bean:l){
                add(bean);
            }
            adapter.notifyDataSetChanged();


        }
    }

    private void resetSelect(String targetId, boolean select) {
        // Every entry in list with a matching target id gets the flag, not only the first.
        for (ShareItemBean b : list) {
            if (b.getTargetId().equals(targetId)) {
                b.setSelect(select);
            }
        }
    }
}
