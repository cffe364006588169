/*
 * Shows the review form with a grid of up to five picked photos. The grid adapter holds the same
 * list object as the photos field. photoResult, called by BasePhotoActivity with a file path,
 * appends to that list and refreshes the grid. While fewer than five photos are held, a trailing
 * add cell calls startPhtoto. Tapping a photo opens it in ImageDetailActivity, and a long press
 * removes it from the shared list.
 */
package com.zennetro.chembeango.activity.shop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.BasePhotoActivity;
import com.zennetro.chembeango.base.ImageDetailActivity;
import com.zennetro.chembeango.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ShopNewCommontActivity extends BasePhotoActivity{

	private MyGridView photosGv;
	private ShopNewCommontPhotnAdapter photnAdapter;
	/**
	 * Shared by reference with the adapter, so adding or removing here changes what the grid shows
	 * after notifyDataSetChanged.
	 */
	private List<String> photos=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initData();
		initView();
	}
	
	@Override
	protected void initView() {
		addContentView(R.layout.activity_shop_commont);
		setTitleText("发表评价");
		setSimpleFinish();
		setTitleRightText("提交");
		setTitleRightTextOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		photosGv=(MyGridView) findViewById(R.id.shop_commont_photosGv);
		photnAdapter=new ShopNewCommontPhotnAdapter(photos);
		photosGv.setAdapter(photnAdapter);
	}
	
	@Override
	protected void photoResult(String realFile) {
		// The new path goes at the end, which puts it just before the add cell.
		photos.add(realFile);
		photnAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initData() {
		
	}
	
	class ShopNewCommontPhotnAdapter extends BaseAdapter{

		private List<String> list;
		
		public ShopNewCommontPhotnAdapter(List<String> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			// With exactly five photos there is no add cell. Otherwise one extra cell is added: 2
			// photos give 3 cells with the add cell at index 2, and 0 photos give only the add
			// cell.
			if(list.size()==5){
				return 5;
			}else{
				return list.size()+1;
			}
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
			// Each cell is inflated fresh and its listeners are bound to this position.
			View view=inflate(R.layout.item_column_photo);
			ImageView photoIv=(ImageView) view.findViewById(R.id.photoIv);
			if(list.size()==5){
				Options options=new Options();
				// inSampleSize 4 decodes at a quarter of the width and height, which is 1/16 of
				// the pixels, so thumbnails stay small in memory.
				options.inSampleSize=4;
				Bitmap bitMap=BitmapFactory.decodeFile(list.get(position), options);
				photoIv.setImageBitmap(bitMap);
				photoIv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ImageDetailActivity.startImageDetailActivity(THIS, list.get(position), true);
					}
				});
				photoIv.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// Removes by value. If the same path was picked twice, the first copy
						// goes.
						photos.remove(list.get(position));
						photnAdapter.notifyDataSetChanged();
						return true;
					}
				});
			}else{
				// Indexes below size are photos. The index equal to size is the trailing add cell.
				if(position<list.size()){
					Options options=new Options();
					options.inSampleSize=4;
					Bitmap bitMap=BitmapFactory.decodeFile(list.get(position), options);
					photoIv.setImageBitmap(bitMap);
					photoIv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ImageDetailActivity.startImageDetailActivity(THIS, list.get(position), true);
						}
					});
					photoIv.setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							photos.remove(list.get(position));
							photnAdapter.notifyDataSetChanged();
							return true;
						}
					});
				}else{
					photoIv.setImageResource(R.mipmap.apply_suopply);
					photoIv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The picked file comes back through photoResult.
							startPhtoto();
						}
					});
				}
			}
			return view;
		}
		
	}
	
}
