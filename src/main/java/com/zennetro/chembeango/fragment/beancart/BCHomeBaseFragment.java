/*
 * Shared state and helpers for the bean cart list pages. The state is the loaded rows, the paging
 * counters, the request type and status, the edit flag and the role. The helpers select rows, look
 * up unread counts and open a cart. Subclasses fill list and the paging fields. getUnreads reports
 * each count back through addUnread, which each subclass applies to its own rows.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.content.Intent;
import android.text.TextUtils;

import com.zennetro.chembeango.activity.beancart.BCDeatailActivity;
import com.zennetro.chembeango.activity.beancart.SupplyConversationActivity;
import com.zennetro.chembeango.adapter.BCHomeListbean;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 豆车列表各页（全部/待询价/已询价/已删除）的基类：分页状态、编辑选择、未读数、进入详情
 */
public abstract class BCHomeBaseFragment extends BaseFragment {
    protected List<BCHomeListbean> list = new ArrayList<>();
    /**
     * Next page to request; subclasses advance it after each reply and reset it to 0 on refresh.
     */
    protected int nowPage = 0;
    protected boolean hasData = true;
    protected int type;
    protected int status;
    protected boolean isEdit = false;
    // 0、2 买家，1 供应商
    protected int role;
    protected BaseActivity context;

    public void setRole(int role) {
        this.role = role;
    }

    public void setContext(BaseActivity context) {
        this.context = context;
    }

    public abstract void edit(boolean edit);

    public abstract void cancle();

    public abstract void refresh();

    /**
     * beanCartId 的豆车未读数加 addnum
     */
    protected abstract void addUnread(int addnum, int beanCartId);

    /**
     * Returns a new list of the selected rows in list order, empty when none is selected.
     */
    public List<BCHomeListbean> getSelects() {
        List<BCHomeListbean> selects = new ArrayList<>();
        for (BCHomeListbean bean : list) {
            if (bean.isSelected()) {
                selects.add(bean);
            }
        }
        return selects;
    }

    public void setSelectAll(boolean selectAll) {
        for (BCHomeListbean bean : list) {
            bean.setSelected(selectAll);
        }
    }

    /**
     * 查每个豆车会话的未读消息数
     */
    public void getUnreads(List<BCHomeListbean> beans) {
        for (final BCHomeListbean bean : beans) {
            // One asynchronous query per row, keyed by its chat room id as a private conversation.
            RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, String.valueOf(bean.getChat_room_id()), new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    // Zero or null counts are skipped, and so are replies that arrive after the
                    // fragment has left its activity.
                    if (count != null && count > 0 && getActivity() != null) {
                        addUnread(count, bean.getBeancart_id());
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * 买家进豆车详情，供应商进与买家的会话（报价）
     */
    public void jump(BCHomeListbean bean) {
        // Role 1 opens the conversation screen and every other role opens the detail screen; both
        // get the same extras.
        Intent intent = new Intent(getActivity(), role == 1 ? SupplyConversationActivity.class : BCDeatailActivity.class);
        intent.putExtra("chatroomid", String.valueOf(bean.getChat_room_id()));
        // The title falls back to getEnname when getChname is null or empty.
        intent.putExtra("title", TextUtils.isEmpty(bean.getChname()) ? bean.getEnname() : bean.getChname());
        intent.putExtra("cas", bean.getCas());
        intent.putExtra("beanCartId", bean.getBeancart_id());
        startActivity(intent);
    }
}
