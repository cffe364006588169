/*
 * Search input page that records searched text in the SearchHistory table, shows saved entries
 * newest first and returns the chosen text to the caller. A typed search goes through
 * clickToSearch and a tap on a history entry goes straight to back. Both end in back, which sets
 * the result and finishes. The delete-all button empties the table and the shown entries together.
 */
package com.zennetro.chembeango.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.SearchHistory;
import com.zennetro.chembeango.database.bean.SearchHistoryDao;
import com.zennetro.chembeango.widget.FlowLayout;
import com.zennetro.chembeango.widget.SearchViewTitle;

import java.util.List;

/**
 * 化学品搜索的输入页：显示搜索历史，输入或点历史后返回 resultCode 1003 + searchContent
 */
public final class SearchActivity_ extends BaseActivity {
    private SearchHistoryDao mSearchHistoryDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search2);
        // The result area of the shared layout is hidden, so this page only shows history.
        findViewById(R.id.contentFl).setVisibility(View.GONE);
        // The DAO is fetched once in onCreate from a new session.
        mSearchHistoryDao = DBManager.getInstance(CBGApplication.getContext()).getDaoMaster().newSession().getSearchHistoryDao();
        SearchViewTitle searchViewTitle = (SearchViewTitle) findViewById(R.id.searchViewTitle);
        searchViewTitle.setActivity(THIS);
        searchViewTitle.setHint(getString(R.string.cas_chem_formula));
        searchViewTitle.setSearchViewTitleI(new SearchViewTitle.SearchViewTitleI() {
            @Override
            public void delete() {
            }

            @Override
            public void search(String content) {
            }

            @Override
            public void clickToSearch(String content) {
                // Blank or whitespace-only input is ignored. The text is stored only if no row
                // with the same content exists, so repeated searches add no duplicates.
                String text = content.trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (mSearchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.Content.eq(text)).build().list().isEmpty()) {
                    mSearchHistoryDao.insert(new SearchHistory(null, text));
                }
                back(text);
            }

            @Override
            public void cancle() {
                finish();
            }
        });
        showHistory();
    }

    private void showHistory() {
        // Descending id puts the most recently inserted entry first.
        List<SearchHistory> historys = mSearchHistoryDao.queryBuilder().orderDesc(SearchHistoryDao.Properties.Id).build().list();
        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        // The whole history section hides when there are no rows.
        findViewById(R.id.historyLy).setVisibility(historys.isEmpty() ? View.GONE : View.VISIBLE);
        for (final SearchHistory history : historys) {
            View view = inflate(R.layout.item_seartch_history);
            TextView textView = (TextView) view.findViewById(R.id.searchTv);
            textView.setText(history.getContent());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A history tap returns the entry without touching the table.
                    back(history.getContent());
                }
            });
            flowLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        findViewById(R.id.deleteAllIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table, the shown entries and the section are cleared together so they stay
                // in step.
                mSearchHistoryDao.deleteAll();
                ((FlowLayout) findViewById(R.id.flowLayout)).removeAllViews();
                findViewById(R.id.historyLy).setVisibility(View.GONE);
            }
        });
    }

    private void back(String content) {
        // The keyboard is hidden before the result is set and the page finishes.
        hideKeyBoard(THIS);
        Intent intent = new Intent();
        intent.putExtra("searchContent", content);
        setResult(1003, intent);
        finish();
    }
}
