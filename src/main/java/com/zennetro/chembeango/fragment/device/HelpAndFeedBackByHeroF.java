/*
 * Help and feedback screen built as a two-column grid: a "FAQ" title row, six category cards, a
 * "top questions" title row, and then hot questions appended when a List<MultiMenuItem> arrives on
 * the EventBus. Tapping a category posts its id as a sticky HelpTypeEvent, asks the presenter for
 * that help list and opens ListHelpAc. Tapping a hot question asks the presenter for its page
 * address, and a later Go2WebEvent opens that page in OpenWebViewAc. View binding and the call to
 * af happen through the subclass with the trailing underscore, which also wires the two text-view
 * clicks to yj and webpage.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.ListHelpAc;
import com.zennetro.chembeango.activity.mine.QuestionFeedbackActivity;
import com.zennetro.chembeango.fragment.WebPageDialogFragment;
import com.zennetro.chembeango.presenter.QuesionWithAnswerPresenter;
import com.zennetro.chembeango.presenter.model.MultiMenuItem;
import com.zennetro.chembeango.presenter.model.event.Go2WebEvent;
import com.zennetro.chembeango.presenter.model.event.HelpTypeEvent;
import com.tencent.sonic.demo.OpenWebViewAc;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_help_feed_back)
public class HelpAndFeedBackByHeroF extends Fragment {

    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;

    @ViewById(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    BaseMultiItemQuickAdapter adapter;
    /**
     * Backing list of the adapter: indexes 0 to 7 are fixed rows, and hot questions start at index
     * 8.
     */
    List<MultiMenuItem> data;
    QuesionWithAnswerPresenter presenter;

    @Click(R.id.textView78)
    public void yj(){
        startActivity(new Intent(getContext(), QuestionFeedbackActivity.class));
    }

    @Click(R.id.textView80)
    public void webpage(){
        new WebPageDialogFragment().show(getFragmentManager(), "WebPageDialogFragment");
    }

    @AfterViews
    void af() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads nothing; it only stops the spinner after 1.5 seconds.
                Observable.timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // The field is set to null when the view is destroyed, so a timer
                                // that fires after that point skips the call.
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        });
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows 0 and 7 are title rows, and every row from 7 on (the title and then the hot
                // questions) spans both columns; rows 1 to 6 are category cards, two per line.
                if (position == 0 || position >= 7) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        data = new ArrayList<>();
        data.add(new MultiMenuItem(R.mipmap.icon_title_help, getString(R.string.FAQ), MultiMenuItem.title));
        data.add(new MultiMenuItem(R.mipmap.icon_menu_net, getString(R.string.Network_problem), 1, getString(R.string.How_network), MultiMenuItem.menu));
        data.add(new MultiMenuItem(R.mipmap.icon_menu_printer, getString(R.string.Experimental_problems), 2, getString(R.string.Problems_experiment), MultiMenuItem.menu));
        data.add(new MultiMenuItem(R.mipmap.icon_menu_pipe, getString(R.string.System_issues), 3, getString(R.string.Problems_plumbing), MultiMenuItem.menu));
        data.add(new MultiMenuItem(R.mipmap.icon_menu_sgj, getString(R.string.Collecting_problems), 4, getString(R.string.Problems_racks), MultiMenuItem.menu));
        data.add(new MultiMenuItem(R.mipmap.icon_menu_com, getString(R.string.Detection_of_related_issues), 5, getString(R.string.Detector_problem), MultiMenuItem.menu));
        data.add(new MultiMenuItem(R.mipmap.icon_menu_write, getString(R.string.Feedback), 6, getString(R.string.Feedback_suggestions), MultiMenuItem.menu));
        data.add(new MultiMenuItem(R.mipmap.icon_hot, getString(R.string.top_Questions), MultiMenuItem.title));

        recyclerView.setAdapter(adapter = new MultiMenuItemQuickAdapter(data));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 6 is the Feedback card; it opens the feedback form instead of a help
                // list, whichever child view was tapped.
                if (position == 6) {
                    startActivity(new Intent(getContext(), QuestionFeedbackActivity.class));
                    return;
                }
                switch (view.getId()) {
                    // The id is posted sticky so a subscriber that registers later, after the
                    // activity starts, still receives it.
                    case R.id.CardView:
                        //帮助的类型
                        EventBus.getDefault().postSticky(new HelpTypeEvent(data.get(position).getId()));
                        presenter.listHelp(0, data.get(position).getId());
                        startActivity(new Intent(getContext(), ListHelpAc.class));
                        break;
                    // For a hot question only the presenter is asked here; the page opens when
                    // g2WebPage receives a Go2WebEvent.
                    case R.id.textView74:
                        presenter.getHelpUrlById(data.get(position).getId(), "HelpAndFeedBackByHeroF");
                        break;
                }
            }
        });

        // Created after the click listener is set; this works because the listener reads presenter
        // only when a child is tapped, by which time this line has run.
        presenter = new QuesionWithAnswerPresenter();

        presenter.listHotTitle();

        // Paired with the unregister in onDestroyView, since af runs again for every new view.
        EventBus.getDefault().register(this);
    }

    class MultiMenuItemQuickAdapter extends BaseMultiItemQuickAdapter<MultiMenuItem, BaseViewHolder> {

        public MultiMenuItemQuickAdapter(List<MultiMenuItem> data) {
            super(data);
            // Each MultiMenuItem type maps to its own row layout, and convert switches on the same
            // types.
            addItemType(MultiMenuItem.menu, R.layout.item_help_menu);
            addItemType(MultiMenuItem.title, R.layout.item_des);
            addItemType(MultiMenuItem.hot_list, R.layout.item_hot_list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MultiMenuItem item) {
            switch (helper.getItemViewType()) {
                case MultiMenuItem.menu: {
                    Glide.with(getActivity())
                            .load(item.getImageRes())
                            .into((ImageView) helper.getView(R.id.imageView26));
                    helper.setText(R.id.textView77, item.getMenuTitle());
                    helper.setText(R.id.textView76, item.getMenuDes());
                    // The description is bound but kept invisible, so only the icon and title
                    // show.
                    helper.setVisible(R.id.textView76, false);
                    // Registering the card is what routes its taps to onItemChildClick.
                    helper.addOnClickListener(R.id.CardView);
                }
                break;
                case MultiMenuItem.title: {
                    Glide.with(getActivity())
                            .load(item.getImageRes())
                            .into((ImageView) helper.getView(R.id.imageView25));
                    helper.setText(R.id.textView75, item.getTitle());
                }
                break;
                case MultiMenuItem.hot_list: {
                    helper.setText(R.id.textView74, item.getTitle());
                    // Hot-question taps reach onItemChildClick through this child registration.
                    helper.addOnClickListener(R.id.textView74);
                }
                break;
            }
        }
    }

    @Subscribe
    public void hotData(List<MultiMenuItem> data) {
        // Hot questions are appended only while the list holds 8 or fewer rows. Starting from the
        // 8 fixed rows, a list of 5 makes 13 and every later list is ignored; an empty list leaves
        // 8 and lets the next one in.
        if (this.data.size() < 9) {
            this.data.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void g2WebPage(Go2WebEvent go2WebEvent) {
        // Opens the address in the web view activity with mode 0 and the current time as the click
        // time.
        Intent intent = new Intent(getContext(), OpenWebViewAc.class);
        intent.putExtra("param_url", go2WebEvent.getData().getUrl());
        intent.putExtra("param_mode", 0);
        intent.putExtra("clickTime", System.currentTimeMillis());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
