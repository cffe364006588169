/*
 * Provides a news search entry screen: a SearchView above a list of past search terms stored in a
 * local database through NewsSearchHistoryDao. Typing filters the history by substring. Submitting
 * stores the trimmed term once, then opens NewsSearchFragment_ inside CommonFragmentActivity with
 * the keyword and closes this screen. Tapping a history row does the same with that row's text.
 * init must run before the other methods, because it sets up the DAO and the language they rely
 * on.
 */
package com.zennetro.chembeango.activity.news;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.NewsSearchHistory;
import com.zennetro.chembeango.database.bean.NewsSearchHistoryDao;
import com.zennetro.chembeango.fragment.home.news.NewsSearchFragment_;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.widget.ExpandListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索
 */
@EActivity(R.layout.activity_search)
public class NewsSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    SearchView searcher;
    @ViewById
    TextView tv_clear;
    @ViewById
    ExpandListView listView;

    /**
     * Set in init; every query, insert and delete goes through it.
     */
    private NewsSearchHistoryDao mNewsSearchHistoryDao;
    private ArrayAdapter adapter;
    private String language;

    @AfterViews
    public void init() {

        // Falls back to "en" when no language is saved; the value picks the localized strings
        // below.
        language=sharedPreferences.getString("language","en");

        toolbar_title.setText(CommonUtils.getStringResId(this, "search",language));

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNewsSearchHistoryDao = DBManager.getInstance(CBGApplication.getContext()).getDaoSession().getNewsSearchHistoryDao();

        searcher.setOnQueryTextListener(this);
        searcher.setSubmitButtonEnabled(true);
        searcher.setQueryHint(getString(CommonUtils.getStringResId(this, "searchNewHint", language)));
        // Finds the SearchView's internal text field by its framework id so its font can be set to
        // 14sp.
        int id = searcher.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searcher.findViewById(id);
        textView.setTextSize(14);

        tv_clear.setText(CommonUtils.getStringResId(this, "clearHistory", language));
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting all rows and then querying with "" leaves the list empty, because the
                // empty pattern would otherwise match every stored term.
                deleteData();
                queryData("");
            }
        });

        // An empty keyword gives the pattern "%%", so the full history is shown at first.
        queryData("");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the term back from the row's text1 view, so listitem_text must contain a
                // TextView with that id.
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                String keyword = textView.getText().toString();
                CommonFragmentActivity.startCommonFragmentActivity(NewsSearchFragment_.class,THIS,keyword);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onQueryTextChange(String keyword) {
        // Each keystroke re-filters the history. Returning false leaves the SearchView's default
        // handling in place.
        queryData(keyword);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String keyword) {
        // The duplicate check uses the trimmed text, so "salt " and "salt" are stored only once.
        // An existing term is not inserted again, but the search still runs.
        if (!hasData(keyword.trim())) {
            insertData(keyword.trim());
            queryData("");
        }
        CommonFragmentActivity.startCommonFragmentActivity(NewsSearchFragment_.class,THIS,keyword);
        finish();
        return false;
    }

    private void insertData(String content) {
        NewsSearchHistory newsSearchHistory = new NewsSearchHistory();
        newsSearchHistory.setContent(content);
        // No id is set on the new entity, so each insert adds a row rather than replacing an
        // earlier one.
        mNewsSearchHistoryDao.insertOrReplace(newsSearchHistory);
    }

    private void queryData(String keyword) {
        // LIKE with % on both sides is a substring match, and any % or _ typed by the user also
        // acts as a wildcard. Results are ordered by id, highest first.
        List<NewsSearchHistory> newsSearchHistories = mNewsSearchHistoryDao.queryBuilder().where(NewsSearchHistoryDao.Properties.Content.like("%" + keyword + "%")).orderDesc(NewsSearchHistoryDao.Properties.Id).build().list();
        List<String> list = new ArrayList<>();
        for (NewsSearchHistory newsSearchHistory : newsSearchHistories) {
            list.add(newsSearchHistory.getContent());
        }

        // A fresh adapter is built and attached on every query instead of updating the old one.
        adapter = new ArrayAdapter<>(NewsSearchActivity.this, R.layout.listitem_text, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private boolean hasData(String content) {
        // Exact text equality; unique() returns null when no row matches, which becomes false.
        NewsSearchHistory history = mNewsSearchHistoryDao.queryBuilder().where(NewsSearchHistoryDao.Properties.Content.eq(content)).unique();
        return history != null ? true : false;
    }

    private void deleteData() {
        mNewsSearchHistoryDao.deleteAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired in onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Cancels any toast the base class is still showing so it does not remain after this
        // screen leaves the foreground.
        if (toast != null) {
            toast.cancel();
        }
    }

}
