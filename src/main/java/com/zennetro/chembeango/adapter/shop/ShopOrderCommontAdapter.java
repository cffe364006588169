/*
 * Builds the comment-entry list for the items of an order. Each row shows the goods image, name
 * and spec, an anonymity checkbox, three star ratings, a photo grid with an add cell, and a
 * first-comment or follow-up mode chosen by isComment. User choices are written straight into the
 * item's commit_ fields. Actions go out through ShopOrderCommontAdapterI, which handles photo
 * picking and deletion, content input and both kinds of submission. Star selections survive
 * scrolling because a discarded row's values are copied into its item and the item is recorded in
 * ratedItems.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.ImageDetailActivity;
import com.zennetro.chembeango.dto.shop.ShopOrderListBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.widget.CommontStarLayout;
import com.zennetro.chembeango.widget.MyGridView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 评论订单适配器
 * 
 */

public class ShopOrderCommontAdapter extends BaseAdapter {
	private List<ShopOrderListBean.ShopOrderListBeanItem> list;
	private Context context;
	/**
	 * May stay null; every use checks it first, so without a listener the submit, content,
	 * add-photo and delete-photo actions do nothing.
	 */
	private ShopOrderCommontAdapterI shopOrderCommontAdapterI;
	/**
	 * Items whose star values have been copied into their commit_ fields by saveStars; later binds
	 * of these items restore those values instead of resetting to 5.
	 */
	private final Set<ShopOrderListBean.ShopOrderListBeanItem> ratedItems = new HashSet<>();

	public ShopOrderCommontAdapter(List<ShopOrderListBean.ShopOrderListBeanItem> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	public void setShopOrderCommontAdapterI(
			ShopOrderCommontAdapterI shopOrderCommontAdapterI) {
		this.shopOrderCommontAdapterI = shopOrderCommontAdapterI;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The tag holds the item last bound to this row (set further down), so its star selections
		// are saved into that item before the row is replaced; because a new layout is inflated
		// below on every call, skipping this would reset a user's ratings to 5 after scrolling.
		if (convertView != null
				&& convertView.getTag() instanceof ShopOrderListBean.ShopOrderListBeanItem) {
			saveStars(convertView, (ShopOrderListBean.ShopOrderListBeanItem) convertView.getTag());
		}
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_shop_order_commont, null);

		MyGridView photosGv = (MyGridView) convertView
				.findViewById(R.id.commont_photosGv);
		ImageView goodsIv = (ImageView) convertView
				.findViewById(R.id.commont_goodsIv);// 商品图片
		TextView goodsNameTv = (TextView) convertView
				.findViewById(R.id.commont_goodsNameTv);// 商品名称
		TextView goodsSpecTv = (TextView) convertView
				.findViewById(R.id.commont_goodsSpecTv);// 商品规格
		final CommontStarLayout goodsStarLy = (CommontStarLayout) convertView
				.findViewById(R.id.comment_goodsStarLy);// 商品评分
		TextView contentTv = (TextView) convertView
				.findViewById(R.id.commont_contentEt);// 评论
		final CommontStarLayout storeStarLy = (CommontStarLayout) convertView
				.findViewById(R.id.commont_storeStarLy);// 商店评分
		final CommontStarLayout deliveryStarLy = (CommontStarLayout) convertView
				.findViewById(R.id.commont_deliveryStarLy);// 物流评分
		CheckBox nimingCb = (CheckBox) convertView
				.findViewById(R.id.comment_nimingCb);// 匿名
		TextView commitBt = (TextView) convertView
				.findViewById(R.id.commont_commitBt);// 发表评论
		
		TextView timeTv = (TextView) convertView
				.findViewById(R.id.commont_timeTv);// 追评时间
		TextView historyTv = (TextView) convertView
				.findViewById(R.id.commont_historyTv);// 追评评论
		TextView addTv = (TextView) convertView
				.findViewById(R.id.commont_addTv);// 追评
		
		LinearLayout goodsStarMainLy = (LinearLayout) convertView.findViewById(R.id.comment_goodsStarMainLy);
		LinearLayout storeStarMainLy = (LinearLayout) convertView.findViewById(R.id.commont_storeStarMainLy);
		LinearLayout deliveryStarMainLy = (LinearLayout) convertView.findViewById(R.id.commont_deliveryStarMainLy);
		MyGridView historyGv = (MyGridView) convertView.findViewById(R.id.commont_historyGv);

		final ShopOrderListBean.ShopOrderListBeanItem item = list.get(position);
		ImageLoderUtil.displayImage(item.goodsImgUrl, goodsIv,
				R.drawable.eeeeee);
		goodsNameTv.setText(item.goodsName);
		goodsSpecTv.setText(item.specInfo);
		contentTv.setText(item.commit_comment);
		// commit_showName 0 means anonymous, so it maps to a checked box, and any other value
		// leaves the box unchecked.
		if (item.commit_showName == 0) {
			nimingCb.setChecked(true);
		} else {
			nimingCb.setChecked(false);
		}
		// The listener is attached after setChecked, so the initial state set above does not write
		// back into the item.
		nimingCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					item.commit_showName = 0;
				} else {
					item.commit_showName = 1;
				}
			}
		});

		// Ratings start at 5 unless values were kept from an earlier view of this item. The chosen
		// values are kept when the view is handed back, and when the commit button is pressed.
		if (ratedItems.contains(item)) {
			goodsStarLy.setSelection(item.commit_goodsScore);
			storeStarLy.setSelection(item.commit_sellerService);
			deliveryStarLy.setSelection(item.commit_deliverService);
		} else {
			goodsStarLy.setSelection(5);
			storeStarLy.setSelection(5);
			deliveryStarLy.setSelection(5);
		}
		convertView.setTag(item);
		
		// isComment 0 shows the first-comment form with ratings, 1 shows the earlier comment with
		// its time and images plus a follow-up button, and any other value only hides the button.
		if(item.isComment == 0){
			//未评论过的，显示发表评论按钮
			commitBt.setVisibility(View.VISIBLE);
			commitBt.setText("评价");
			timeTv.setVisibility(View.GONE);
			historyTv.setVisibility(View.GONE);
			addTv.setVisibility(View.GONE);
			
		}else if(item.isComment == 1){
			//1，评过的，但还未追评，展示之前评价的源内容  和 追评按钮
			commitBt.setVisibility(View.VISIBLE);
			commitBt.setText("追加评价");
			
			timeTv.setText(TimeUtils.change1(item.createTime));
			historyTv.setText(item.content);
			
			timeTv.setVisibility(View.VISIBLE);
			historyTv.setVisibility(View.VISIBLE);
			addTv.setVisibility(View.VISIBLE);
			
			// A follow-up carries no ratings, so the three star rows are hidden.
			goodsStarMainLy.setVisibility(View.GONE);
			storeStarMainLy.setVisibility(View.GONE);
			deliveryStarMainLy.setVisibility(View.GONE);
			
			// The history grid gets an adapter only when the earlier comment has images; with null
			// imgs it stays empty.
			if(item.imgs != null){
				historyGv.setAdapter(new SimplePhotoAdapter(item.imgs));
			}
		}else{
			//追评过
			commitBt.setVisibility(View.GONE);
		}

		// The grid is given item.commit_photos itself, so photos added or removed through the
		// callback change the list this adapter reads.
		photosGv.setAdapter(new CommontPhotoAdapter(item.commit_photos, item));

		commitBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a first comment the current star selections are copied into the item just
				// before commit, so the submitted scores match what is on screen even if the row
				// was never recycled.
				if(item.isComment == 0){
					//未评论过的，提交评论和评分
					if (shopOrderCommontAdapterI != null) {
						item.commit_goodsScore = goodsStarLy.getSelection();
						item.commit_sellerService = storeStarLy.getSelection();
						item.commit_deliverService = deliveryStarLy.getSelection();
						shopOrderCommontAdapterI.commit(item);
					}
				}else if(item.isComment == 1){
					// A follow-up submission goes through commit2 and sends no star values.
					if (shopOrderCommontAdapterI != null) {
						shopOrderCommontAdapterI.commit2(item);
					}
				}
			}
		});

		// The shown text is read from item.commit_comment only when the row is bound; entering the
		// text is left to the callback.
		contentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shopOrderCommontAdapterI != null) {
					shopOrderCommontAdapterI.inputContent(item);
				}
			}
		});

		return convertView;
	}

	/**
	 * Reads the three star selections from a row that is about to be discarded into the item that
	 * row showed, then records the item so the next bind restores them.
	 */
	private void saveStars(View view, ShopOrderListBean.ShopOrderListBeanItem savedItem) {
		savedItem.commit_goodsScore = ((CommontStarLayout) view
				.findViewById(R.id.comment_goodsStarLy)).getSelection();
		savedItem.commit_sellerService = ((CommontStarLayout) view
				.findViewById(R.id.commont_storeStarLy)).getSelection();
		savedItem.commit_deliverService = ((CommontStarLayout) view
				.findViewById(R.id.commont_deliveryStarLy)).getSelection();
		ratedItems.add(savedItem);
	}

	/**
	 * Forwards an add-photo tap with the grid's adapter and item to the listener, or does nothing
	 * if none is set.
	 */
	private void startPhtoto(CommontPhotoAdapter adapter,
			ShopOrderListBean.ShopOrderListBeanItem item) {
		if (shopOrderCommontAdapterI != null) {
			shopOrderCommontAdapterI.startPhoto(adapter, item);
		}
	}

	/**
	 * 删除图片
	 */
	private void deletePhoto(CommontPhotoAdapter adapter,
			ShopOrderListBean.ShopOrderListBeanItem item, String path) {
		// Forwards a long-press delete with the photo path to the listener, or does nothing if
		// none is set.
		if (shopOrderCommontAdapterI != null) {
			shopOrderCommontAdapterI.deletePhoto(adapter, item, path);
		}
	}

	/**
	 * Implemented by the screen that hosts this list; the adapter never changes photos or sends
	 * comments itself.
	 */
	public interface ShopOrderCommontAdapterI {
		/**
		 * 增加图片
		 */
		public void startPhoto(CommontPhotoAdapter commontPhotoAdapter,
				ShopOrderListBean.ShopOrderListBeanItem item);

		/**
		 * 删除图片
		 */
		public void deletePhoto(CommontPhotoAdapter adapter,
				ShopOrderListBean.ShopOrderListBeanItem item, String path);

		/**
		 * 评论
		 */
		public void commit(ShopOrderListBean.ShopOrderListBeanItem item);
		
		public void commit2(ShopOrderListBean.ShopOrderListBeanItem item);
		
		public void inputContent(ShopOrderListBean.ShopOrderListBeanItem item);
	}

	/**
	 * Photo grid of one item: file paths decoded from local storage, plus a trailing add cell
	 * while fewer than five photos are held.
	 */
	public class CommontPhotoAdapter extends BaseAdapter {
		private List<String> mList;
		private ShopOrderListBean.ShopOrderListBeanItem item;

		public CommontPhotoAdapter(List<String> list, ShopOrderListBean.ShopOrderListBeanItem item) {
			mList = list;
			this.item = item;
		}

		@Override
		public int getCount() {
			// With five photos there is no add cell; otherwise one extra cell follows the photos,
			// so 3 photos give 4 cells and position 3 is the add button.
			if (mList.size() == 5)
				return 5;
			return mList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_column_photo, null);
			ImageView photoIv = (ImageView) convertView
					.findViewById(R.id.photoIv);
			// A full list shows every cell as a photo with the same tap and long-press actions as
			// the branch below.
			if (mList.size() == 5) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// inSampleSize 4 decodes each image at a quarter of its width and height, a
				// sixteenth of the pixels, which keeps thumbnails small in memory.
				opts.inSampleSize = 4;
				photoIv.setImageBitmap(BitmapFactory.decodeFile(
						mList.get(position), opts));
				photoIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageDetailActivity.startImageDetailActivity(context, mList.get(position), true);
					}
				});
				photoIv.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// A long press hands deletion to the listener together with this adapter
						// and the photo path.
						deletePhoto(CommontPhotoAdapter.this, item,
								mList.get(position));
						return true;
					}
				});
			} else {
				if (position < mList.size()) {
					BitmapFactory.Options opts1 = new BitmapFactory.Options();
					opts1.inSampleSize = 4;
					photoIv.setImageBitmap(BitmapFactory.decodeFile(
							mList.get(position), opts1));
					photoIv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageDetailActivity.startImageDetailActivity(context, mList.get(position), true);
						}
					});
					photoIv.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							deletePhoto(CommontPhotoAdapter.this, item,
									mList.get(position));
							return true;
						}
					});
				} else {
					// The cell just past the last photo shows the add icon, and tapping it asks
					// the listener to pick a photo for this item.
					photoIv.setImageResource(R.mipmap.apply_suopply);
					photoIv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startPhtoto(CommontPhotoAdapter.this, item);
						}
					});
				}

			}
			return convertView;
		}
	}
	
	/**
	 * Read-only grid of an earlier comment's images; the cells show their images and open the
	 * detail screen on tap, with no add or delete cell.
	 */
	public class SimplePhotoAdapter extends BaseAdapter {
		private List<String> mList;
		
		public SimplePhotoAdapter(List<String> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
			
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_column_photo, null);
			ImageView photoIv = (ImageView) convertView
					.findViewById(R.id.photoIv);
				// Each image is loaded through ImageLoderUtil from the string in the list, not
				// decoded from a local file as in CommontPhotoAdapter.
				ImageLoderUtil.displayImage(mList.get(position), photoIv);
				photoIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageDetailActivity.startImageDetailActivity(context, mList.get(position));
					}
				});
			return convertView;
		}
	}
}
