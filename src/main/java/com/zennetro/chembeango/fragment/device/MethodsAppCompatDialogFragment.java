/*
 * Shows a dialog that lists methods fetched from the device, one page at a time, for the sample
 * passed in the arguments. onCreateView inflates the list and calls init, which builds the adapter
 * and sends the first request. The load-more footer then asks for each further page while more
 * remain and no request is in flight. Tapping a row asks the presenter for that method's details,
 * opens the details screen and closes the dialog.
 */
package com.zennetro.chembeango.fragment.device;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.CBGMethodDetailsActivity;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.presenter.MethodsPresenter;
import com.zennetro.chembeango.presenter.model.SearchMethods;
import com.zennetro.chembeango.presenter.model.SearchRequest;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.util.GsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

public class MethodsAppCompatDialogFragment extends AppCompatDialogFragment {
    RecyclerView recycler_view;

    /**
     * Set to true only when the rows received so far are fewer than the total the reply reports;
     * the footer listener checks it.
     */
    private boolean hasMore = false;//列表是否还有未加载的数据
    /**
     * True from sending a page request until its reply or error, so showing the footer again
     * cannot start a second request for the same page.
     */
    private boolean loading = false;
    CommonAdapter adapter;

    List<SearchMethods.HistoryListBean> datas;


    MethodsPresenter methodsPresenter;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * 1-based page number sent with the next request; it moves forward only after a page arrives
     * and more remain.
     */
    private int pageNum = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar has to be removed before the dialog's content is set, so it is done here
        // rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_methods, null);
        recycler_view = view.findViewById(R.id.recycler_view);
        init();
        return view;
    }



    //dialogFragment 宽高控制
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Takes 87% of the screen width, truncated toward zero; for example, 1080 px gives
            // 939.6, which becomes 939. The height follows the content.
            int width = (int) (dm.widthPixels * 0.87);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    SeparateMethodAllInput2Server.SampleInfoBean sampleInfoBean;
    private void init() {
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        datas = new ArrayList<>();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The sample is read from the "res" key. Without arguments no request is sent and the
            // list stays empty.
            sampleInfoBean = (SeparateMethodAllInput2Server.SampleInfoBean) arguments.getSerializable("res");
            getNextMethods();
        }


        adapter = new CommonAdapter<SearchMethods.HistoryListBean>(getContext(), R.layout.item_method, datas) {

            @Override
            protected void convert(ViewHolder holder,
                                   SearchMethods.HistoryListBean searchMethodsBean, int position) {
                List<SearchMethods.HistoryListBean.SolventListBean> solventList = searchMethodsBean.getSolventList();
                // uplanguage 1 picks getSolvent and any other value picks getSolventEn. The text
                // is written as "A : B" only when there are exactly two solvents; otherwise
                // textView21 is left unchanged.
                if(CBGApplication.uplanguage==1) {
                    if (solventList != null && solventList.size() == 2)
                        holder.setText(R.id.textView21, solventList.get(0).getSolvent() + " : " + solventList.get(1).getSolvent());
                }else {
                    if (solventList != null && solventList.size() == 2)
                        holder.setText(R.id.textView21, solventList.get(0).getSolventEn() + " : " + solventList.get(1).getSolventEn());
                }

                holder.setText(R.id.textView24, searchMethodsBean.getMethodName());

                holder.setText(R.id.textView23, searchMethodsBean.getTargetName());

                String s = searchMethodsBean.getUserName();
                // A null or empty user name is shown as "datacenter".
                s = TextUtils.isEmpty(s) ? "datacenter" : s;

                holder.setText(R.id.textView22, s);
            }

        };
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);

        mLoadMoreWrapper.setLoadMoreView(R.layout.myfoot_layout);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Both checks are needed because the footer can ask again while a page is still
                // loading or after the last page.
                if (hasMore && !loading)
                    getNextMethods();
            }
        });



        recycler_view.setAdapter(mLoadMoreWrapper);
        methodsPresenter=new MethodsPresenter();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The details request is started and the activity launched at once, without
                // waiting for the request. The dialog then dismisses itself.
                methodsPresenter.getCBGMethodDetails(datas.get(position).getMethodID());
                startActivity(new Intent(getContext(),CBGMethodDetailsActivity.class));
                dismiss();


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


    }

    private void getNextMethods() {

        if(sampleInfoBean==null) {
            return;
        }

            SearchRequest request = new SearchRequest();
            // Request code 334 goes both into the JSON body and into the bean id that
            // DeviceOperate sends.
            request.setRequest(334);
            request.setCAS(sampleInfoBean.getCAS());
            request.setProject(sampleInfoBean.getProject());
            request.setTargetName(sampleInfoBean.getTargetName());
            request.setTargetSmiles(sampleInfoBean.getTargetSmiles());

            request.setPageNum(pageNum);
            DeviceRequestBean bean = new DeviceRequestBean();
            bean.setId(request.getRequest());
            // The whole request, including pageNum, is serialized to JSON as the request string.
            bean.setRequestString(GsonUtil.obj2Json(request));
            loading = true;
            DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
                @Override
                public void onSuccess(String s) {
                    loading = false;

                    try {
                        SearchMethods methods= GsonUtil.stringToClass(SearchMethods.class, s);

                        // The page is appended to the rows already loaded. For example, with a
                        // total of 25 and pages of 10, the first reply leaves 10 < 25, so pageNum
                        // becomes 2. After the third reply there are 25 rows, so hasMore becomes
                        // false and the footer layout is set to 0.
                        datas.addAll(methods.getHistoryList());
                        if (datas.size() < methods.getTotal_number()) {
                            pageNum++;
                            hasMore = true;
                        } else {
                            hasMore=false;
                            mLoadMoreWrapper.setLoadMoreView(0);

                        }
                        mLoadMoreWrapper.notifyDataSetChanged();
                    }catch (Exception e){e.printStackTrace();}
                }

                @Override
                public void onError(String s) {
                    // On error only loading is reset. pageNum and hasMore stay as they were, so
                    // the next footer request asks for the same page again.
                    loading = false;

                }
            });


        }
}
