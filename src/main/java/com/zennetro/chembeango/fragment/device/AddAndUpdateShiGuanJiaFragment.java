/*
 * A form for adding or editing one tube rack type. setData builds eleven input rows and two button
 * rows in a fixed order, and every switch in the file picks the rack field by row index. When a
 * sticky UpdateEvent arrives, its item fills the rows and the shared request, and the name row is
 * locked. Typing copies each value into its row's InvoiceTypeData. Saving checks the rows, parses
 * them into request and sends it through TubeRackViewModel.addOrUpdate. The observer then shows
 * the server's error text, or closes the host activity when there is none.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseRecyclerViewFragment;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.JiaoZhunEvent;
import com.zennetro.chembeango.presenter.model.TubeRackResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.TubeRackViewModel;
import com.zennetro.chembeango.presenter.model.event.UpdateEvent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.util.ToastUtils;

public class AddAndUpdateShiGuanJiaFragment extends BaseRecyclerViewFragment<InvoiceTypeData> {
    /**
     * Created in setData. Its add LiveData reports the result of each addOrUpdate call to the
     * observer registered there.
     */
    TubeRackViewModel rongJiViewModel;
    /**
     * One bean shared by the update handler and save. Each fills it field by field from the rows,
     * so values from an earlier fill stay until they are overwritten.
     */
    TubeRackResponse.RackTypeListBean request = new TubeRackResponse.RackTypeListBean();
    /**
     * Sticky, so EventBus delivers the last posted UpdateEvent during the register call at the end
     * of setData, even if it was posted before this fragment existed. The loop bound data.size()-1
     * visits rows 0 to 11. Row 11 is a button and matches no case.
     */
    @Subscribe(sticky = true)
    public void onReceivedUpdateEvent(UpdateEvent event) {
        TubeRackResponse.RackTypeListBean item = (TubeRackResponse.RackTypeListBean) event.getItem();
        for (int i = 0; i < data.size()-1; i++) {
            InvoiceTypeData invoiceTypeData = data.get(i);
            switch (i) {
                case 0:
                    invoiceTypeData.setEditable(false);
                    // Row 0 is made read-only, so an existing rack keeps its name while the other
                    // fields change.
                    invoiceTypeData.setValue(item.getRacks());
                    request.setRacks(invoiceTypeData.getValue());
                    break;
                case 1:
                    // Each number is turned into text for the row, then parsed back into request,
                    // so request holds what the row shows. For example, a collection volume of 1.5
                    // becomes "1.5" and then 1.5 again, and a diameter of 12 becomes "12" and then
                    // 12.
                    invoiceTypeData.setValue(String.valueOf(item.getCollectionVolume()));
                    request.setCollectionVolume(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 2:
                    invoiceTypeData.setValue(String.valueOf(item.getTubeVolume()));
                    request.setTubeVolume(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 3:
                    invoiceTypeData.setValue(String.valueOf(item.getTubeDiameter()));
                    request.setTubeDiameter(Integer.parseInt(invoiceTypeData.getValue()));
                    break;
                case 4:
                    invoiceTypeData.setValue(String.valueOf(item.getTubeHeight()));
                    request.setTubeHeight(Integer.parseInt(invoiceTypeData.getValue()));
                    break;
                case 5:
                    invoiceTypeData.setValue(String.valueOf(item.getRows()));
                    request.setRows(Integer.parseInt(invoiceTypeData.getValue()));
                    break;
                case 6:
                    invoiceTypeData.setValue(String.valueOf(item.getColumns()));
                    request.setColumns(Integer.parseInt(invoiceTypeData.getValue()));
                    break;
                case 7:
                    invoiceTypeData.setValue(String.valueOf(item.getOffsetX()));
                    request.setOffsetX(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 8:
                    invoiceTypeData.setValue(String.valueOf(item.getOffsetY()));
                    request.setOffsetY(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 9:
                    invoiceTypeData.setValue(String.valueOf(item.getSpacingX()));
                    request.setSpacingX(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 10:
                    invoiceTypeData.setValue(String.valueOf(item.getSpacingY()));
                    request.setSpacingY(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
            }
        }
        // Replaces the 432 set in setData, so a request filled from an existing item goes out with
        // 434.
        request.setRequest(434);
        // Redraws the list so the rows show the loaded values and the locked state of row 0.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistering and clearing the sticky event together keep the next instance of this form
        // from being filled with the same item.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(UpdateEvent.class);
        super.onDestroy();
    }

    /**
     * The order rows are added in defines the indices that the update handler, the input delegate
     * and save switch on. Inserting or moving a row shifts every one of those cases.
     */
    @Override
    public void setData() {
        mAdapter.addItemViewDelegate(new TextAndInutDelegate());
        mAdapter.addItemViewDelegate(new ButtonDelegate());
        // Default request code for a new rack. The update handler later overwrites it with 434.
        request.setRequest(432);
        InvoiceTypeData data0 = new InvoiceTypeData();
        data0.setFiled(getString(R.string.name));
        data0.setMustInput(true);
        data0.setValue("");
        data.add(data0);

        InvoiceTypeData data1 = new InvoiceTypeData();
        data1.setFiled(getString(R.string.shoujitiji));
        data1.setMustInput(true);
        data.add(data1);

        InvoiceTypeData data2 = new InvoiceTypeData();
        data2.setFiled(getString(R.string.sgtj));
        data2.setMustInput(true);
        data.add(data2);

        InvoiceTypeData data3 = new InvoiceTypeData();
        data3.setFiled(getString(R.string.sgzj));
        data3.setMustInput(true);
        data.add(data3);

        InvoiceTypeData data4 = new InvoiceTypeData();
        data4.setFiled(getString(R.string.sggd));
        data4.setMustInput(true);
        data.add(data4);

        InvoiceTypeData data5 = new InvoiceTypeData();
        data5.setFiled(getString(R.string.line));
        data5.setMustInput(true);
        data.add(data5);

        InvoiceTypeData data6 = new InvoiceTypeData();
        data6.setFiled(getString(R.string.column));
        data6.setMustInput(true);
        data.add(data6);

        InvoiceTypeData data7 = new InvoiceTypeData();
        data7.setFiled(getString(R.string.offsetx));
        data7.setMustInput(true);
        data.add(data7);

        InvoiceTypeData data8 = new InvoiceTypeData();
        data8.setFiled(getString(R.string.offsety));
        data8.setMustInput(true);
        data.add(data8);

        InvoiceTypeData data9 = new InvoiceTypeData();
        data9.setFiled(getString(R.string.spacingx));
        data9.setMustInput(true);
        data.add(data9);

        InvoiceTypeData data10 = new InvoiceTypeData();
        data10.setFiled(getString(R.string.spacingy));
        data10.setMustInput(true);
        data.add(data10);

        // Rows 11 and 12 are type 1, so ButtonDelegate draws them. save stops at data.size()-2, so
        // they are never checked.
        InvoiceTypeData data11 = new InvoiceTypeData();
        data11.setFiled(getString(R.string.save_santai));
        data11.setType(1);
        data.add(data11);

        InvoiceTypeData data12 = new InvoiceTypeData();
        data12.setFiled(getString(R.string.adjustment));
        data12.setType(1);
        data.add(data12);

        // Needed because the rows were added straight into data after the adapter already existed.
        mAdapter.notifyDataSetChanged();

        rongJiViewModel = new TubeRackViewModel();
        // Bound to this fragment's lifecycle. A non-empty error message shows a toast and leaves
        // the form open. An empty one means success and closes the host activity.
        rongJiViewModel.getaddLiveData().observe(this, new Observer<TubeRackResponse.RackTypeListBean>() {
            @Override
            public void onChanged(@Nullable TubeRackResponse.RackTypeListBean bean) {
                if (!TextUtils.isEmpty(bean.getErrorMsg())) {
                    ToastUtils.showToast(getContext(), bean.getErrorMsg());
                } else {
                    getActivity().finish();
                }
            }
        });
        // Must come after the rows exist, because registering delivers any pending sticky
        // UpdateEvent at once and its handler reads data by index.
        EventBus.getDefault().register(this);

    }

    /**
     * Draws type 0 rows: a title, plus an input field whose keyboard and enabled state depend on
     * the row index and the row's flags.
     */
    private class TextAndInutDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTypeData invoiceTypeData, final int i) {
            // Row 10 is the last input row, so its keyboard shows Done.
            if (i == 10) {
                EditText editText = holder.getView(R.id.et_input);
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            // Row 0 takes plain text. Every other row accepts signed numbers, and
            // rows 1, 2 and 7-10 also accept a decimal point.
            if (i != 0) {
                ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                        | ((i < 3 || i > 6) ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
            } else {
                ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // Required rows get "(*)" after the title.
            if (invoiceTypeData.isMustInput()) {
                holder.setText(R.id.tv_title, invoiceTypeData.getFiledName() + "(*)");
            } else {
                holder.setText(R.id.tv_title, invoiceTypeData.getFiledName());
            }
            // A reused row still carries the watcher of the row it showed before: removed, so setting this
            // row's text does not write it into that row
            ((EditText) holder.getView(R.id.et_input)).removeTextChangedListener((MyTextWatcher) holder.getView(R.id.et_input).getTag(R.id.et_input));
            holder.setText(R.id.et_input, invoiceTypeData.getValue());
            // Only row 0 is ever set non-editable in this file, by the update handler. It is then
            // disabled and drawn gray, and editable rows are blue.
            holder.getView(R.id.et_input).setEnabled(invoiceTypeData.isEditable());
            holder.setTextColor(R.id.et_input, ContextCompat.getColor(invoiceTypeData.isEditable() ? getContext() : getContext(), invoiceTypeData.isEditable() ? R.color.blue : R.color.gray));
            // Writes every edit back into this row's InvoiceTypeData. save reads values from data
            // rather than from the views, so text typed into a row that scrolls away is kept.
            MyTextWatcher watcher = new MyTextWatcher(){
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        invoiceTypeData.setValue("");
                    } else {
                        invoiceTypeData.setValue(s.toString());
                    }
                }
            };
            ((EditText) holder.getView(R.id.et_input)).addTextChangedListener(watcher);
            // Kept on the field so the next bind of this reused row can remove it
            holder.getView(R.id.et_input).setTag(R.id.et_input, watcher);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_textandedittext;
        }
    }

    /**
     * Draws type 1 rows, using the position to decide what the button does.
     */
    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTypeData invoiceTypeData, int i) {
            holder.setText(R.id.button3, invoiceTypeData.getFiledName());
            // Position 11 is the save button and asks for confirmation first. Any other button
            // row, here only position 12, posts a sticky JiaoZhunEvent.
            if (i == 11) {
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(final View v) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
                        sweetAlertDialog.setTitleText(R.string.wether_save)
                                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The tapped button is passed on so save can disable it.
                                        save(v);
                                        sweetAlertDialog.dismiss();
                                    }
                                }).setCancelButton(getString(R.string.no), null).show();


                    }
                });
            } else
                holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posted sticky, so a subscriber that registers later still receives it.
                        EventBus.getDefault().postSticky(new JiaoZhunEvent());
                    }
                });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_button;
        }
    }

    @SuppressLint("CheckResult")
    private void save(final View v){
        for (int i = 0; i < data.size() - 2; i++) {
            InvoiceTypeData index = data.get(i);
            if (TextUtils.isEmpty(index.getValue())) {
                ToastUtils.showToast(getContext(), index.getFiledName() + getString(R.string.not_null));
                return;
            }
            // Rejects values made only of a sign and/or a point. For example, "-." is refused,
            // while "-.5" passes and parses to -0.5.
            if ("+".equals(index.getValue()) || "-".equals(index.getValue()) || ".".equals(index.getValue()) || "+.".equals(index.getValue()) || "-.".equals(index.getValue())) {
                ToastUtils.showToast(getContext(), index.getFiledName() + getString(R.string.not_only_symbol));
                return;
            }
            // The parse calls assume numeric text. Only empty values and a lone "+", "-" or "."
            // (or a sign with a point) are filtered above.
            switch (i) {
                case 0:
                    request.setRacks(String.valueOf(index.getValue()));
                    break;
                case 1:
                    request.setCollectionVolume(Double.parseDouble(index.getValue()));
                    break;
                case 2:
                    request.setTubeVolume(Double.parseDouble(index.getValue()));
                    break;
                case 3:
                    request.setTubeDiameter(Integer.parseInt(index.getValue()));
                    break;
                case 4:
                    request.setTubeHeight(Integer.parseInt(index.getValue()));
                    break;
                case 5:
                    request.setRows(Integer.parseInt(index.getValue()));
                    break;
                case 6:
                    request.setColumns(Integer.parseInt(index.getValue()));
                    break;
                case 7:
                    request.setOffsetX(Double.parseDouble(index.getValue()));
                    break;
                case 8:
                    request.setOffsetY(Double.parseDouble(index.getValue()));
                    break;
                case 9:
                    request.setSpacingX(Double.parseDouble(index.getValue()));
                    break;
                case 10:
                    request.setSpacingY(Double.parseDouble(index.getValue()));
                    break;
            }
        }
        request.setType(0);
        // The answer comes back through the observer set in setData, which either toasts the error
        // or finishes the activity.
        rongJiViewModel.addOrUpdate(request);
        // Block repeated taps for one second
        v.setEnabled(false);
        // observeOn the main thread because re-enabling a view must happen on the UI thread.
        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                v.setEnabled(true);
            }
        });
    }
}
