/*
 * Adapter that shows one section of a resume as three-line rows, where the type given at
 * construction picks which ResumeBean inner class each item is cast to and which of its fields
 * fill the three text views. Work and education entries marked as ongoing have the end of their
 * time range replaced with the localized "now" text. The third line is hidden for project and
 * language entries. Items in the list must be of the class that matches the type, or the cast
 * fails at bind time.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.mine.resume.ResumeLanguageActivity;
import com.zennetro.chembeango.base.ResuemProjectListItem;
import com.zennetro.chembeango.dto.ResumeBean;
import com.zennetro.chembeango.util.DataUtils;

import java.util.List;

public class ResumeProjectListAdapter extends BaseAdapter{
	private List<ResuemProjectListItem> list;
	private Context context;
	private int type;//1：工作经历,2：教育背景,3：项目经验,4：证书,5：培训经历,6:语言

	public ResumeProjectListAdapter(List<ResuemProjectListItem> list, Context context, int type) {
		super();
		this.list = list;
		this.context = context;
		this.type = type;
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
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			holder = new Holder();
			v = LayoutInflater.from(context).inflate(R.layout.item_resume_project_list, null);
			holder.firstTv = (TextView) v.findViewById(R.id.item_project_list_firstTv);
			holder.secondTv = (TextView) v.findViewById(R.id.item_project_list_secondTv);
			holder.thirdTv = (TextView) v.findViewById(R.id.item_project_list_thirdTv);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		// The third line is made visible first on every bind so that only the project and language
		// branches end up hiding it.
		holder.thirdTv.setVisibility(View.VISIBLE);
		if (type==1) {//工作经历
			ResumeBean.WorkexperienceBean data = (ResumeBean.WorkexperienceBean) list.get(position);
			holder.firstTv.setText(data.workTime);
			holder.secondTv.setText(data.companyName);
			holder.thirdTv.setText(data.jobTitle);
			
			// When stillOnJob is 1, only the part before the first "-" is kept; a workTime of
			// 2015.03-2018.06 shows as 2015.03- followed by the now text.
			if (data.stillOnJob==1) {
				String[] s = data.workTime.split("-");
				holder.firstTv.setText(s[0]+"-"+DataUtils.getInstance().getString("now"));
			}
		}else if (type == 3) {//项目经历
			ResumeBean.Projectexp data = (ResumeBean.Projectexp) list.get(position);
			holder.firstTv.setText(data.projectTime);
			holder.secondTv.setText(data.projectName);
			holder.thirdTv.setVisibility(View.GONE);
		} else if (type == 2) {//教育背景
			ResumeBean.Edubackground data = (ResumeBean.Edubackground) list.get(position);
			holder.firstTv.setText(data.studyTime);
			holder.secondTv.setText(data.schoolName);
			holder.thirdTv.setText(data.major);
			// Same rule as for work entries: the start of studyTime stays and the end is replaced
			// by the now text.
			if (data.stillInCollege==1) {
				String[] s = data.studyTime.split("-");
				holder.firstTv.setText(s[0]+"-"+DataUtils.getInstance().getString("now"));
			}
		} else if (type == 4) {//证书
			ResumeBean.Cert data = (ResumeBean.Cert) list.get(position);
			holder.firstTv.setText(data.timeToGet);
			holder.secondTv.setText(data.ceritification);
			// The localized score_m label, a space, and the score are joined into the third line.
			holder.thirdTv.setText(DataUtils.getInstance().getString("score_m")+" "+data.score);
		} else if (type == 5) {//培训经历
			ResumeBean.Train data = (ResumeBean.Train) list.get(position);
			holder.firstTv.setText(data.trainingTime);
			holder.secondTv.setText(data.courses);
			holder.thirdTv.setText(data.institution);
		} else if (type == 6) {//语言
			ResumeBean.Language data = (ResumeBean.Language) list.get(position);
			holder.firstTv.setText(data.language);
			// The stored mastery degree is turned into display text by
			// ResumeLanguageActivity.getLanguageDree before being shown.
			holder.secondTv.setText(ResumeLanguageActivity.getLanguageDree(data.masteryDegree));
			holder.thirdTv.setVisibility(View.GONE);
		}
		return v;
	}
	
	class Holder {
		TextView firstTv;
		TextView secondTv;
		TextView thirdTv;
	}
}
