/*
 * Lists one kind of résumé entry for one résumé, chosen by the "type" extra (work, education,
 * project, certificate, training or language), and routes taps to the matching editor screen.
 * onCreate reads the extras, binds an adapter to the list field and then calls getData, which
 * posts to the endpoint for that type and refills the list from the parsed response. Tapping an
 * item opens its editor with the entry as JSON and isFirst false, and the add row opens it with
 * null and true. A long press offers delete, which posts the entry id and a server type code and
 * then reloads through refresh, which is public so it can be called from outside this class.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ResumeProjectListAdapter;
import com.zennetro.chembeango.base.ResuemProjectListItem;
import com.zennetro.chembeango.dto.ResumeBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种经历列表界面（工作经历、教育经历、项目经历、证书列表等）
 * 
 */
public class ResumeExperienceListActivity extends ResumeBaseActivity{

	/**
	 * Résumé id, passed as cvId to every editor and request. It is not the entry id that delete
	 * sends. The onItemClick parameter named id hides this field, so the listeners qualify it with
	 * the class name.
	 */
	private int id; // 简历ID
	/**
	 * Any value outside 1 to 6 leaves the title null, and getData then returns without sending a
	 * request.
	 */
	private int type; // 经历类型（1:工作经历, 2:教育经历, 3:项目经历, 4:证书列表, 5:培训经历, 6:语言列表）
	private String title; // 标题内容
	private ListView listView; // 列表视图
	private ResumeProjectListAdapter adapter; // 列表适配器
	/**
	 * The adapter holds this same list object, so getData clears and refills it in place and then
	 * calls notifyDataSetChanged. Each bean type added here exposes the id that delete reads.
	 */
	private List<ResuemProjectListItem> list=new ArrayList<ResuemProjectListItem>(); // 经历列表
	private LinearLayout add_experienceLy; // 添加经历布局

	/**
	 * Screen type codes 1 to 6. delete maps them to different server codes: work 2, education 3,
	 * project 4, language 5, certificate 6, training 7.
	 */
	public static final int WORK=1; // 工作经历类型
	public static final int Cert=4; // 证书列表类型
	public static final int PROJECT=3; // 项目经历类型
	public static final int EDUCATION=2; // 教育经历类型
	public static final int Train=5; // 培训经历类型
	public static final int Language=6; // 语言列表类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(); // 初始化要显示的数据
		initView(); // 初始化页面上要显示的控件
		getData(); // 获取经历列表数据
	}

	@Override
	protected void initData() {
		type=getIntent().getIntExtra("type", WORK); // 获取经历类型，默认为工作经历
		id=getIntent().getIntExtra("id", 0); // 获取简历ID
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_resume_project_list); // 添加布局
		setSimpleFinish();
		// 根据经历类型设置标题
		if (type == WORK) {
			title=getString("work_experience");
		} else if (type == EDUCATION) {
			title=getString("edu_backg");
		} else if (type == PROJECT) {
			title=getString("project_exp");
		} else if (type == Cert) {
			title=getString("cert");
		} else if (type == Train) {
			title=getString("train_exp");
		} else if (type == Language) {
			title=getString("language");
		}
		setTitleText(title);

		add_experienceLy=(LinearLayout) findViewById(R.id.resume_add_experienceLy);
		// 设置添加按钮文本为“添加+标题”（语言为1时不加空格，其他语言加空格）
		if (getLanguage() == 1) {
			setTextViewText(R.id.project_list_addTv, getString("add") + title);
		} else {
			setTextViewText(R.id.project_list_addTv, getString("add") + " " + title);
		}
		listView=(ListView) findViewById(R.id.listView);

		adapter=new ResumeProjectListAdapter(list, this,type);
		listView.setAdapter(adapter);
		// ListView点击事件，打开对应的编辑页面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == WORK) { // 工作经历
					// The tapped entry is serialised back to JSON so the editor can parse it into
					// its own bean type. isFirst false makes the editor fill its fields and send
					// the entry id.
					ResumeWorkExperienceActivity.start(false, JSON.toJSONString(list.get(position)), THIS, ResumeExperienceListActivity.this.id);
				} else if (type == EDUCATION) { // 教育经历
					ResumeEduBackgroundActivity.start(false, JSON.toJSONString(list.get(position)), THIS,
							ResumeExperienceListActivity.this.id);
				} else if (type == PROJECT) { // 项目经历
					ResumeProjectActivity.start(false, JSON.toJSONString(list.get(position)), THIS, ResumeExperienceListActivity.this.id);
				}else if (type == Cert) { // 证书
					ResumeCertActivity.start(false, JSON.toJSONString(list.get(position)), THIS, ResumeExperienceListActivity.this.id);
				} else if (type == Train) { // 培训经历
					ResumeTrainActivity.start(false, JSON.toJSONString(list.get(position)), THIS, ResumeExperienceListActivity.this.id);
				} else if (type == Language) { // 语言
					ResumeLanguageActivity.start(false, JSON.toJSONString(list.get(position)), THIS, ResumeExperienceListActivity.this.id);
				}
			}
		});
		
		// 添加按钮点击事件，打开对应的新增页面
		add_experienceLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == WORK) { // 工作经历
					// Passing null makes start skip the bean extra, so the editor starts from an
					// empty bean.
					ResumeWorkExperienceActivity.start(true, null, THIS, ResumeExperienceListActivity.this.id);
				} else if (type == EDUCATION) { // 教育经历
					ResumeEduBackgroundActivity.start(true, null, THIS, ResumeExperienceListActivity.this.id);
				} else if (type == PROJECT) { // 项目经历
					ResumeProjectActivity.start(true, null, THIS, ResumeExperienceListActivity.this.id);
				}else if (type == Cert) { // 证书
					ResumeCertActivity.start(true, null, THIS, ResumeExperienceListActivity.this.id);
				} else if (type == Train) { // 培训经历
					ResumeTrainActivity.start(true, null, THIS, ResumeExperienceListActivity.this.id);
				} else if (type == Language) { // 语言
					ResumeLanguageActivity.start(true, null, THIS, ResumeExperienceListActivity.this.id);
				}

			}
		});
		
		// 长按条目，显示删除选项
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				String[] items=new String[] { getString("delete") }; // 删除
				OptionsPopupDialog.newInstance(THIS, items)
						.setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
							@Override
							public void onOptionsItemClicked(int which) {
								if (which == 0) { // 点击删除
									delete(position); // 删除选中的经历
								}
							}
						}).show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;
			}
		});

	}

	/**
	 * 启动页面
	 * 
	 * @param context 上下文
	 * @param id 简历ID
	 * @param type 经历类型
	 */

	public static void startActivity(Context context, int id, int type) {
		Intent intent=new Intent(context, ResumeExperienceListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * 获取经历列表数据
	 */

	private void getData(){
		String url="";
		// 根据类型设置对应的API地址
		if (type == ResumeExperienceListActivity.WORK) { // 工作经历
			url=Urls.getCVWorkExperience();
		} else if (type == ResumeExperienceListActivity.EDUCATION) { // 教育经历
			url=Urls.getCVEducation();
		} else if (type == ResumeExperienceListActivity.PROJECT) { // 项目经历
			url=Urls.getCVProjectExperience();
		} else if (type == ResumeExperienceListActivity.Cert) { // 证书
			url=Urls.getCVCertification();
		} else if (type == ResumeExperienceListActivity.Train) { // 培训经历
			url=Urls.getCVTraining();
		} else if (type == ResumeExperienceListActivity.Language) { // 语言
			url=Urls.getCVLanguage();
		} else {
			// An unknown type returns without a request, so the list stays as it is.
			return;
		}

		JSONObject json=new JSONObject();
		json.put("userId", Constant.UserId); // 用户ID
		json.put("cvId", id); // 简历ID
		json.put("version", Version.getVersionCode(THIS)); // 版本号
		json.put("language", getLanguage()); // 语言
		json.put("deviceType", 4); // 设备类型

		doPost(url, json.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String response, int action) {
				// The list is cleared only on success, so a failed reload keeps the previous items
				// on screen.
				list.clear();
				// 根据类型解析不同的数据结构
				if (type == ResumeExperienceListActivity.WORK) { // 工作经历
					// Each branch parses the response as a JSON array of the bean class for this
					// type. addAll compiles only because each bean class is a
					// ResuemProjectListItem.
					List<ResumeBean.WorkexperienceBean> weList=JSON.parseArray(response, ResumeBean.WorkexperienceBean.class);
					list.addAll(weList);
				} else if (type == ResumeExperienceListActivity.EDUCATION) { // 教育经历
					List<ResumeBean.Edubackground> weList=JSON.parseArray(response, ResumeBean.Edubackground.class);
					list.addAll(weList);
				} else if (type == ResumeExperienceListActivity.PROJECT) { // 项目经历
					List<ResumeBean.Projectexp> weList=JSON.parseArray(response, ResumeBean.Projectexp.class);
					list.addAll(weList);
				}else if (type == ResumeExperienceListActivity.Cert) { // 证书
					List<ResumeBean.Cert> weList=JSON.parseArray(response, ResumeBean.Cert.class);
					list.addAll(weList);
				} else if (type == ResumeExperienceListActivity.Train) { // 培训经历
					List<ResumeBean.Train> weList=JSON.parseArray(response, ResumeBean.Train.class);
					list.addAll(weList);
				} else if (type == ResumeExperienceListActivity.Language) { // 语言
					List<ResumeBean.Language> weList=JSON.parseArray(response, ResumeBean.Language.class);
					list.addAll(weList);
				}
				adapter.notifyDataSetChanged(); // 通知适配器数据更新

			}

			@Override
			public void requestFailed(String response, int action) {
				showToast(response); // 显示错误消息

			}

		});

	}

	@Override
	protected void photoResult(String path) {

	}

	/**
	 * 刷新页面（重新获取数据）
	 */
	
	public void refresh(){
		getData();
	}

	/**
	 * 删除经历
	 * 
	 * @param position 要删除的经历在列表中的位置
	 */

	private void delete(int position){
		JSONObject json=new JSONObject();
		json.put("userId", Constant.UserId); // 用户ID
		json.put("version", Version.getVersionCode(THIS)); // 版本号
		json.put("language", getLanguage()); // 语言
		json.put("deviceType", 4); // 设备类型
		// position is the index captured at long-press time, read against the list's contents when
		// the delete option is chosen.
		json.put("id", this.list.get(position).id); // 经历记录ID
		if (type == ResumeExperienceListActivity.WORK) { // 工作经历
			json.put("type", 2); 
		} else if (type == ResumeExperienceListActivity.EDUCATION) { // 教育经历
			json.put("type", 3);
		} else if (type == ResumeExperienceListActivity.PROJECT) { // 项目经历
			json.put("type", 4);
		} else if (type == ResumeExperienceListActivity.Cert) { // 证书
			json.put("type", 6);
		} else if (type == ResumeExperienceListActivity.Train) { // 培训经历
			json.put("type", 7);
		} else if (type == ResumeExperienceListActivity.Language) { // 语言
			json.put("type", 5);
		}

		doPost(Urls.deleteVC(), json.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String response, int action) {
				// The résumé is refreshed through ActivityManager first, then this list reloads
				// through getData. A failure leaves the list unchanged and shows the response.
				ActivityManager.getInstance().refreshResume(); // 刷新简历信息
				refresh(); // 刷新列表

			}

			@Override
			public void requestFailed(String response, int action) {
				showToast(response); // 显示错误消息

			}

		});
	}

}
