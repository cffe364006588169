/*
 * Shows a contact list grouped by sort letter and implements SectionIndexer, where a section
 * number is the character code of an entry's first sort letter. getView shows the letter header
 * only on the first row of each group, found through getPositionForSection. For that reason, the
 * list passed in or given to updateListView must keep entries with the same letter next to each
 * other. Avatars load through Glide, and entries whose type is 1 hide the related tag.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.UserSortModel;
import com.zennetro.chembeango.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSortAdapter extends BaseAdapter implements SectionIndexer {
	private List<UserSortModel> list = null;
	private Context mContext;
	private List<UserSortModel> selectedUsers = new ArrayList<UserSortModel>();
	private String language;

	public UserSortAdapter(Context mContext, List<UserSortModel> list, String language) {
		this.mContext = mContext;
		this.list = list;
		this.language = language;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<UserSortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		UserSortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_sortuser, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			viewHolder.tv_related = (TextView) view.findViewById(R.id.tv_related);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: with sort letters A, A, B, row 1 has section 'A', whose first position is
			// 0, so only rows 0 and 2 show a header.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(this.list.get(position).getName());
		// setText receives an int here, so it is read as a string resource id.
		viewHolder.tv_related.setText(CommonUtils.getStringResId(mContext, "related", language));

		//Glide加载图片
		Glide.with(mContext).load(list.get(position).getAvatar()).error(R.mipmap.icon330).into(viewHolder.iv_avatar);
		if(list.get(position).getType() == 1){
			viewHolder.tv_related.setVisibility(View.GONE);
		}else{
			viewHolder.tv_related.setVisibility(View.VISIBLE);
		}

		return view;

	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView iv_avatar;
		TextView tv_related;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the raw first character, not upper-cased, and throws if the sort letters string
		// is empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first match is the smallest position; it compares
		// against the upper-cased first character, and -1 means no entry has that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// The string must have at least one non-blank character, or substring throws; "zhang"
		// gives "Z" and "3m" gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made by the caller change what the
	 * adapter holds.
	 */
	public List<UserSortModel> getChoiceUsers() {
		return selectedUsers;
	}
}
