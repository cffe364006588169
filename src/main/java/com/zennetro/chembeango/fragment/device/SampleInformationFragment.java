/*
 * Collects the sample description for a device separation method: a project name, a privacy choice
 * and a list of compounds whose CAS numbers, names and drawn structures are typed or picked by the
 * user. Every edit is copied at once into the shared sampleInfoBean: row 0 of the list feeds the
 * bean's target fields, and row n (n ≥ 1) feeds recentList entry n-1. The bean is read by the
 * device search, posted over EventBus on request, and can be replaced wholesale by a restored
 * sticky event. EventBus registration happens last in initView, so sticky handlers find the views
 * and adapter ready; onDestroy unregisters and drops those sticky events.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.dto.machine.SampleInfoReactantBean;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.presenter.model.PostSampleInfoEvent;
import com.zennetro.chembeango.presenter.model.SearchMethods;
import com.zennetro.chembeango.presenter.model.SearchRequest;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.event.SampleInfoBeanEvent;
import com.zennetro.chembeango.presenter.model.event.UpdateSampleInfoNoDefaultName;
import com.zennetro.chembeango.presenter.modelloader.FtpType;
import com.zennetro.chembeango.util.GsonUtil;
import com.tencent.sonic.demo.BrowserActivity;
import com.tencent.sonic.demo.ChemDataEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SampleInformationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Reactant entries for rows 1 and up, kept as the same list object inside sampleInfoBean so
     * the row watchers and the bean always see one list.
     */
    List<SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean> recentList;
    SeparateMethodAllInput2Server.SampleInfoBean sampleInfoBean;
    /**
     * Rows shown by the RecyclerView; index 0 is the target compound, index 1 the first starting
     * compound, and added rows follow.
     */
    private List<SampleInfoReactantBean> datas = new ArrayList<>();
    RecyclerView mRecyclerView;
    private CommonAdapter adapter;
    RadioButton radioButotnInCompany;
    RadioButton radioButotnInSelf;
    EditText et_project_name;
    @SuppressLint("SimpleDateFormat")
    String projectName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView and reused, so initView and EventBus
        // registration run only on the first call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_sam_info, null, true);
            initView();
        }
        return contentView;
    }

    /**
     * Sends a method search to the device built from the current bean and, on a hit, opens the
     * methods dialog with that bean.
     */
    void search() {
        // At least one of CAS, project, target name or target SMILES must be set; the project
        // normally holds the default name, so this usually passes.
        boolean isEmpty = TextUtils.isEmpty(sampleInfoBean.getCAS()) && TextUtils.isEmpty(sampleInfoBean.getProject()) && TextUtils.isEmpty(sampleInfoBean.getTargetName()) && TextUtils.isEmpty(sampleInfoBean.getTargetSmiles());
        if (isEmpty) {
            Toast.makeText(getContext(), getString(R.string.input_des), Toast.LENGTH_SHORT).show();
            return;
        }

        dialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.show();
        SearchRequest searchRequest = new SearchRequest();
        // The request id is also used as the DeviceRequestBean id at bean.setId below.
        searchRequest.setRequest(334);
        searchRequest.setCAS(sampleInfoBean.getCAS());
        searchRequest.setProject(sampleInfoBean.getProject());
        searchRequest.setTargetName(sampleInfoBean.getTargetName());
        searchRequest.setTargetSmiles(sampleInfoBean.getTargetSmiles());
        searchRequest.setPageNum(1);
        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(searchRequest.getRequest());
        bean.setRequestString(GsonUtil.obj2Json((searchRequest)));
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String o) {
                try {
                    SearchMethods searchMethods = GsonUtil.stringToClass(SearchMethods.class, o);
                    int s = searchMethods.getSuccess();
                    // Only success 1 shows a result or a not-found message; any other value just
                    // closes the progress dialog.
                    if (s == 1) {
                        //获取参数，并查找
                        if (searchMethods.getHistoryList() == null || searchMethods.getTotal_number() == 0) {
                            Toast.makeText(getContext(), getString(R.string.not_find_methods), Toast.LENGTH_SHORT).show();
                        } else {
                            MethodsAppCompatDialogFragment historyDialogFragment = new MethodsAppCompatDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("res", sampleInfoBean);
                            historyDialogFragment.setArguments(bundle);
                            historyDialogFragment.show(getFragmentManager(), "MethodsAppCompatDialogFragment");
                        }
                    }
                    // The progress dialog is closed on every path, including parse failures in the
                    // catch block and onError.
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (dialog != null)
                        dialog.dismiss();
                }
            }

            @Override
            public void onError(String o) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    SweetAlertDialog dialog;

    /**
     * Sticky, so an event posted before this fragment registers is still delivered at
     * registration; it resets the project to today's date in yyyy-MM-dd form followed by _RP.
     */
    @Subscribe(sticky = true)
    public void updateSampleInfoName(UpdateSampleInfoNoDefaultName updateSampleInfoNoDefaultName) {
        projectName = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_RP";
        // Setting the text fires the project watcher, which also stores the new name in
        // sampleInfoBean.
        et_project_name.setText(projectName);
    }

    private void initView() {
        sampleInfoBean = new SeparateMethodAllInput2Server.SampleInfoBean();
        mRecyclerView = (RecyclerView) findViewById(R.id.samInfo_reactantLv);
        radioButotnInCompany = (RadioButton) findViewById(R.id.radio_in_company);
        radioButotnInSelf = (RadioButton) findViewById(R.id.radio_in_self);
        et_project_name = (EditText) findViewById(R.id.et_project_name);
        ImageView iv_search = (ImageView) findViewById(R.id.imageView7);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Checking the company button stores security 0; unchecking it stores 1, matching the
        // default of 1 set below.
        radioButotnInCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sampleInfoBean.setSecurity(0);
                } else
                    sampleInfoBean.setSecurity(1);
            }
        });
        projectName = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "_NP";
        // The watcher is attached before setText so the default date_NP name reaches
        // sampleInfoBean through it.
        et_project_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                sampleInfoBean.setProject(name);
            }
        });
        et_project_name.setText(projectName);
        ImageView iv_add = (ImageView) findViewById(R.id.samInfo_addIv);
        sampleInfoBean.setSecurity(1);
        sampleInfoBean.setCAS("");
        sampleInfoBean.setTargetName("");
        sampleInfoBean.setMDL("");
        sampleInfoBean.setTargetMolfile("");
        sampleInfoBean.setTargetSmiles("");
        recentList = new ArrayList<>();
        sampleInfoBean.setReactantList(recentList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SampleInfoReactantBean reactantBean = new SampleInfoReactantBean();
        // uplanguage 1 selects the Chinese titles; any other value uses the English ones.
        if (CBGApplication.uplanguage == 1) {
            reactantBean.setTitle("目标化合物");
            datas.add(reactantBean);
            SampleInfoReactantBean reactantBean2 = new SampleInfoReactantBean();
            reactantBean2.setTitle("起始化合物");
            datas.add(reactantBean2);
        } else {
            reactantBean.setTitle("Target compound");
            datas.add(reactantBean);
            SampleInfoReactantBean reactantBean2 = new SampleInfoReactantBean();
            reactantBean2.setTitle("Starting compound");
            datas.add(reactantBean2);
        }
        mRecyclerView.setAdapter(adapter = new CommonAdapter<SampleInfoReactantBean>(getContext(), R.layout.item_saminfo_reactant, datas) {
            @Override
            protected void convert(ViewHolder holder, SampleInfoReactantBean o, int position) {
                EditText editText = (EditText) holder.getView(R.id.et_cas);
                // A recycled row view still carries the previous binding's watchers in its tags;
                // removing them first stops the setText calls below from writing this row's text
                // into another row's data.
                TextWatcher casTextWatcher = (MyTextWatcher) (editText.getTag());
                if (casTextWatcher != null) {
                    editText.removeTextChangedListener(casTextWatcher);
                }
                EditText et_Name = (EditText) holder.getView(R.id.et_Name);
                TextWatcher et_NameTextWatcher = (MyTextWatcher) (et_Name.getTag());
                if (et_NameTextWatcher != null) {
                    et_Name.removeTextChangedListener(et_NameTextWatcher);
                }
                holder.setText(R.id.item_samInfo_titleIv, o.getTitle());
                holder.setText(R.id.et_cas, o.getCas());
                holder.setText(R.id.et_Name, o.getName());
                // A stored bitmap wins; with no bitmap and no URL a null bitmap is set, clearing
                // the image; only a URL without a bitmap is loaded through Glide.
                if (o.getImage() != null || TextUtils.isEmpty(o.getImageUrl())) {
                    holder.setImageBitmap(R.id.iv_chem, o.getImage());
                } else {
                    Glide.with(getActivity()).load(new FtpType(o.getImageUrl())).into((ImageView) holder.getView(R.id.iv_chem));
                }
                // The delete icon appears only from index 2 on, so the target row and the first
                // starting compound cannot be removed.
                if (position > 1) {
                    holder.setVisible(R.id.item_samInfo_deleteIv, true);
                } else {
                    holder.setVisible(R.id.item_samInfo_deleteIv, false);

                }
                holder.setOnClickListener(R.id.iv_chem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 在浏览器中打开分子编辑页面
                        String host = TempDatas.host;
                        String url = "";
                        if (TextUtils.isEmpty(host)) {
                            if (getContext() == null)
                                return;
                            host = getContext().getSharedPreferences("chembean", Context.MODE_PRIVATE).getString("host", "");
                        }
                        if (!TextUtils.isEmpty(host))
                            url = "http://" + host + ":9512/santai_molview";
                        if (TextUtils.isEmpty(url))
                            url = "http://molview.org/";
                        Intent intent = new Intent(getContext(), BrowserActivity.class);
                        intent.putExtra("param_url", url);
                        intent.putExtra("param_mode", 0);
                        // The row position travels with the intent; onReceivedChemDataEvent later
                        // maps the event's position to a row the same way as the watchers.
                        intent.putExtra("position", position);
                        intent.putExtra("mol", o.getMOL());
                        intent.putExtra("clickTime", System.currentTimeMillis());
                        startActivityForResult(intent, -1);
                    }
                });
                // CAS 号的 EditText
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                // MyTextWatcher keeps the bound position as pos, so each watcher writes only to
                // its own row.
                TextWatcher et_Cas = new MyTextWatcher(position) {
                    @Override
                    public void afterTextChanged(Editable s) {
                        SampleInfoReactantBean bean = datas.get(pos);
                        String cas = s.toString();
                        bean.setCas(cas);
                        HttpLoggingInterceptor.Logger.DEFAULT.log(pos + "  " + cas + "  " + datas.get(pos).getCas());

                        if (pos == 0)
                            sampleInfoBean.setCAS(cas);
                        else {
                            // Pads recentList so index pos-1 exists; for example typing in row 3
                            // with an empty list adds three blank entries before setting entry 2.
                            while (recentList.size() <= pos - 1) {
                                recentList.add(new SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean());
                            }
                            recentList.get(pos - 1).setReactantCAS(cas);
                        }
                    }
                };
                editText.setTag(et_Cas);
                editText.addTextChangedListener(et_Cas);
                TextWatcher et_NameWatcher = new MyTextWatcher(position) {
                    @Override
                    public void afterTextChanged(Editable s) {
                        SampleInfoReactantBean bean = datas.get(pos);
                        String name = s.toString();
                        bean.setName(name);
                        HttpLoggingInterceptor.Logger.DEFAULT.log(pos + "  " + name + "  " + datas.get(pos).getName());
                        // Names are copied as typed, so clearing the field also clears the name
                        // in sampleInfoBean.
                        if (name != null) {
                            // Row 0 is the target compound; other rows map to recentList index
                            // pos-1.
                            if (pos == 0)
                                sampleInfoBean.setTargetName(name);
                            else {
                                while (recentList.size()  <= pos - 1)
                                    recentList.add(new SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean());

                                SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean reactantListBean = recentList.get(pos - 1);
                                if (reactantListBean != null) {
                                    reactantListBean.setReactantName(name);
                                } else {
                                    SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean listBean = new SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean();
                                    listBean.setReactantName(name);
                                    recentList.add(pos - 1, listBean);
                                }
                            }
                        }
                    }
                };
                et_Name.setTag(et_NameWatcher);
                et_Name.addTextChangedListener(et_NameWatcher);
                holder.setOnClickListener(R.id.item_samInfo_deleteIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row and its reactant entry; since position is at least 2
                        // here, the entry removed is recentList index position-1, when present.
                        datas.remove(position);
                        notifyDataSetChanged();
                        if (position - 1 < recentList.size())
                            recentList.remove(position - 1);
                    }
                });
            }
        });
        iv_add.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Receives a drawn structure on the main thread and stores its SMILES and molfile by the same
     * row mapping as the watchers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedChemDataEvent(ChemDataEvent event) {
        int position = event.getPosition();
        if (position == 0) {
            sampleInfoBean.setTargetSmiles(event.getSmiles());
            sampleInfoBean.setTargetMolfile(event.getMol());

        } else {
            // 要预留值
            while (recentList.size() <= position - 1)
                recentList.add(new SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean());

            SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean reactantListBean = recentList.get(position - 1);
            if (reactantListBean != null) {
                reactantListBean.setReactantMolfile(event.getMol());
                reactantListBean.setReactantSmiles(event.getSmiles());
            }
        }
        // Decodes only the Base64 text after the first comma of the image data, which then becomes
        // the row's bitmap.
        byte[] bytes = Base64.decode(event.getImageData().split(",")[1], Base64.DEFAULT);// 切割掉 前面的 字符串
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        datas.get(position).setImage(bitmap);
        datas.get(position).setMOL(event.getMol());
        // A full refresh rebinds the row, which then shows the bitmap through the image branch in
        // convert.
        adapter.notifyDataSetChanged();
    }

    /**
     * Removing the sticky events keeps a later instance from restoring stale sample data or
     * resetting its project name.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(SampleInfoBeanEvent.class);
        EventBus.getDefault().removeStickyEvent(UpdateSampleInfoNoDefaultName.class);

    }

    /**
     * Fills a blank project with the default name, both in the bean and the field, then posts the
     * bean for whichever subscriber builds the request.
     */
    @Subscribe
    public void onSampleInfoPost2Request(PostSampleInfoEvent event) {
        if (TextUtils.isEmpty(sampleInfoBean.getProject())) {
            sampleInfoBean.setProject(projectName);
            et_project_name.setText(projectName);
        }
        EventBus.getDefault().post(sampleInfoBean);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Appends a starting-compound row at the end; its reactant entry is created only when the
        // user edits or draws it.
        if (id == R.id.samInfo_addIv) {
            SampleInfoReactantBean bean = new SampleInfoReactantBean();
            bean.setTitle(CBGApplication.uplanguage == 1 ? "起始化合物" : "Starting compound");
            datas.add(bean);
            adapter.notifyItemInserted(datas.size() - 1);
        }
    }

    /**
     * Restores a saved sample: the rows are replaced, the reactant entries are copied into the
     * existing recentList so the watchers keep working, and the restored bean takes over as
     * sampleInfoBean.
     */
    @Subscribe(sticky = true)
    public void restoreSampleInfoFormMethod(SampleInfoBeanEvent sampleInfoBeanEvent) {
        List<SampleInfoReactantBean> recyclerViewDatas = sampleInfoBeanEvent.getRecyclerDatas();
        datas.clear();
        datas.addAll(recyclerViewDatas);
        adapter.notifyDataSetChanged();
        SeparateMethodAllInput2Server.SampleInfoBean sampleInfoBean2DeviceServer = sampleInfoBeanEvent.getSampleInfoBean2DeviceServer();
        recentList.clear();
        recentList.addAll(sampleInfoBean2DeviceServer.getReactantList());
        sampleInfoBean = sampleInfoBean2DeviceServer;
        sampleInfoBean.setReactantList(recentList);
        // The project name is taken from the field rather than the restored bean.
        sampleInfoBean.setProject(et_project_name.getText().toString());
        // Checking a radio button fires the company listener, which sets security again to match.
        if (sampleInfoBean2DeviceServer.getSecurity() == 0)
            radioButotnInCompany.setChecked(true);
        else
            radioButotnInSelf.setChecked(true);
    }
}
