/*
 * Lists locally saved PLDraft video drafts in a two-column grid, newest first, by reading the
 * PLDraftBox singleton into the list field that the adapter displays. onCreateView inflates once,
 * then initView wires the adapter and listeners before getData fills the list, and refresh clears
 * the list and reloads it. A tap opens ShortVideoRecordActivity for the draft, and a confirmed
 * long press deletes it. onResume deletes the draft whose tag is held in
 * TempDatas.tempShortVideoDraft after a 300 ms delay, then clears that static field and reloads.
 */
package com.zennetro.chembeango.fragment.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.qiniu.pili.droid.shortvideo.PLDraft;
import com.qiniu.pili.droid.shortvideo.PLDraftBox;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.shotvideo.ShortVideoRecordActivity;
import com.zennetro.chembeango.adapter.shortvideo.ShortVideoDraftListAdapter;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.widget.DividerGridItemDecoration;
import com.zennetro.chembeango.widget.RecycleViewItemClickListener;
import com.zennetro.chembeango.widget.TipDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoDraftFragment extends BaseFragment {
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * The adapter gets this list by reference, so the list is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<PLDraft> list = new ArrayList<>();
    private ShortVideoDraftListAdapter adapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_shortvideo_releasehistory, null, true);
            // initView must run first because getData returns early while adapter is still null.
            initView();
            getData();
        }
        return contentView;
    }

    private void initView() {
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        recyclerView.setGridLayout(2);
        recyclerView.getRecyclerView().addItemDecoration(new DividerGridItemDecoration(getActivity()));
        adapter = new ShortVideoDraftListAdapter(list, getActivity());
        recyclerView.setAdapter(adapter);
        // Drafts come from one local read, so load-more stays off and only pull-to-refresh does
        // anything.
        recyclerView.setHasMore(false);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {}
        });

        adapter.setListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                //跳编辑页
                Intent intent = new Intent(getActivity(), ShortVideoRecordActivity.class);
                // Only the draft's tag is passed, and the record activity is left to look the
                // draft up by that key.
                intent.putExtra("draft", list.get(position).getTag());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(final int position) {
                new TipDialog.Builder(getActivity())
                        .setTitle(getString("tip"))
                        .setContent(getString("tip_delete_confirm"))
                        .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
                            @Override
                            public void onclick(TipDialog dialog) {
                                PLDraft draft = list.get(position);
                                // The draft is taken from list before removal; refresh then
                                // rebuilds the list from PLDraftBox, so the positions of later
                                // items shift down by one.
                                PLDraftBox.getInstance(getActivity()).removeDraftByTag(draft.getTag(), true);
                                refresh();
                            }
                        }).create().show();
            }
        });
    }


    private void getData() {
        if (adapter == null) {
            return;
        }

        List<PLDraft> allDraftList = PLDraftBox.getInstance(getActivity()).getAllDrafts();
        // A null result returns without touching list or notifying the adapter.
        if (allDraftList == null) {
            return;
        }
        // newest drafts first
        for (int i = allDraftList.size()-1; i >=0; i--) {
            // Walking from the last index down reverses the stored order, so stored drafts [A, B,
            // C] are shown as [C, B, A].
            list.add(allDraftList.get(i));
        }
        adapter.notifyDataSetChanged();
        // Stops the pull-to-refresh indicator started by onRefresh.
        recyclerView.setPullLoadMoreCompleted();
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        // getData only appends, so clearing first keeps entries from doubling on each refresh.
        list.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TempDatas.tempShortVideoDraft != null) {
            // The delayed runnable runs on the looper of the thread calling onResume, which is the
            // main thread, so it can touch the views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached during the 300 ms wait; getActivity() is then
                    // null and PLDraftBox has no context to open.
                    if (getActivity() == null) {
                        return;
                    }
                    PLDraft draft = PLDraftBox.getInstance(getActivity()).getDraftByTag(TempDatas.tempShortVideoDraft);

                    if (draft != null) {
                        PLDraftBox.getInstance(getActivity()).removeDraftByTag(draft.getTag(), true);
                    }
                    // Cleared even when no draft matched the tag, so this cleanup runs at most
                    // once for each value.
                    TempDatas.tempShortVideoDraft = null;
                    refresh();
                }
            }, 300);
        }

    }
}
