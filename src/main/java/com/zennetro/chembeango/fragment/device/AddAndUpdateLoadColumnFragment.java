/*
 * Builds a form of five input rows and a save button for a load column, shown in the base
 * fragment's list through two item delegates chosen by each row's type. Typed text goes from each
 * row's watcher into its InvoiceTypeData. The save click checks the rows in order, copies them
 * into the shared request bean and sends it through LoadColumnViewModel, whose result either shows
 * an error toast or finishes the activity. A sticky UpdateEvent prefills the rows from an existing
 * bean, locks the name row and switches the request code. Row order fixes which index maps to
 * which request field.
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

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseRecyclerViewFragment;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.LoadColumnListBean;
import com.zennetro.chembeango.presenter.model.ViewModel.LoadColumnViewModel;
import com.zennetro.chembeango.presenter.model.event.UpdateEvent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.util.ToastUtils;

public class AddAndUpdateLoadColumnFragment extends BaseRecyclerViewFragment<InvoiceTypeData> {

    /**
     * Created in setData. The save click sends the request through it, and its add LiveData
     * carries the result back to the observer registered there.
     */
    LoadColumnViewModel rongJiViewModel;
    /**
     * Shared request bean: setData sets code 413, an update event fills it and sets code 415, and
     * each save click overwrites the name and the four numbers from the rows before sending it.
     */
    LoadColumnListBean request = new LoadColumnListBean();

    /**
     * Sticky, so an event posted before this fragment registers is still delivered, during the
     * register call at the end of setData, after the rows exist.
     */
    @Subscribe(sticky = true)
    public void onReceivedUpdateEvent(UpdateEvent updateEvent) {
        LoadColumnListBean RJBean = (LoadColumnListBean) updateEvent.getItem();
        // Stops before the last row, the save button, so index i follows the row order built in
        // setData.
        for (int i = 0; i < data.size() - 1; i++) {
            InvoiceTypeData datum = data.get(i);
            switch (i) {
                case 0:
                    // When editing, the name is shown but locked; the bound field is disabled and
                    // drawn gray.
                    datum.setEditable(false);
                    datum.setValue(RJBean.getName());
                    request.setName(datum.getValue());
                    break;
                case 1:
                    // The int cast drops the fraction: a flow rate of 2.7 shows as "2", and the
                    // request gets 2.0.
                    datum.setValue(String.valueOf((int) RJBean.getFlowRate()));
                    // Called after setValue because the checked option is chosen from the value
                    // just set.
                    setRadioGroupData(datum);
                    request.setFlowRate(Double.parseDouble(datum.getValue()));
                    break;
                case 2:
                    datum.setValue(String.valueOf(RJBean.getParticleDiameter()));
                    request.setParticleDiameter(Double.parseDouble(datum.getValue()));
                    break;
                case 3:
                    datum.setValue(String.valueOf(RJBean.getInnerDiameter()));
                    request.setInnerDiameter(Double.parseDouble(datum.getValue()));
                    break;
                case 4:
                    datum.setValue(String.valueOf(RJBean.getLength()));
                    request.setLength(Double.parseDouble(datum.getValue()));
                    break;
                case 5:
                    break;
            }
        }
        // Replaces the code 413 set in setData with 415 for this prefilled bean.
        request.setRequest(415);
        // Rebinds every row so the prefilled values, the locked name and its color appear.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        // Removing the sticky UpdateEvent keeps a later instance of this form from opening
        // prefilled with this item.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(UpdateEvent.class);
        super.onDestroy();
    }

    @Override
    public void setData() {
        // The adapter picks a delegate by row type: 0 for input rows, 1 for the button row.
        mAdapter.addItemViewDelegate(new TextAndInutDelegate());
        mAdapter.addItemViewDelegate(new ButtonDelegate());

        // Default request code, kept unless onReceivedUpdateEvent replaces it.
        request.setRequest(413);
        // Rows are added in a fixed order (name, flow rate, particle diameter, inner diameter,
        // length, button). The index switches in onReceivedUpdateEvent and in the save click
        // depend on this order.
        InvoiceTypeData d = new InvoiceTypeData();
        d.setFiled(getString(R.string.name));
        d.setMustInput(true);
        d.setValue("");
        data.add(d);
        d = new InvoiceTypeData();
        d.setFiled(getString(R.string.flow_rate));
        d.setMustInput(true);
        data.add(d);
        d = new InvoiceTypeData();
        d.setFiled(getString(R.string.particle_diameter_nm));
        d.setValue("");
        data.add(d);
        d = new InvoiceTypeData();
        d.setFiled(getString(R.string.inner_diameter_nm));
        d.setValue("");
        data.add(d);
        d = new InvoiceTypeData();
        d.setFiled(getString(R.string.length_mm));
        d.setValue("");
        data.add(d);
        // Only this row sets type 1, which routes it to ButtonDelegate and keeps it out of the
        // update and save loops.
        d = new InvoiceTypeData();
        d.setFiled(getString(R.string.save_santai));
        d.setType(1);
        data.add(d);
        mAdapter.notifyDataSetChanged();

        rongJiViewModel = new LoadColumnViewModel();
        // Observed with this fragment as lifecycle owner, so results are handled only while it is
        // active.
        rongJiViewModel.getaddLiveData().observe(this, new Observer<LoadColumnListBean>() {
            @Override
            public void onChanged(@Nullable LoadColumnListBean loadColumnListBean) {
                // A non-empty error message means the save failed: it is shown and the form stays
                // open. Otherwise the hosting activity closes.
                if (!TextUtils.isEmpty(loadColumnListBean.getErrorMsg())) {
                    ToastUtils.showToast(getContext(), loadColumnListBean.getErrorMsg());
                } else {
                    getActivity().finish();
                }
            }
        });
        // Registered last because a pending sticky UpdateEvent is delivered during this call and
        // indexes into the rows built above.
        EventBus.getDefault().register(this);
    }

    /**
     * Replaces the row's radio options with two new ones, ids 1 and 2. The first is checked only
     * when the row's value is "0", the second only when it is "1".
     */
    private void setRadioGroupData(InvoiceTypeData datum) {
        List<InvoiceTypeData.RadioGroupDatas> radioGroupDatas = new ArrayList<>();
        InvoiceTypeData.RadioGroupDatas radioGroupData = new InvoiceTypeData.RadioGroupDatas();
        radioGroupData.setFiledName("正相");
        radioGroupData.setChecked("0".equals(datum.getValue()));
        radioGroupData.setId(1);
        radioGroupDatas.add(radioGroupData);
        radioGroupData = new InvoiceTypeData.RadioGroupDatas();
        radioGroupData.setFiledName("反向");
        radioGroupData.setId(2);
        radioGroupData.setChecked("1".equals(datum.getValue()));
        radioGroupDatas.add(radioGroupData);
        datum.setRadioGroupDatas(radioGroupDatas);
    }


    private class TextAndInutDelegate implements ItemViewDelegate<InvoiceTypeData> {


        /**
         * Rows of type 0 use the title-and-input layout; setData sets type 1 only on the button
         * row.
         */
        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 0;
        }


        @Override
        public void convert(ViewHolder holder, final InvoiceTypeData invoiceData, int pos) {
            // Position 4 is the length row, the last input before the button.
            if (pos == 4) {//只有最后一个
                ((EditText) holder.getView(R.id.et_input)).setImeOptions(EditorInfo.IME_ACTION_DONE);
            }

            // The name row at position 0 takes plain text.
            if (pos != 0) {
                ((EditText) holder.getView(R.id.et_input)).setInputType(12290);//不能输入汉字
            } else {
                ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (invoiceData.isMustInput()) {
                holder.setText(R.id.tv_title, invoiceData.getFiledName() + "(*)");
            } else {
                holder.setText(R.id.tv_title, invoiceData.getFiledName());
            }
            // A reused row still carries the watcher of the row it showed before: removed, so setting this
            // row's text does not write it into that row
            ((EditText) holder.getView(R.id.et_input)).removeTextChangedListener((MyTextWatcher) holder.getView(R.id.et_input).getTag(R.id.et_input));
            holder.setText(R.id.et_input, invoiceData.getValue());
            // Enabled only while the row is editable, so the name row locked by an update event
            // can't be changed.
            holder.getView(R.id.et_input).setEnabled(invoiceData.isEditable());
            holder.setTextColor(R.id.et_input, !invoiceData.isEditable() ? ContextCompat.getColor(getContext(), R.color.gray) : ContextCompat.getColor(getContext(), R.color.blue));
            // Writes each edit back to this row's InvoiceTypeData, which the save click reads; the
            // click never reads the views themselves.
            MyTextWatcher watcher = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        invoiceData.setValue("");
                    } else {
                        invoiceData.setValue(s.toString());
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
     * Binds the save row: its click validates every input row, fills the request and sends it.
     */
    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {


        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }


        @Override
        @SuppressLint("CheckResult")
        public void convert(ViewHolder holder, InvoiceTypeData invoiceData, int pos) {
            // Set again on each bind. The click reads all values from data, so rows scrolled off
            // screen still count.
            holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Checks rows in order and stops at the first bad one with a toast naming it.
                    // Rows before it are already copied into request, but nothing is sent.
                    for (int i = 0; i < data.size() - 1; i++) {
                        InvoiceTypeData datum = data.get(i);
                        // Empty values are refused first. The next branch refuses "+", "-", ".",
                        // "+." and "-.", which Double.parseDouble would reject.
                        if (TextUtils.isEmpty(datum.getValue())) {
                            ToastUtils.showToast(getContext(), datum.getFiledName() + getString(R.string.not_null));
                            return;
                        } else if ("+".equals(datum.getValue()) || "-".equals(datum.getValue()) || ".".equals(datum.getValue())
                                || "+.".equals(datum.getValue()) || "-.".equals(datum.getValue())) {
                            ToastUtils.showToast(getContext(), datum.getFiledName() + getString(R.string.not_only_symbol));
                            return;
                        } else {
                            switch (i) {
                                case 0:
                                    request.setName(datum.getValue());
                                    break;
                                case 1:
                                    // Parsing happens only after both checks pass for this row.
                                    request.setFlowRate(Double.parseDouble(datum.getValue()));
                                    break;
                                case 2:
                                    request.setParticleDiameter(Double.parseDouble(datum.getValue()));
                                    break;
                                case 3:
                                    request.setInnerDiameter(Double.parseDouble(datum.getValue()));
                                    break;
                                case 4:
                                    request.setLength(Double.parseDouble(datum.getValue()));
                                    break;
                                case 5:
                                    break;
                            }
                        }
                    }

                    // The result comes back through the LiveData observed in setData.
                    rongJiViewModel.addOrUpdate(request);
                    // Disabled for one second, so repeated taps within that time send no extra
                    // requests.
                    v.setEnabled(false);
                    // The timer emits on RxJava's computation scheduler; observeOn moves the
                    // re-enable onto the main thread, where views must be touched.
                    Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    v.setEnabled(true);
                                }
                            });
                }
            });
        }


        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_button;
        }
    }
}
