/*
 * Shows the user's stored goods-search keywords as tappable tags and opens ShopSearchActivity for
 * a typed or chosen keyword. Keywords live in a local greenDAO table reached through mSearchDao.
 * historys is an in-memory copy that queryData replaces, and setData rebuilds the FlowLayout tags
 * from it after each change to the table. A search stores its trimmed keyword only when no row
 * with that text exists, removing a row first once 20 or more are held. Tags can be deleted one at
 * a time with a long press, or all together from deleteAllIv after a confirmation dialog.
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

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.ShopGoodsSearchHistory;
import com.zennetro.chembeango.database.bean.ShopGoodsSearchHistoryDao;
import com.zennetro.chembeango.widget.FlowLayout;
import com.zennetro.chembeango.widget.ShopSearchView;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchHistoryActivity extends BaseActivity implements View.OnClickListener {

	private ShopSearchView shopSearchView;
	private FlowLayout flowLayout;
	private LinearLayout historyLy;
	private ImageView deleteAllIv;
	private ShopGoodsSearchHistoryDao mSearchDao;
	private List<ShopGoodsSearchHistory> historys = new ArrayList<ShopGoodsSearchHistory>();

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
		// The DAO must be assigned before the setData call below, because setData queries the
		// table through it.
		mSearchDao = DBManager.getInstance(this).getDaoMaster().newSession()
				.getShopGoodsSearchHistoryDao();
		setData();
	}

	private void setSearch() {
		shopSearchView.setLeftImage(R.mipmap.back_left);
		shopSearchView.getEditText().setTextColor(
				getResources().getColor(R.color.three));
		shopSearchView.setRightText("搜索");
		shopSearchView.setEditLayoutBackground(R.drawable.shop_search_edit_bg2);
		shopSearchView.getEditText().setHint("");
		shopSearchView.setShopSearchViewI(new ShopSearchView.ShopSearchViewI() {
			@Override
			public void search(String str) {

			}

			@Override
			public void rightClick2() {
			}

			@Override
			public void rightClick() {
				String keyWord = shopSearchView.getEditText().getText()
						.toString();
				// Blank or whitespace-only input shows a toast and neither stores nor searches.
				// Input "  milk " is stored as "milk", while the extra passed to
				// ShopSearchActivity keeps the untrimmed text.
				if (TextUtils.isEmpty(keyWord.trim())) {
					showToast("搜索不能为空");
				} else {
					if (!hasData(keyWord.trim())) {
						insertData(keyWord.trim());
					}
					Intent intent = new Intent(THIS, ShopSearchActivity.class);
					intent.putExtra("keyWord", keyWord);
					startActivity(intent);
					// Re-reads the table so the new keyword shows as a tag when the user comes
					// back.
					setData();
				}
			}

			@Override
			public void leftClick() {
				hideKeyBoard(THIS);
				finish();
			}

			@Override
			public void delete() {
			}

			@Override
			public void clickToSearch(String key) {
				// Follows the same store-then-launch path as rightClick, but without the
				// empty-input check.
				if (!hasData(key.trim())) {
					insertData(key.trim());
				}
				Intent intent = new Intent(THIS, ShopSearchActivity.class);
				intent.putExtra("keyWord", key);
				startActivity(intent);
				setData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteAllIv:
			new TipDialog.Builder(THIS)
					.setContent(getString(R.string.whether_clear_history))
					.setButton(null, new TipDialog.OnTipClickListener() {
						@Override
						public void onclick(TipDialog dialog) {
							// Once the table, the list and the tags are cleared, setData finds no
							// rows and hides the history section.
							mSearchDao.deleteAll();
							historys.clear();
							flowLayout.removeAllViews();
							setData();
						}
					}).create().show();
			break;
		}
	}

	private void setData() {
		// An empty key gives the LIKE pattern "%%", which matches every row with non-null content,
		// so the whole history is loaded.
		queryData("");
		if (historys.size() > 0) {
			historyLy.setVisibility(View.VISIBLE);
			flowLayout.setVisibility(View.VISIBLE);
			flowLayout.removeAllViews();
			for (final ShopGoodsSearchHistory str : historys) {
				addFlowLayoutItem(str);
			}
		} else {
			historyLy.setVisibility(View.GONE);
			flowLayout.setVisibility(View.GONE);
		}
	}

	private void queryData(String key) {
		// Rows are ordered by descending Id, and the query result replaces the list rather than
		// being merged into it.
		historys = mSearchDao
				.queryBuilder()
				.where(ShopGoodsSearchHistoryDao.Properties.Content
						.like("%" + key + "%"))
				.orderDesc(ShopGoodsSearchHistoryDao.Properties.Id).build()
				.list();
	}

	private void addFlowLayoutItem(final ShopGoodsSearchHistory o) {
		final View view = inflate(R.layout.item_seartch_history);
		final TextView searchTv = (TextView) view.findViewById(R.id.searchTv);
		searchTv.setText(o.getContent());
		flowLayout.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		searchTv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new TipDialog.Builder(THIS)
						.setContent(getString("tip_delete_confirm"))
						.setButton(null, new TipDialog.OnTipClickListener() {
							@Override
							public void onclick(TipDialog dialog) {
								// Removes this one keyword from the list, the table and its tag
								// without querying again.
								historys.remove(o);
								mSearchDao.deleteByKey(o.getId());
								flowLayout.removeView(view);
							}
						}).create().show();
				return true;
			}
		});
		searchTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard(THIS);
				// Refreshes the tags, then opens ShopSearchActivity with the tag's text as
				// keyWord. Nothing is inserted on this path.
				setData();
				Intent intent = new Intent(THIS, ShopSearchActivity.class);
				intent.putExtra("keyWord", searchTv.getText().toString());
				startActivity(intent);
			}
		});
	}

	/**
	 * Exact match on content, so "milk" does not match "milk tea". The result is true when a row
	 * with that text exists.
	 */
	private boolean hasData(String content) {
		ShopGoodsSearchHistory h = mSearchDao.queryBuilder()
				.where(ShopGoodsSearchHistoryDao.Properties.Content.eq(content))
				.unique();
		if (h != null) {
			return true;
		} else {
			return false;
		}
	}

	private void insertData(String content) {
		// historys holds the rows from the last query, newest first, so its last element has the
		// lowest Id. With 20 or more rows held, that row is deleted from the table before the new
		// keyword is added.
		if (historys.size() > 19) {
			mSearchDao.deleteByKey(historys.get(historys.size() - 1).getId());
			historys.remove(0);
		}
		ShopGoodsSearchHistory h = new ShopGoodsSearchHistory();
		h.setContent(content);
		mSearchDao.insertOrReplace(h);
	}

}
