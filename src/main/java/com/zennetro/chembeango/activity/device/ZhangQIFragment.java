/*
 * Shows a dialog form that collects contact and project details for an order and submits them.
 * init fills a shared list of eight InvoiceTypeData rows, which the adapter renders and edits in
 * place. The save button checks the required rows, copies the row values by position into a
 * ZqRequest and passes it to InvoicePresenter with three values read from the fragment arguments.
 * The dialog closes itself two seconds after submitting. onStart sizes the dialog window each time
 * the fragment starts.
 */
package com.zennetro.chembeango.activity.device;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.shop.CommonTextAndEditTextDelegate;
import com.zennetro.chembeango.presenter.InvoicePresenter;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.wordpress.android.util.ToastUtils;

/**
 * 账期
 */
@EFragment(R.layout.fragment_onlyrecyclerview_zq)
public class ZhangQIFragment extends DialogFragment {
    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @ViewById(R.id.tv_save)
    TextView tv_save;

    /**
     * Backing list that the adapter shares and edits in place. The save handler reads it by index,
     * so the order rows are added in must match the ZqRequest setters used there.
     */
    private ArrayList<InvoiceTypeData> data;

    private MultiItemTypeAdapter<InvoiceTypeData> multiItemTypeAdapter;


    /**
     * getDialog() returns null when the fragment is not shown as a dialog, so the window is only
     * resized when a dialog exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 75% of the screen width, truncated to int. For example, 1080 px gives
            // 810 px. The height wraps the form.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @AfterViews
    void init() {
        // The arguments must contain orderId, companyName and isAccunts. All three are passed to
        // the presenter unchanged when the user saves.
        String id = getArguments().getString("orderId");

        String compayName = getArguments().getString("companyName");
        String isAccunts = getArguments().getString("isAccunts");

        //设置横向分割线
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        data = new ArrayList<>();
        // The adapter holds the same list object, so rows added below appear once it is attached
        // at the setAdapter call.
        multiItemTypeAdapter = new MultiItemTypeAdapter<>(getContext(), data);
        // A single delegate renders every row, and each row is given type 1.
        multiItemTypeAdapter.addItemViewDelegate(new CommonTextAndEditTextDelegate());
        InvoiceTypeData data1 = new InvoiceTypeData();
        data1.setFiled("联系人");
        data1.setType(1);
        // Only the first two rows are marked required. The save handler checks isMustInput, so the
        // other six may be left empty.
        data1.setMustInput(true);
        this.data.add(data1);


        InvoiceTypeData data2 = new InvoiceTypeData();
        data2.setFiled("联系方式");
        data2.setMustInput(true);
        data2.setType(1);
        // Prefilled with CBGApplication.account, so it passes the required check unless the user
        // clears it.
        data2.setValue(CBGApplication.account);
        this.data.add(data2);


        InvoiceTypeData data3 = new InvoiceTypeData();
        data3.setFiled("联系地址");
        data3.setType(1);
        this.data.add(data3);


        InvoiceTypeData data4 = new InvoiceTypeData();
        data4.setFiled("项目组名称");
        data4.setType(1);
        this.data.add(data4);


        InvoiceTypeData data5 = new InvoiceTypeData();
        data5.setFiled("项目组负责人");
        data5.setType(1);
        this.data.add(data5);


        InvoiceTypeData data6 = new InvoiceTypeData();
        data6.setFiled("负责人联系方式");
        data6.setType(1);
        this.data.add(data6);


        InvoiceTypeData data7 = new InvoiceTypeData();
        data7.setFiled("业务员联系方式");
        data7.setType(1);
        this.data.add(data7);


        InvoiceTypeData data8 = new InvoiceTypeData();
        data8.setFiled("业务员名称");
        data8.setType(1);
        this.data.add(data8);


        mRecyclerView.setAdapter(multiItemTypeAdapter);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onClick(View v) {

                // Stops at the first required row whose value is empty, shows a toast built from
                // that row's field name, re-enables the button and submits nothing.
                for (InvoiceTypeData datum : data) {
                    v.setEnabled(false);
                    if (datum.isMustInput() && TextUtils.isEmpty(datum.getValue())) {
                        ToastUtils.showToast(getContext(), datum.getFiledName() + "不能为空");
                        v.setEnabled(true);
                        return;
                    }
                }
                // The indexes 0 to 7 follow the order the rows were added in init: contact,
                // contact method, address, project name, project lead, lead's contact, salesman
                // contact and salesman name.
                ZqRequest invoiceInforData = new ZqRequest();
                invoiceInforData.setName(data.get(0).getValue());
                invoiceInforData.setContect(data.get(1).getValue());
                invoiceInforData.setAddress(data.get(2).getValue());
                invoiceInforData.setProjectName(data.get(3).getValue());
                invoiceInforData.setProjectUser(data.get(4).getValue());
                invoiceInforData.setProjectUserContect(data.get(5).getValue());
                invoiceInforData.setSalesmanContect(data.get(6).getValue());
                invoiceInforData.setSalesmanName(data.get(7).getValue());


                InvoicePresenter presenter = new InvoicePresenter();
                // Nothing here observes the presenter's result. The dialog closes on a timer
                // whatever happens to the request.
                presenter.addAccountsForApp(invoiceInforData, id, compayName, isAccunts);

                // After 2 seconds, on the main thread, the dialog is dismissed and the button is
                // enabled again. Until then the button stays disabled, which blocks repeat
                // submits.
                Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (v == null) {
                            return;
                        }

                        dismiss();
                        v.setEnabled(true);
                    }
                });
            }
        });
    }

}
