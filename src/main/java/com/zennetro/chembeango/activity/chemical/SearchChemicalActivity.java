/*
 * Lets the user search chemicals and keeps a local history of past queries, shown as tappable tags
 * in a flow layout. A search title bar reports typing, clearing, submitting and cancelling through
 * callbacks. A submitted query is trimmed, stored in the history table if not already there, and
 * passed to the ChemicalListFragment. setData switches between the history panel and the results
 * container, and it reloads the history list field from the table on every call. Tapping a tag
 * reruns its query; long-pressing a tag or tapping the delete-all icon removes history after a
 * confirmation dialog.
 */
package com.zennetro.chembeango.activity.chemical;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.SearchHistory;
import com.zennetro.chembeango.database.bean.SearchHistoryDao;
import com.zennetro.chembeango.fragment.home.search.ChemicalListFragment;
import com.zennetro.chembeango.widget.FlowLayout;
import com.zennetro.chembeango.widget.SearchViewTitle;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchChemicalActivity extends BaseActivity implements View.OnClickListener {
    private SearchViewTitle searchViewTitle;
    private FlowLayout flowLayout;
    private LinearLayout historyLy;
    private ImageView deleteAllIv;

    private FrameLayout contentFl;
    /**
     * Created in the constructor, so it already exists when initView attaches it and when the
     * callbacks call clear or setChemicalStr on it.
     */
    private ChemicalListFragment fragment;

    private SearchHistoryDao mSearchHistoryDao;
    /**
     * Newest-first copy of the history rows. It is replaced by queryData on each setData call.
     */
    private List<SearchHistory> historys = new ArrayList<>();

    public SearchChemicalActivity() {
        fragment = new ChemicalListFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_search2);
        setStatusBarColor(Color.parseColor("#E2E2E2"));

        searchViewTitle = (SearchViewTitle) findViewById(R.id.searchViewTitle);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        historyLy = (LinearLayout) findViewById(R.id.historyLy);
        deleteAllIv = (ImageView) findViewById(R.id.deleteAllIv);
        contentFl = (FrameLayout) findViewById(R.id.contentFl);

        deleteAllIv.setOnClickListener(this);
        // The fragment is attached once here and stays in contentFl. Later searches only hand it a
        // query string, while setData shows or hides its container.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFl, fragment).commitAllowingStateLoss();

        initSearch();

        // The DAO must be assigned before setData(1), which queries the table through it.
        mSearchHistoryDao = DBManager.getInstance(CBGApplication.getContext()).getDaoMaster().newSession().getSearchHistoryDao();
        setData(1);
    }

    private void initSearch() {
        searchViewTitle.setActivity(THIS);
        searchViewTitle.setHint(getString(R.string.cas_chem_formula));
        searchViewTitle.setSearchViewTitleI(new SearchViewTitle.SearchViewTitleI() {
            @Override
            public void delete() {
                // Clearing the input returns to the history view and empties the fragment's
                // results.
                setData(1);
                fragment.clear();
            }

            @Override
            public void search(String content) {
                // Only empty text switches back to history. Non-empty text changes nothing until
                // clickToSearch.
                if (TextUtils.isEmpty(content)) {
                    setData(1);
                }
            }

            @Override
            public void clickToSearch(String content) {
                // The trimmed text is both the stored value and the value checked, so "NaCl " and
                // "NaCl" count as one entry.
                if (!SearchChemicalActivity.this.hasData(content.trim())) {
                    insertData(content.trim());
                }
                // setData re-queries the table, so the row just inserted is in historys before the
                // next insertData size check.
                setData(2);
                fragment.setChemicalStr(content.trim());
            }

            @Override
            public void cancle() {
                finish();
            }
        });

        // Shows the keyboard 500 ms after setup. Cancelling inside run stops the timer after this
        // single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager) searchViewTitle.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchViewTitle.getEditText(), 0);
            }
        }, 500);
    }

    /**
     * With an empty argument the pattern becomes "%%", which matches every non-null content. As a
     * result, setData always loads the whole table, highest id first.
     */
    private void queryData(String tempSearch) {
        // 根据ID降序排列
        historys = mSearchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.Content.like("%" + tempSearch + "%")).orderDesc(SearchHistoryDao.Properties.Id).build().list();
    }

    /**
     * 历史记录和搜索结果的UI状态
     */
    private void setData(int type) {
        queryData("");
        // Type 1 shows history and any other value shows results. For example, setData(1) on an
        // empty table hides both the history views and the results container.
        if (type == 1) {
            if (historys.size() > 0) {
                historyLy.setVisibility(View.VISIBLE);
                flowLayout.setVisibility(View.VISIBLE);
                // setData(1) runs many times, so old tags are removed before re-adding to avoid
                // duplicates.
                flowLayout.removeAllViews();
                for (SearchHistory history : historys) {
                    addFlowLayoutItem(history);
                }
            } else {
                historyLy.setVisibility(View.GONE);
                flowLayout.setVisibility(View.GONE);
            }
            contentFl.setVisibility(View.GONE);
        } else {
            historyLy.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            contentFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加搜索历史View
     */
    private void addFlowLayoutItem(final SearchHistory history) {
        final View view = inflate(R.layout.item_seartch_history);
        TextView textView = (TextView) view.findViewById(R.id.searchTv);
        textView.setText(history.getContent());
        flowLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new TipDialog.Builder(THIS).setContent(getString("tip_delete_confirm")).setButton(null, new TipDialog.OnTipClickListener() {
                    @Override
                    public void onclick(TipDialog dialog) {
                        // Removes the entry from the list, the table and this tag's view without a
                        // full reload.
                        historys.remove(history);
                        mSearchHistoryDao.deleteByKey(history.getId());
                        flowLayout.removeView(view);
                    }
                }).create().show();
                return true;
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(THIS);
                // Reruns the stored query without inserting a history row, so the tag order is
                // unchanged.
                setData(2);
                fragment.setChemicalStr(history.getContent());
                searchViewTitle.setText(history.getContent());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deleteAllIv:
                new TipDialog.Builder(THIS).setContent("是否要清空历史记录？").setButton(null, new TipDialog.OnTipClickListener() {
                    @Override
                    public void onclick(TipDialog dialog) {
                        mSearchHistoryDao.deleteAll();
                        historys.clear();
                        flowLayout.removeAllViews();
                        // After the table is emptied, this call hides the history panel as well.
                        setData(1);
                    }
                }).create().show();
                break;
        }
    }

    /**
     * 历史表中是否有搜索内容
     *
     * @return true:存在
     */
    private boolean hasData(String content) {
        // Returns true when a row with exactly this content exists.
        return mSearchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.Content.eq(content)).unique() != null;
    }

    private void insertData(String content) {
        // Applies a cap: once 20 or more rows are loaded, the last row in the newest-first list,
        // which is the oldest, is deleted from the table. With 20 rows, one is deleted and one
        // inserted, leaving 20.
        if (historys.size() > 19) {
            mSearchHistoryDao.deleteByKey(historys.get(historys.size() - 1).getId());
            historys.remove(0);
        }
        // Only the content is set on the new row before it is stored.
        SearchHistory history = new SearchHistory();
        history.setContent(content);
        mSearchHistoryDao.insertOrReplace(history);
    }
}
