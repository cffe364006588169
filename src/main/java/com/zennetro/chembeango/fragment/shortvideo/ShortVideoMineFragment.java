/*
 * Hosts two tabs, released videos and drafts, by swapping one child container between a
 * ShortVideoReleaseHistoryFragment and a ShortVideoDraftFragment, both created together with this
 * fragment. Tapping a tab label calls setType, which recolors both labels and replaces the child.
 * The two public refresh methods pass the call on to the matching child.
 */
package com.zennetro.chembeango.fragment.shortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseFragment;

public class ShortVideoMineFragment extends BaseFragment implements View.OnClickListener {
    private TextView releasedTv, draftTv;
    /**
     * -1 matches no tab, so the first setType(0) call from initView is not skipped by the
     * same-type check.
     */
    private int nowType = -1;
    /**
     * Both children live as long as this fragment, so switching tabs reuses them, and their own
     * contentView checks keep their lists from being rebuilt.
     */
    private ShortVideoReleaseHistoryFragment releaseHistoryFragment = new ShortVideoReleaseHistoryFragment();
    private ShortVideoDraftFragment draftFragment = new ShortVideoDraftFragment();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_shortvideo_mine, null, true);
            initView();
        }
        return contentView;
    }

    private void initView() {
        releasedTv = (TextView) findViewById(R.id.shortVideo_mineReleasedTv);
        draftTv = (TextView) findViewById(R.id.shortVideo_mineDraftTv);
        releasedTv.setText(getString("uploaded"));
        draftTv.setText(getString("news_draft"));
        releasedTv.setOnClickListener(this);
        draftTv.setOnClickListener(this);
        setType(0);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shortVideo_mineReleasedTv:
                setType(0);
                break;
            case R.id.shortVideo_mineDraftTv:
                setType(1);
                break;
        }
    }

    // 0: released videos, 1: drafts
    private void setType(int type) {
        // Tapping the active tab again returns here, so no second replace is committed.
        if (nowType == type) {
            return;
        }

        nowType = type;

        switch (nowType) {
            case 0:
                releasedTv.setTextColor(getActivity().getResources().getColor(R.color.themeColor_blue));
                draftTv.setTextColor(getActivity().getResources().getColor(R.color.six));
                // replace removes whichever child is in the container; commitAllowingStateLoss
                // lets the switch go through even after state has been saved, though the switch
                // may then be lost on restore.
                getChildFragmentManager().beginTransaction().replace(R.id.shortVideo_mine_content, releaseHistoryFragment).commitAllowingStateLoss();
                break;
            case 1:
                draftTv.setTextColor(getActivity().getResources().getColor(R.color.themeColor_blue));
                releasedTv.setTextColor(getActivity().getResources().getColor(R.color.six));
                getChildFragmentManager().beginTransaction().replace(R.id.shortVideo_mine_content, draftFragment).commitAllowingStateLoss();
                break;
        }
    }

    public void refeshShortVideoDraft() {
        // The drafts child returns early from refresh if it has not built its view yet, so this
        // call is harmless before the drafts tab is first shown.
        draftFragment.refresh();
    }

    public void refreshShortVideoMine() {
        releaseHistoryFragment.refresh();
    }
}
