/*
 * A form for adding or editing one solvent. setData builds nine input rows and one save button,
 * and each field is chosen by its row index. A sticky UpdateSolventEvent fills the rows and the
 * shared request, locks the name row and changes the request code. Typing copies each value into
 * its row's data. The save button checks the rows, copies them into request as text and sends it
 * with RongJiViewModel.addOrUpdateSolvent. The observer then shows the error text, or closes the
 * host activity when there is none.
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
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.ViewModel.RongJiViewModel;
import com.zennetro.chembeango.presenter.model.event.UpdateSolventEvent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.util.ToastUtils;

public class AddAndUpdateSolventFragment extends BaseRecyclerViewFragment<InvoiceTypeData> {

    /**
     * Built in setData. Its add LiveData reports the result of each addOrUpdateSolvent call.
     */
    RongJiViewModel rongJiViewModel;
    /**
     * One bean filled by the update handler and by the save click. Every field is a string, so no
     * row value is parsed.
     */
    SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean request = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
    /**
     * Sticky, so it runs during the register call in setData with the last posted
     * UpdateSolventEvent. Rows 0 to 8 each copy one property into both the row and request, and
     * the loop bound also reaches row 9, the button, which matches no case.
     */
    @Subscribe(sticky = true)
    public void onReceivedUpdateEvent(UpdateSolventEvent updateSolventEvent) {
        SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean = updateSolventEvent.getSolventListBean();
        for (int i = 0; i < data.size()-1; i++) {
            InvoiceTypeData invoiceTypeData = data.get(i);
            switch (i) {
                case 0:
                    // The name row becomes read-only, so an edit cannot rename the solvent.
                    invoiceTypeData.setEditable(false);
                    invoiceTypeData.setValue(solventListBean.getName());
                    request.setName(invoiceTypeData.getValue());
                    break;
                case 1:
                    invoiceTypeData.setValue(solventListBean.getPolarity());
                    request.setPolarity(invoiceTypeData.getValue());
                    break;
                case 2:
                    invoiceTypeData.setValue(solventListBean.getUVWaveLength());
                    request.setUVWaveLength(invoiceTypeData.getValue());
                    break;
                case 3:
                    invoiceTypeData.setValue(solventListBean.getRI());
                    request.setRI(invoiceTypeData.getValue());
                    break;
                case 4:
                    invoiceTypeData.setValue(solventListBean.getBP());
                    request.setBP(invoiceTypeData.getValue());
                    break;
                case 5:
                    invoiceTypeData.setValue(solventListBean.getViscosity());
                    request.setViscosity(invoiceTypeData.getValue());
                    break;
                case 6:
                    invoiceTypeData.setValue(solventListBean.getPermittivity());
                    request.setPermittivity(invoiceTypeData.getValue());
                    break;
                case 7:
                    invoiceTypeData.setValue(solventListBean.getCompressibility());
                    request.setCompressibility(invoiceTypeData.getValue());
                    break;
                case 8:
                    invoiceTypeData.setValue(solventListBean.getDensity());
                    request.setDensity(invoiceTypeData.getValue());
                    break;
            }
        }
        // Overwrites the 403 set in setData, so a request built from an existing solvent is sent
        // with 405.
        request.setRequest(405);
        // Redraws so the rows show the loaded values and the locked name row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Also clearing the sticky event means a form opened later to add a solvent starts empty
        // rather than holding this one.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(UpdateSolventEvent.class);
        super.onDestroy();
    }

    @Override
    public void setData() {
        mAdapter.addItemViewDelegate(new TextAndInutDelegate());
        mAdapter.addItemViewDelegate(new ButtonDelegate());
        // Request code for a new solvent, replaced by 405 when an update event arrives.
        request.setRequest(403);
        InvoiceTypeData data0 = new InvoiceTypeData();
        data0.setFiled(getString(R.string.rongjiname));
        data0.setMustInput(true);
        data0.setValue("");
        data.add(data0);

        InvoiceTypeData data1 = new InvoiceTypeData();
        data1.setFiled(getString(R.string.jixing));
        data1.setMustInput(true);
        data1.setValue("");
        data.add(data1);

        InvoiceTypeData data2 = new InvoiceTypeData();
        data2.setFiled(getString(R.string.absorption_wavelength));
        data2.setValue("");
        data.add(data2);

        InvoiceTypeData data3 = new InvoiceTypeData();
        data3.setFiled(getString(R.string.refractive_index));
        data3.setValue("");
        data.add(data3);

        InvoiceTypeData data4 = new InvoiceTypeData();
        data4.setFiled(getString(R.string.boiling_point));
        data4.setValue("");
        data.add(data4);

        InvoiceTypeData data5 = new InvoiceTypeData();
        data5.setFiled(getString(R.string.viscosity));
        data5.setValue("");
        data.add(data5);

        InvoiceTypeData data6 = new InvoiceTypeData();
        data6.setFiled(getString(R.string.dielectric_constant));
        data6.setValue("");
        data.add(data6);

        InvoiceTypeData data7 = new InvoiceTypeData();
        data7.setFiled(getString(R.string.compressibility));
        data7.setValue("");
        data.add(data7);

        InvoiceTypeData data8 = new InvoiceTypeData();
        data8.setFiled(getString(R.string.density));
        data8.setValue("");
        data8.setMustInput(true);
        data.add(data8);

        // The only type 1 row. Its button saves without checking its position.
        InvoiceTypeData data9 = new InvoiceTypeData();
        data9.setFiled(getString(R.string.save_santai));
        data9.setType(1);
        data.add(data9);
        mAdapter.notifyDataSetChanged();

        rongJiViewModel = new RongJiViewModel();
        // Bound to the fragment lifecycle. A non-empty error message toasts and keeps the form,
        // and an empty one finishes the host activity.
        rongJiViewModel.getaddLiveData().observe(this, new Observer<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean>() {
            @Override
            public void onChanged(@Nullable SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean bean) {
                if (!TextUtils.isEmpty(bean.getErrorMsg())) {
                    ToastUtils.showToast(getContext(), bean.getErrorMsg());
                } else {
                    getActivity().finish();
                }
            }
        });
        // Placed after the rows are built, because a pending sticky event is delivered inside this
        // call and its handler indexes into data.
        EventBus.getDefault().register(this);
    }

    /**
     * Draws type 0 rows with a title and an input field.
     */
    private class TextAndInutDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 0;
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTypeData invoiceTypeData, final int i) {
            // Every bind sets the action explicitly, so a recycled field that last showed row 8
            // does not keep Done. Row 8 is the last input and gets Done, and the others get Next.
            if (i == 8) {
                EditText editText = holder.getView(R.id.et_input);
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                ((EditText) holder.getView(R.id.et_input)).setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            // Row 0 takes plain text. Other rows accept signed decimals.
            if (i != 0) {
                ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (invoiceTypeData.isMustInput()) {
                holder.setText(R.id.tv_title, invoiceTypeData.getFiledName() + "(*)");
            } else {
                holder.setText(R.id.tv_title, invoiceTypeData.getFiledName());
            }
            // A reused row still carries the watcher of the row it showed before: removed, so setting this
            // row's text does not write it into that row
            ((EditText) holder.getView(R.id.et_input)).removeTextChangedListener((MyTextWatcher) holder.getView(R.id.et_input).getTag(R.id.et_input));
            holder.setText(R.id.et_input, invoiceTypeData.getValue());

            // The field is disabled and gray only when the update handler has locked the row,
            // which happens to row 0.
            holder.getView(R.id.et_input).setEnabled(invoiceTypeData.isEditable());
            holder.setTextColor(R.id.et_input, ContextCompat.getColor(invoiceTypeData.isEditable() ? getContext() : getContext(), invoiceTypeData.isEditable() ? R.color.blue : R.color.gray));

            // Copies each edit into this row's InvoiceTypeData. The save click reads data instead
            // of the views, so text in rows scrolled out of view is kept.
            MyTextWatcher watcher = new MyTextWatcher() {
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
     * Draws the save button row.
     */
    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTypeData invoiceTypeData, int i) {
            holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(final View v) {
                    // Walks rows 0 to 8. It first rejects a value that is only "+", "-" or ".",
                    // then checks the three required rows. Any failure toasts and returns, and
                    // fields copied from earlier rows remain in request.
                    for (int j = 0; j < data.size() - 1; j++) {
                        InvoiceTypeData index = data.get(j);
                        if ("+".equals(index.getValue()) || "-".equals(index.getValue()) || ".".equals(index.getValue())) {
                            ToastUtils.showToast(getContext(), index.getFiledName() + getString(R.string.not_only_symbol));
                            return;
                        }
                        // Name, polarity and density are required
                        switch (j) {
                            case 0:
                                if (TextUtils.isEmpty(index.getValue())) {
                                    ToastUtils.showToast(getContext(), index.getFiledName() + getString(R.string.not_null_des));
                                    return;
                                } else {
                                    request.setName(String.valueOf(index.getValue()));
                                }
                                break;
                            case 1:
                                if (TextUtils.isEmpty(index.getValue())) {
                                    ToastUtils.showToast(getContext(), index.getFiledName() + getString(R.string.not_null_des));
                                    return;
                                } else {
                                    request.setPolarity(String.valueOf(index.getValue()));
                                }
                                break;
                            case 8:
                                if (TextUtils.isEmpty(index.getValue())) {
                                    ToastUtils.showToast(getContext(), index.getFiledName() + getString(R.string.not_null_des));
                                    return;
                                } else {
                                    request.setDensity(String.valueOf(index.getValue()));
                                }

                                break;
                        }
                        // Optional rows are copied only when they hold text. An empty optional row
                        // is not written, so request keeps whatever it held for that field, such
                        // as a value loaded by the update handler.
                        if (!TextUtils.isEmpty(index.getValue())) {
                            switch (j) {
                                case 2:
                                    request.setUVWaveLength(String.valueOf(index.getValue()));
                                    break;
                                case 3:
                                    request.setRI(String.valueOf(index.getValue()));
                                    break;
                                case 4:
                                    request.setBP(String.valueOf(index.getValue()));
                                    break;
                                case 5:
                                    request.setViscosity(String.valueOf(index.getValue()));
                                    break;
                                case 6:
                                    request.setPermittivity(String.valueOf(index.getValue()));
                                    break;
                                case 7:
                                    request.setCompressibility(String.valueOf(index.getValue()));
                                    break;
                            }
                        }
                    }
                    // The result reaches the observer set in setData.
                    rongJiViewModel.addOrUpdateSolvent(request);
                    // Block repeated taps for one second
                    v.setEnabled(false);
                    // The timer emits once after one second on the main thread, where the button
                    // may be re-enabled.
                    Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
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
