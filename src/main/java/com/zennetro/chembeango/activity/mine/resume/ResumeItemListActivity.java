/*
 * Shows a fixed list of resume choices, selected by a numeric type, and hands the chosen keys back
 * to the caller as one comma-joined string. The caller starts it through startForResult. initData
 * reads the extras; initView fills the list, wires the adapter and the click handlers, and then
 * initSelect restores the earlier choice. The list and selects fields are shared state: selects
 * holds the chosen items in the order they were picked, and each item's select flag, shown by the
 * adapter, is kept in step with it. In multi-select mode each chosen item also gets a chip with a
 * delete button in the flow layout.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.ResumeItemAdapter;
import com.zennetro.chembeango.dto.ResumeItem;
import com.zennetro.chembeango.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ResumeItemListActivity extends ResumeBaseActivity {

    /**
     * Result code set on save. Callers compare resultCode against this value, not RESULT_OK,
     * before they read the values extra.
     */
    public static final int RESULT_CODE = 128;
    private ListView listView;
    /**
     * Items for the current type. initList fills it once, before the adapter is built from it.
     */
    private List<ResumeItem> list = new ArrayList<>();
    /**
     * Chosen items in the order they were picked, which is also the order of the keys in the saved
     * string. It can hold items that are not in list, which initSelect creates for earlier values
     * that match no entry.
     */
    private List<ResumeItem> selects = new ArrayList<>();
    private ResumeItemAdapter adapter;
    /**
     * True means single choice, which is also the default when the extra is missing. False means
     * multiple choice with chips.
     */
    private boolean SelectOnce;//单选还是 多选
    private FlowLayout flowLayout;
    /**
     * Previously chosen keys, comma-separated, as the caller passed them. It may be null or empty.
     */
    private String values;//选中的value
    /**
     * 1：目前求职状态,2：婚姻状况,3：期望工作性质,4：期望职位类别,5:期望工作条件
     * 6：最高学历 7:熟悉语言 8:熟练程度
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initList, the adapter and initSelect all read
        // type, SelectOnce and values.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        SelectOnce = getIntent().getBooleanExtra("SelectOnce", true);
        values = getIntent().getStringExtra("values");
        // A missing type gives -1, which matches no branch in initList and leaves the list empty.
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_resume_item_list);
        setTitleText(getString("please_select"));
        setTitleRightText(getString("save"));
        setSimpleFinish();
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        listView = (ListView) findViewById(R.id.listView);
        // The list must be filled before the adapter is built and before initSelect matches
        // earlier values against it.
        initList();
        adapter = new ResumeItemAdapter(list, this, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResumeItem resumeItem = list.get(position);
                // Clicking an item that is already chosen does nothing in either mode. In multi
                // mode the chip's delete button is the only way to unselect an item.
                if (!selects.contains(resumeItem)) {
                    // Single choice clears every flag and the whole selection, then marks just the
                    // clicked item. No chip is added, because initSelect keeps the flow layout
                    // hidden in this mode.
                    if (SelectOnce) {//单选
                        for (ResumeItem listBean : list) {
                            listBean.setSelect(false);
                        }
                        selects.clear();
                        resumeItem.setSelect(true);
                        selects.add(resumeItem);
                        adapter.notifyDataSetChanged();
                    } else {
                        // For type 4 at most five items can be chosen. The check runs before the
                        // add, so a size of 0 to 4 accepts a new item, while at size 5 the toast
                        // appears and nothing changes.
                        if (type == 4 && selects.size() > 4) {
                            showToast(getString("more_five"));
                            return;
                        }
                        resumeItem.setSelect(true);
                        selects.add(resumeItem);
                        adapter.notifyDataSetChanged();
                        // The chip is added after the item is already in selects, so its delete
                        // button can remove it again.
                        addFlowLayoutItem(resumeItem);
                    }
                }
            }
        });
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the keys of the chosen items with commas, then cuts off the trailing
                // comma. Example: keys English and French give "English,French," and then
                // "English,French". With nothing chosen s stays empty, the cut is skipped and an
                // empty string is returned.
                String s = "";
                for (ResumeItem selBean : selects) {
                    s += selBean.getKey() + ",";
                }
                if (!TextUtils.isEmpty(s))
                    s = s.substring(0, s.lastIndexOf(","));
                Intent intent = new Intent();
                intent.putExtra("values", s);
                // Saving sets RESULT_CODE even for an empty selection, so the caller replaces its
                // value with an empty string.
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
        // Runs only after the adapter exists, because restoring a selection calls
        // notifyDataSetChanged on it.
        initSelect();
    }

    /**
     * Builds one chip that shows the item's key, appends it to the flow layout and makes the
     * layout visible. The caller is responsible for adding the item to selects. The chip's delete
     * button undoes the selection: it clears the flag, drops the item from selects, refreshes the
     * rows and removes the chip, and it hides the layout once selects is empty.
     */
    private void addFlowLayoutItem(ResumeItem resumeItem) {
        final View view = inflate(R.layout.item_resume_list_flow);
        TextView textView = (TextView) view.findViewById(R.id.flow_Tv);
        View delete = view.findViewById(R.id.flow_deleteRl);
        textView.setText(resumeItem.getKey());
        flowLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flowLayout.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeItem.setSelect(false);
                selects.remove(resumeItem);
                adapter.notifyDataSetChanged();
                flowLayout.removeView(view);
                if (selects.size() == 0)
                    flowLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Restores the caller's earlier choice. In single mode the flow layout is hidden and nothing
     * is marked. In multi mode values is split on commas. A key found in the list marks that item
     * and adds a chip. An unknown key becomes a new item that shows only as a chip but is still
     * saved. Many keys are language-specific labels, so a value stored under the other language
     * lands in this second case. The type 4 limit is not checked here.
     */
    private void initSelect() {
        if (SelectOnce) {//单选
            flowLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(values)) {
                flowLayout.setVisibility(View.VISIBLE);
                String[] vs = values.split(",");
                for (String v : vs) {
                    ResumeItem resumeItem = contains(v);
                    if (resumeItem != null) {
                        addFlowLayoutItem(resumeItem);
                        resumeItem.setSelect(true);
                        selects.add(resumeItem);
                        adapter.notifyDataSetChanged();
                    } else {//没有包含 在列表里
                        // Keeps an earlier value that matches no entry, so saving does not drop
                        // it. It gets a chip but no list row.
                        resumeItem = new ResumeItem(v, "");
                        resumeItem.setSelect(true);
                        selects.add(resumeItem);
                        addFlowLayoutItem(resumeItem);
                    }
                }
            } else {
                flowLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Linear search of list by exact, case-sensitive key match. It returns the first hit, or null
     * if none matches. Only list is searched, not selects.
     */
    private ResumeItem contains(String value) {
        for (ResumeItem resumeItem : list) {
            if (resumeItem.getKey().equals(value)) {
                return resumeItem;
            }
        }
        return null;
    }

    /**
     * Fills list for the given type. Each loader adds Chinese labels when getLanguage() returns 1
     * and English ones otherwise. Any other type leaves the list empty.
     */
    private void initList() {
        if (type == 1) {
            initFindWorkState();
        } else if (type == 2) {
            initMarriageState();
        } else if (type == 3) {
            initJobNature();
        } else if (type == 4) {
            initJobType();
        } else if (type == 5) {//期望工作条件
            initSalary();
        } else if (type == 6) {//最高学历
            initEduDegress();
        } else if (type == 7) {//熟悉语言
            initLanguages();
        } else if (type == 8) {//熟悉程度
            initDegress();
        }
    }

    /**
     * Type 1. Both branches add three entries in the same order, with the second argument empty.
     */
    private void initFindWorkState() {
        if (getLanguage() == 1) {
            list.add(new ResumeItem("目前正在找工作", ""));
            list.add(new ResumeItem("观望有好机会会考虑", ""));
            list.add(new ResumeItem("我目前不想换工作", ""));
        } else {
            list.add(new ResumeItem("Is currently looking for work", ""));
            list.add(new ResumeItem("Wait and see,have a good chance to consider", ""));
            list.add(new ResumeItem("I do not want to change jobs at the moment", ""));
        }

    }

    /**
     * Type 3. Its four entries line up one-to-one across the two languages.
     */
    private void initJobNature() {
        if (getLanguage() == 1) {
            list.add(new ResumeItem("不限", ""));
            list.add(new ResumeItem("全职", ""));
            list.add(new ResumeItem("兼职", ""));
            list.add(new ResumeItem("实习", ""));
        } else {
            list.add(new ResumeItem("Any", ""));
            list.add(new ResumeItem("Full time", ""));
            list.add(new ResumeItem("Part time", ""));
            list.add(new ResumeItem("Internship", ""));
        }

    }

    /**
     * Type 2. Its three entries line up one-to-one across the two languages.
     */
    private void initMarriageState() {
        if (getLanguage() == 1) {
            list.add(new ResumeItem("未婚", ""));
            list.add(new ResumeItem("已婚", ""));
            list.add(new ResumeItem("保密", ""));
        } else {
            list.add(new ResumeItem("Unmarried", ""));
            list.add(new ResumeItem("Married", ""));
            list.add(new ResumeItem("Secret", ""));
        }

    }

    /**
     * Type 5. Most range keys are identical in both languages; only the top bracket differs. A
     * saved range therefore usually still matches after the language changes.
     */
    private void initSalary() {
        if (getLanguage() == 1) {
            list.add(new ResumeItem("1500-3000", ""));
            list.add(new ResumeItem("3000-5000", ""));
            list.add(new ResumeItem("5000-8000", ""));
            list.add(new ResumeItem("8000-10000", ""));
            list.add(new ResumeItem("10000以上", ""));
        } else {
            list.add(new ResumeItem("1500-3000", ""));
            list.add(new ResumeItem("3000-5000", ""));
            list.add(new ResumeItem("5000-8000", ""));
            list.add(new ResumeItem("8000-10000", ""));
            list.add(new ResumeItem("More than 10000", ""));
        }

    }

    /**
     * Type 4, the only type with a selection limit in the click handler. Both branches add 38
     * entries in the same order.
     */
    private void initJobType() {
        if (getLanguage() == 1) {
            list.add(new ResumeItem("研发", ""));
            list.add(new ResumeItem("博士后", ""));
            list.add(new ResumeItem("科研助理", ""));
            list.add(new ResumeItem("市场", ""));
            list.add(new ResumeItem("销售", ""));
            list.add(new ResumeItem("总经理/合伙人/高级管理者", ""));
            list.add(new ResumeItem("分公司/办公处负责人", ""));
            list.add(new ResumeItem("总助/董秘", ""));
            list.add(new ResumeItem("管理培训生", ""));
            list.add(new ResumeItem("实习", ""));
            list.add(new ResumeItem("临床研究/协调/数据分析", ""));
            list.add(new ResumeItem("注册（药品/医疗器械）", ""));
            list.add(new ResumeItem("知识产权/专利/商标", ""));
            list.add(new ResumeItem("翻译", ""));
            list.add(new ResumeItem("编辑", ""));
            list.add(new ResumeItem("质量管理/质量控制", ""));
            list.add(new ResumeItem("分析检测", ""));
            list.add(new ResumeItem("运营", ""));
            list.add(new ResumeItem("关务（报关/清关）", ""));
            list.add(new ResumeItem("采购", ""));
            list.add(new ResumeItem("物流", ""));
            list.add(new ResumeItem("生产", ""));
            list.add(new ResumeItem("工程", ""));
            list.add(new ResumeItem("安全", ""));
            list.add(new ResumeItem("技术支持", ""));
            list.add(new ResumeItem("客服", ""));
            list.add(new ResumeItem("咨询", ""));
            list.add(new ResumeItem("公关/媒体", ""));
            list.add(new ResumeItem("政府关系", ""));
            list.add(new ResumeItem("行政/人事", ""));
            list.add(new ResumeItem("猎头", ""));
            list.add(new ResumeItem("人力资源", ""));
            list.add(new ResumeItem("培训", ""));
            list.add(new ResumeItem("IT", ""));
            list.add(new ResumeItem("财务", ""));
            list.add(new ResumeItem("投资", ""));
            list.add(new ResumeItem("法务", ""));
            list.add(new ResumeItem("认证", ""));
        } else {
            list.add(new ResumeItem("Research and development", ""));
            list.add(new ResumeItem("Postdoctoral", ""));
            list.add(new ResumeItem("Research assistant", ""));
            list.add(new ResumeItem("Market", ""));
            list.add(new ResumeItem("Sales", ""));
            list.add(new ResumeItem("General Manager/Partner/Senior Manager", ""));
            list.add(new ResumeItem("Branch/Office person in charge", ""));
            list.add(new ResumeItem("General manager assistant/Chairman secretary", ""));
            list.add(new ResumeItem("Management Trainee", ""));
            list.add(new ResumeItem("Internship", ""));
            list.add(new ResumeItem("Clinical research/coordination/data analysis", ""));
            list.add(new ResumeItem("Register(medicine/medical device)", ""));
            list.add(new ResumeItem("Intellectual property/patents/trademarks", ""));
            list.add(new ResumeItem("Translation", ""));
            list.add(new ResumeItem("Editor", ""));
            list.add(new ResumeItem("Quality management/quality control", ""));
            list.add(new ResumeItem("Analysis and testing", ""));
            list.add(new ResumeItem("Operation", ""));
            list.add(new ResumeItem("Customs(customs/customs clearance)", ""));
            list.add(new ResumeItem("Purchase", ""));
            list.add(new ResumeItem("Logistics", ""));
            list.add(new ResumeItem("Produce", ""));
            list.add(new ResumeItem("Engineering", ""));
            list.add(new ResumeItem("Safety", ""));
            list.add(new ResumeItem("Technical Support", ""));
            list.add(new ResumeItem("Customer service", ""));
            list.add(new ResumeItem("Advisory", ""));
            list.add(new ResumeItem("Public relation/Media", ""));
            list.add(new ResumeItem("Government Relations", ""));
            list.add(new ResumeItem("Administration/personnel", ""));
            list.add(new ResumeItem("Headhunter", ""));
            list.add(new ResumeItem("Human Resources", ""));
            list.add(new ResumeItem("Training", ""));
            list.add(new ResumeItem("IT", ""));
            list.add(new ResumeItem("Finance", ""));
            list.add(new ResumeItem("Investment", ""));
            list.add(new ResumeItem("Legal", ""));
            list.add(new ResumeItem("Certification", ""));
        }

    }

    /**
     * Type 6. Both branches add nine entries, ending with the same key, MBA.
     */
    private void initEduDegress() {
        if (getLanguage() == 1) {
            list.add(new ResumeItem("初中及以下", ""));
            list.add(new ResumeItem("高中", ""));
            list.add(new ResumeItem("中技", ""));
            list.add(new ResumeItem("中专", ""));
            list.add(new ResumeItem("大专", ""));
            list.add(new ResumeItem("本科", ""));
            list.add(new ResumeItem("硕士", ""));
            list.add(new ResumeItem("博士", ""));
            list.add(new ResumeItem("MBA", ""));
        } else {
            list.add(new ResumeItem("Junior high school and below", ""));
            list.add(new ResumeItem("High school", ""));
            list.add(new ResumeItem("Technical secondary school", ""));
            list.add(new ResumeItem("Secondary school", ""));
            list.add(new ResumeItem("College", ""));
            list.add(new ResumeItem("Undergraduate", ""));
            list.add(new ResumeItem("Masters degree", ""));
            list.add(new ResumeItem("Doctors degree", ""));
            list.add(new ResumeItem("MBA", ""));
        }

    }

    /**
     * Type 7. ResumeLanguageActivity opens it in single mode and shows the returned key text
     * directly.
     */
    private void initLanguages() {
        if (getLanguage() == 1) {
            list.add(new ResumeItem("普通话", ""));
            list.add(new ResumeItem("英语", ""));
            list.add(new ResumeItem("日语", ""));
            list.add(new ResumeItem("俄语", ""));
            list.add(new ResumeItem("阿拉伯语", ""));
            list.add(new ResumeItem("法语", ""));
            list.add(new ResumeItem("德语", ""));
            list.add(new ResumeItem("西班牙语", ""));
            list.add(new ResumeItem("葡萄牙语", ""));
            list.add(new ResumeItem("意大利语", ""));
        } else {
            list.add(new ResumeItem("Mandarin", ""));
            list.add(new ResumeItem("English", ""));
            list.add(new ResumeItem("Japanese", ""));
            list.add(new ResumeItem("Russian", ""));
            list.add(new ResumeItem("Arabic", ""));
            list.add(new ResumeItem("French", ""));
            list.add(new ResumeItem("German", ""));
            list.add(new ResumeItem("Spanish", ""));
            list.add(new ResumeItem("Portuguese", ""));
            list.add(new ResumeItem("Italian", ""));
        }

    }

    /**
     * Type 8 passes the codes 1 to 4 as the first argument and the label as the second, while
     * every other type leaves the second argument empty. ResumeLanguageActivity stores the
     * returned value and displays it through getLanguageDree, which maps the codes 1 to 4 to these
     * same labels.
     */
    private void initDegress() {
        if (getLanguage() == 1) {
            list.add(new ResumeItem("1", "一般"));
            list.add(new ResumeItem("2", "良好"));
            list.add(new ResumeItem("3", "熟练"));
            list.add(new ResumeItem("4", "精通"));
        } else {
            list.add(new ResumeItem("1", "General"));
            list.add(new ResumeItem("2", "Good"));
            list.add(new ResumeItem("3", "Skilled"));
            list.add(new ResumeItem("4", "Proficient"));
        }

    }

    @Override
    protected void photoResult(String imagePath) {

    }

    /**
     * activity:页面
     * type:type
     * values:原选中的值
     * SelectOnce:true 单选，false 多选
     */
    public static void startForResult(int type, String values, boolean SelectOnce, Activity activity, int requestCode) {
        // The extra keys here must match the ones read in initData. The caller receives the answer
        // in onActivityResult with the given requestCode and, on save, RESULT_CODE.
        Intent intent = new Intent(activity, ResumeItemListActivity.class);
        intent.putExtra("values", values);
        intent.putExtra("SelectOnce", SelectOnce);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }
}
