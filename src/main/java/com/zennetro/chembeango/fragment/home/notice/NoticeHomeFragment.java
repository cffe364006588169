package com.zennetro.chembeango.fragment.home.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.dto.NewsNotification;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

/**
 * 通知: the main screen's notice tab. One tab per notice kind with its unread count; the chosen
 * kind's list shows below. The counts come from getNotificationNum into TempDatas.
 */
public class NoticeHomeFragment extends BaseFragment {
    private static final int[] TAB_IDS = {R.id.tv_notice_comment, R.id.tv_notice_like, R.id.tv_notice_focus,
            R.id.tv_notice_system, R.id.tv_notice_beancart};
    private static final String[] TAB_KEYS = {"comment", "liked", "focus", "notice", "beancart_notice"};
    private final Fragment[] fragments = {new CommentNoticeFragment(), new LikeNoticeFragment(),
            new GuanZhuNoticeFragment(), new SystemNoticeFragment(), new BCNoticeFragment()};
    private int current = -1;
    private boolean isGet;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_notice_home, container, false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int which = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(which);
                }
            });
        }
        refreshNoticeNum();
        return contentView;
    }

    public void firstGetData() {
        if (!isGet) {
            isGet = true;
            getNoticeNums(); // the first list loads once the counts are in: its answer clears the comment count
        }
    }

    private void showTab(int which) {
        if (which == current) {
            return;
        }
        current = which;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == which);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.notice_container, fragments[which]).commitNow();
        // each list loads on its first showing
        if (fragments[which] instanceof CommentNoticeFragment) {
            ((CommentNoticeFragment) fragments[which]).firstGetData();
        } else if (fragments[which] instanceof LikeNoticeFragment) {
            ((LikeNoticeFragment) fragments[which]).firstGetData();
        } else if (fragments[which] instanceof GuanZhuNoticeFragment) {
            ((GuanZhuNoticeFragment) fragments[which]).firstGetData();
        } else if (fragments[which] instanceof SystemNoticeFragment) {
            ((SystemNoticeFragment) fragments[which]).firstGetData();
        } else {
            ((BCNoticeFragment) fragments[which]).firstGetData();
        }
    }

    public void getNoticeNums() {
        JSONObject obj = new JSONObject();
        obj.put("userId", Constant.UserId);
        obj.put("language", getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(getActivity()));
        doPost(Urls.getNotificationNum(), obj.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                NewsNotification num = JSON.parseObject(result, NewsNotification.class);
                TempDatas.commentNum = num.getCommentNum();
                TempDatas.answerNum = num.getAnswerNum();
                TempDatas.newFocusNum = num.getNewFocusNum();
                TempDatas.likeNum = num.getLikeNum();
                TempDatas.rewardNum = num.getRewardNum();
                TempDatas.beanCartNum = num.getBeanCartNum();
                TempDatas.systemNum = num.getSystemNum();
                TempDatas.auditNum = num.getAuditNum();
                ActivityManager.getInstance().refreshNoticeNum();
                if (isGet && current < 0) showTab(0);
            }

            @Override
            public void requestFailed(String msg, int code) {
                showlog(msg);
                if (isGet && current < 0) showTab(0);
            }
        });
    }

    public void refreshNoticeNum() {
        if (contentView == null) {
            return;
        }
        int[] counts = {TempDatas.commentNum + TempDatas.answerNum, TempDatas.likeNum + TempDatas.rewardNum,
                TempDatas.newFocusNum, TempDatas.systemNum + TempDatas.auditNum, TempDatas.beanCartNum};
        for (int i = 0; i < TAB_IDS.length; i++) {
            String title = getString(TAB_KEYS[i]);
            ((TextView) findViewById(TAB_IDS[i])).setText(counts[i] > 0 ? title + "(" + counts[i] + ")" : title);
        }
    }

    public void refreshGuanZhu(boolean isGuanzhu, int userId) {
        if (fragments[2].isAdded()) {
            ((GuanZhuNoticeFragment) fragments[2]).refreshGuanZhu(isGuanzhu, userId);
        }
    }

    public void refreshSysetemNoticeList() {
        if (fragments[3].isAdded()) {
            ((SystemNoticeFragment) fragments[3]).refresh();
        }
    }
}
