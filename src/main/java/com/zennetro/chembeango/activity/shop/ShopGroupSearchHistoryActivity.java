/*
 * Keeps a local database history of group-purchase search terms and shows it as tappable tags in a
 * flow layout, ordered by descending Id. A search from the keyboard or the right-hand button
 * stores the trimmed text when no row has exactly that content. It then opens
 * ShopGroupListActivity with the text as typed and redraws the tags. Tapping a tag repeats its
 * search, a long press deletes that one entry after confirmation, and the trash icon clears the
 * whole table. Each setData call reloads historys from the database and rebuilds every tag from
 * it.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.ShopGroupSearchHistory;
import com.zennetro.chembeango.database.bean.ShopGroupSearchHistoryDao;
import com.zennetro.chembeango.widget.FlowLayout;
import com.zennetro.chembeango.widget.ShopSearchView;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopGroupSearchHistoryActivity extends BaseActivity implements View.OnClickListener {
    private FlowLayout flowLayout;
    private LinearLayout historyLy;
    private ImageView deleteAllIv;
    private List<ShopGroupSearchHistory> historys = new ArrayList<>();

    private ShopSearchView shopSearchView;
    /**
     * Taken from a new session opened once in initView; every query, insert and delete in this
     * screen goes through it.
     */
    private ShopGroupSearchHistoryDao mSearchDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();

    }

    protected void initData() {

    }

    protected void initView() {
        setContentView(R.layout.activity_shop_search_history);
        shopSearchView = (ShopSearchView) findViewById(R.id.shopSearchView);

        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        historyLy = (LinearLayout) findViewById(R.id.historyLy);

        deleteAllIv = (ImageView) findViewById(R.id.deleteAllIv);

        setSearch();

        deleteAllIv.setOnClickListener(this);

        // The DAO must exist before setData, which queries it straight away.
        mSearchDao = DBManager.getInstance(CBGApplication.getContext()).getDaoMaster().newSession().getShopGroupSearchHistoryDao();
        setData();

    }

    private void setSearch() {
        shopSearchView.setLeftImage(R.mipmap.back_left);
        shopSearchView.getEditText().setTextColor(getResources().getColor(R.color.three));
        shopSearchView.setRightText("搜索");
        shopSearchView.setEditLayoutBackground(R.drawable.shop_search_edit_bg2);
        shopSearchView.getEditText().setHint("");
        shopSearchView.setShopSearchViewI(new ShopSearchView.ShopSearchViewI() {
            @Override
            public void clickToSearch(String content) {
                // Duplicates are checked on the trimmed text, so "abc " and "abc" share one row,
                // while the list screen still receives the untrimmed content.
                if (!hasData(content.trim())) {
                    insertData(content.trim());
                }

                Intent intent = new Intent(THIS,ShopGroupListActivity.class);
                intent.putExtra("keyWord",content);
                startActivity(intent);
                // Re-reads the table so the stored term is among the tags when the user returns to
                // this screen.
                setData();
            }

            @Override
            public void search(String text) {

            }

            @Override
            public void leftClick() {
                hideKeyBoard(THIS);
                finish();
            }

            @Override
            public void rightClick() {
                //搜索点击
                String content = shopSearchView.getEditText().getText().toString();
                // The trimmed text is checked, so a text made only of spaces is rejected.
                if (TextUtils.isEmpty(content.trim())) {
                    showToast("搜索不能为空");
                } else {
                    if (!hasData(content.trim())) {
                        insertData(content.trim());
                    }
                    Intent intent = new Intent(THIS,ShopGroupListActivity.class);
                    intent.putExtra("keyWord",content);
                    startActivity(intent);
                    setData();
                }
            }

            @Override
            public void rightClick2() {

            }

            @Override
            public void delete() {

            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteAllIv:
                new TipDialog.Builder(THIS)
                        .setContent("是否要清空历史记录？")
                        .setButton(null, new TipDialog.OnTipClickListener() {
                            @Override
                            public void onclick(TipDialog tipDialog) {
                                // setData then re-queries the now empty table and hides the
                                // history block.
                                mSearchDao.deleteAll();
                                historys.clear();
                                flowLayout.removeAllViews();
                                setData();
                            }
                        }).create().show();
                break;
        }

    }

    /**
     * When nothing is stored, both the history block and the flow layout are hidden.
     */
    private void setData() {
        queryData("");
        if(historys.size() > 0){
            historyLy.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            // Old tags are removed first, since each call adds one view per entry.
            flowLayout.removeAllViews();

            for (final ShopGroupSearchHistory history : historys) {
                addFlowLayoutItem(history);
            }
        }else{
            historyLy.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
        }

    }


    private void queryData(String tempName) {
        // An empty tempName gives the pattern "%%", which matches every row with non-null content.
        // The query returns a new list, which replaces historys.
        historys = mSearchDao.queryBuilder().where(ShopGroupSearchHistoryDao.Properties.Content.like("%"+tempName+"%"))
                .orderDesc(ShopGroupSearchHistoryDao.Properties.Id).build().list();
    }


    private void addFlowLayoutItem(final ShopGroupSearchHistory history) {
        final View view = inflate(R.layout.item_seartch_history);
        final TextView searchTv = (TextView) view.findViewById(R.id.searchTv);
        searchTv.setText(history.getContent());
        flowLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new TipDialog.Builder(THIS)
                        .setContent(getString("tip_delete_confirm"))
                        .setButton(null, new TipDialog.OnTipClickListener() {
                            @Override
                            public void onclick(TipDialog tipDialog) {
                                historys.remove(history);
                                // The entry is removed from memory, the table and the layout
                                // without a full setData, so the other tags keep their places.
                                mSearchDao.deleteByKey(history.getId());
                                flowLayout.removeView(view);
                            }
                        }).create().show();
                // Returning true consumes the long press, so the tag's click handler does not also
                // start a search.
                return true;
            }
        });

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard(THIS);
                // Tapping a tag does not store it again or change its place in the history.
                setData();
                //跳转
                Intent intent = new Intent(THIS,ShopGroupListActivity.class);
                intent.putExtra("keyWord",searchTv.getText().toString());
                startActivity(intent);
            }
        });
    }

    private boolean hasData(String content) {
        // Matches content exactly, unlike the LIKE pattern used for listing.
        return mSearchDao.queryBuilder().where(ShopGroupSearchHistoryDao.Properties.Content.eq(content)).unique() != null;
    }

    private void insertData(String content) {
        // With 20 or more entries loaded, the last element of historys is deleted from the table
        // before the new row is written. Because of the descending Id order that is the lowest Id,
        // so a table of 20 rows drops its oldest entry and holds 20 again after the insert.
        if (historys.size() > 19) {
            mSearchDao.deleteByKey(historys.get(historys.size() - 1).getId());
            historys.remove(0);
        }
        ShopGroupSearchHistory history = new ShopGroupSearchHistory();
        history.setContent(content);
        mSearchDao.insertOrReplace(history);
    }


}
