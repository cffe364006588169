/*
 * Renders synthesis entries as list rows: a title, a picture strip built from semicolon-separated
 * image strings, the author, and one text line per material and per target. All of these are
 * appended into LinearLayouts through static helpers on SynBeanBaseActivity. Rows are recycled
 * through a Holder tag, so the appended children must be cleared before a recycled row is filled
 * again. Tapping a row starts SynBeanActivity with the entry's id, author and both image strings
 * as extras. Field labels are fetched from DataUtils by key on each bind.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.chemical.SynBeanActivity;
import com.zennetro.chembeango.activity.chemical.SynBeanBaseActivity;
import com.zennetro.chembeango.dto.MaterialList;
import com.zennetro.chembeango.dto.SynBeanList;
import com.zennetro.chembeango.dto.TargetList;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

public class SynBeanListAdapter extends BaseAdapter {

	private Context context;
	private List<SynBeanList> list;

	public SynBeanListAdapter(List<SynBeanList> list, Context context) {
		super();
		this.list = list;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_synbean_list, null);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.synbean_titleTv);
			holder.imgsLy = (LinearLayout) convertView
					.findViewById(R.id.synbean_imgsLy);
			holder.authorTv = (TextView) convertView
					.findViewById(R.id.synbean_authorTv);
			holder.materialLy = (LinearLayout) convertView
					.findViewById(R.id.synbean_materialLy);
			holder.targetLy = (LinearLayout) convertView
					.findViewById(R.id.synbean_targetLy);
			holder.author_mTv = (TextView) convertView
					.findViewById(R.id.synbean_author_mTv);
			holder.params_mTv = (TextView) convertView
					.findViewById(R.id.synbean_params_mTv);
			holder.yuanliao_mTv = (TextView) convertView
					.findViewById(R.id.synbean_yuanliao_mTv);
			holder.zhiliang1_mTv = (TextView) convertView
					.findViewById(R.id.synbean_zhiliang1_mTv);
			holder.dangliang_mTv = (TextView) convertView
					.findViewById(R.id.synbean_dangliang_mTv);
			holder.zhiliang2_mTv = (TextView) convertView
					.findViewById(R.id.synbean_zhiliang2_mTv);
			holder.target_mTv = (TextView) convertView
					.findViewById(R.id.synbean_target_mTv);
			holder.shoulv_mTv = (TextView) convertView
					.findViewById(R.id.synbean_shoulv_mTv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// The image strip and both text lists are built by appending children, so a recycled
			// row is emptied first; without this its old images and lines would stay and the new
			// ones would follow them. A freshly inflated row starts empty, so only this branch
			// needs the clearing.
			holder.imgsLy.removeAllViews();
			holder.materialLy.removeAllViews();
			holder.targetLy.removeAllViews();
		}
		final SynBeanList bean = list.get(position);
		holder.titleTv.setText(bean.getTitle());
		// The strip reads left to right as starting materials, one arrow, then products. The arrow
		// is added even when an image string is empty, so an entry with no images shows only the
		// arrow.
		addMaterialImg(holder.imgsLy, bean.getMaterialImg());
		SynBeanBaseActivity.addArrowimg(holder.imgsLy, context);
		addMaterialImg(holder.imgsLy, bean.getTargetImg());
		holder.authorTv.setText(bean.getAuthor());
		// One line per material with its name, quality and equivalent, then one per target with
		// its name, quality and yield. Both lists must be non-null; an empty list just adds no
		// lines.
		for (MaterialList m : bean.getMaterialList()) {
			SynBeanBaseActivity.addTextView(holder.materialLy, m.getMaterial(), m.getQuality(),
					m.getEquivalent(), context);
		}

		for (TargetList t : bean.getTargetList()) {
			SynBeanBaseActivity.addTextView(holder.targetLy, t.getTarget(), t.getTargetQuality(),
					t.getYield(), context);
		}
		// A new listener is set on every bind so that it captures this position's bean; a recycled
		// row's old listener is replaced rather than kept.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SynBeanActivity.class);
				intent.putExtra("id", bean.getId());
				intent.putExtra("author", bean.getAuthor());
				intent.putExtra("materialImg", bean.getMaterialImg());
				intent.putExtra("targetImg", bean.getTargetImg());
				context.startActivity(intent);
			}
		});
		holder.author_mTv.setText(DataUtils.getInstance().getString(
				"publisher"));
		holder.params_mTv
				.setText(DataUtils.getInstance().getString("params"));
		holder.yuanliao_mTv.setText(DataUtils.getInstance().getString(
				"yuanliao"));
		holder.zhiliang1_mTv.setText(DataUtils.getInstance().getString(
				"zhiliang"));
		holder.dangliang_mTv.setText(DataUtils.getInstance().getString(
				"dangliang"));
		holder.zhiliang2_mTv.setText(DataUtils.getInstance().getString(
				"zhiliang"));
		holder.target_mTv.setText(DataUtils.getInstance().getString(
				"target_goods"));
		holder.shoulv_mTv
				.setText(DataUtils.getInstance().getString("shoulv"));
		return convertView;
	}

	/**
	 * Splits a semicolon-separated string of image references and adds each image, with a plus
	 * icon between neighbours and none after the last. For example "a;b;c" yields a, plus, b,
	 * plus, c. Null or empty input adds nothing, and split drops trailing empty parts, so "a;b;"
	 * gives two images and one plus.
	 */
	private void addMaterialImg(LinearLayout imgsLy, String imgs) {
		if (TextUtils.isEmpty(imgs)) {
			return;
		}
		String[] arrs = imgs.split(";");
		for (int i = 0; i < arrs.length; i++) {
			SynBeanBaseActivity.addChemicalImg(imgsLy, arrs[i], context);
			if (i != arrs.length - 1) {
				SynBeanBaseActivity.addAddimg(imgsLy, context);
			}
		}
	}

	/**
	 * Child views looked up once per inflated row; the three LinearLayouts are containers whose
	 * children are rebuilt on every bind.
	 */
	class Holder {
		TextView titleTv;
		TextView authorTv;
		TextView author_mTv;
		TextView params_mTv;
		TextView yuanliao_mTv;
		TextView zhiliang1_mTv;
		TextView dangliang_mTv;
		TextView zhiliang2_mTv;
		TextView target_mTv;
		TextView shoulv_mTv;
		LinearLayout imgsLy;
		LinearLayout materialLy;
		LinearLayout targetLy;
	}
}
