/*
 * Builds a form for adding or editing a column record as a list of rows, each an InvoiceTypeData
 * item drawn by one of three delegates picked by its type: text input, a two-option radio group,
 * or a save button. The delegates edit row values in place. On save, those values are copied by
 * row index into one shared request object that the view model sends, and its LiveData result
 * either shows an error toast or closes the activity. A sticky UpdateEvent switches the form to
 * editing by filling the rows and the request. The row order set in setData is relied on by index
 * in the event handler, the save handler and the text delegate, so all of them must change
 * together.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseRecyclerViewFragment;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.ViewModel.FenLiZhuViewModel;
import com.zennetro.chembeango.presenter.model.event.UpdateEvent;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.wordpress.android.util.ToastUtils;

/**
 * Description: 添加和修改分离柱
 */

public class AddAndUpdateFenLiZhuFragment extends BaseRecyclerViewFragment<InvoiceTypeData> {


    /**
     * Shared by the event handler and the save button, so fields copied in by either stay until
     * sent. The request code set in setData or the event handler goes out with every save.
     */
    FlashColumnListResponse.FlashColumnListBean request = new FlashColumnListResponse.FlashColumnListBean();
    /**
     * Created in setData, which must therefore run before the save button can be clicked.
     */
    FenLiZhuViewModel rongJiViewModel;

    /**
     * Adds thirteen rows in a fixed order: indices 0 to 11 are inputs and 12 is the save button.
     * The result observer and the event registration come last, so an event handled during
     * registration finds the rows and the request already built.
     */
    @Override
    public void setData() {
        // Each delegate claims rows by type: 0 for text input, 1 for the button, 2 for the radio
        // group.
        mAdapter.addItemViewDelegate(new TextAndInutDelegate());
        mAdapter.addItemViewDelegate(new ButtonDelegate());
        mAdapter.addItemViewDelegate(new RadioButtonDelegate());
        // request code for adding; replaced by 410 when an update event arrives
        request.setRequest(408);
        InvoiceTypeData model = new InvoiceTypeData();
        model.setFiled(getString(R.string.name));
        model.setMustInput(true);
        model.setValue("");
        this.data.add(model);
        InvoiceTypeData model1 = new InvoiceTypeData();
        model1.setFiled(getString(R.string.type));
        model1.setMustInput(true);
        // Type 2 sends this row to the radio delegate. Value "0" makes setRadioGroupData check the
        // first option.
        model1.setType(2);
        model1.setValue("0");
        setRadioGroupData(model1);
        this.data.add(model1);
        InvoiceTypeData model2 = new InvoiceTypeData();
        model2.setFiled(getString(R.string.filler));
        model2.setValue("");
        this.data.add(model2);
        InvoiceTypeData model3 = new InvoiceTypeData();
        model3.setFiled(getString(R.string.innerdiameter));
        model3.setValue("");
        this.data.add(model3);
        InvoiceTypeData model4 = new InvoiceTypeData();
        model4.setFiled(getString(R.string.column_volume));
        model4.setValue("");
        this.data.add(model4);
        InvoiceTypeData model5 = new InvoiceTypeData();
        model5.setFiled(getString(R.string.column_height));
        model5.setValue("");
        this.data.add(model5);
        InvoiceTypeData model6 = new InvoiceTypeData();
        model6.setFiled(getString(R.string.weight));
        model6.setValue("");
        this.data.add(model6);
        InvoiceTypeData model7 = new InvoiceTypeData();
        model7.setFiled(getString(R.string.minimum_sample_load));
        model7.setValue("");
        this.data.add(model7);
        InvoiceTypeData model8 = new InvoiceTypeData();
        model8.setFiled(getString(R.string.maximum_load));
        model8.setValue("");
        this.data.add(model8);
        InvoiceTypeData model9 = new InvoiceTypeData();
        model9.setFiled(getString(R.string.maximum_pressure));
        model9.setValue("");
        model9.setMustInput(true);
        this.data.add(model9);
        InvoiceTypeData model10 = new InvoiceTypeData();
        model10.setFiled(getString(R.string.minum_flow_rate));
        model10.setValue("");
        model10.setMustInput(true);
        this.data.add(model10);
        InvoiceTypeData model11 = new InvoiceTypeData();
        model11.setFiled(getString(R.string.maxum_flow_rate));
        model11.setValue("");
        model11.setMustInput(true);
        this.data.add(model11);
        InvoiceTypeData model12 = new InvoiceTypeData();
        // Type 1 makes this the save-button row. It must stay last, since both loops over rows
        // stop at size minus one to skip it.
        model12.setFiled(getString(R.string.save_santai));
        model12.setType(1);
        this.data.add(model12);
        mAdapter.notifyDataSetChanged();
        rongJiViewModel = new FenLiZhuViewModel();
        // Reports the outcome of addOrUpdate. A non-empty error message is shown and the screen
        // stays open for another try; otherwise the hosting activity is finished.
        rongJiViewModel.getaddLiveData().observe(this, new Observer<FlashColumnListResponse.FlashColumnListBean>() {
            @Override
            public void onChanged(@Nullable FlashColumnListResponse.FlashColumnListBean resultBean) {
                if (!TextUtils.isEmpty(resultBean.getErrorMsg())) {
                    ToastUtils.showToast(getContext(), resultBean.getErrorMsg());
                    return;
                }
                getActivity().finish();
            }
        });
        // Because the subscription is sticky, an UpdateEvent posted before this screen opened is
        // delivered as soon as this registers, which puts the form into edit mode.
        EventBus.getDefault().register(this);
    }

    /**
     * Puts the form in edit mode by looping over indices 0 to 11. Each field of the received bean
     * is written into its row as text and into request with the same conversion the save button
     * uses, so fields the user leaves untouched are still sent. The name row becomes read-only.
     * Numbers are rendered with String.valueOf, so a pressure of 5.0 shows as "5.0" and parses
     * back to 5.0.
     */
    @Subscribe(sticky = true)
    public void onReceivedUpdateEvent(UpdateEvent event) {
        //编辑
        FlashColumnListResponse.FlashColumnListBean resultBean = (FlashColumnListResponse.FlashColumnListBean) event.getItem();
        for (int i = 0; i < this.data.size() - 1; i++) {
            InvoiceTypeData invoiceTypeData = this.data.get(i);
            switch (i) {
                case 0:
                    invoiceTypeData.setEditable(false);
                    invoiceTypeData.setValue(resultBean.getName());
                    request.setName(invoiceTypeData.getValue());
                    break;
                case 1:
                    // The double type is cast to int before becoming text, so 1.0 becomes "1" and
                    // matches the radio values. As "1.0" it would leave both options unchecked in
                    // setRadioGroupData.
                    invoiceTypeData.setValue(String.valueOf((int) resultBean.getType()));
                    setRadioGroupData(invoiceTypeData);
                    request.setType(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 2:
                    invoiceTypeData.setValue(resultBean.getFiller());
                    request.setFiller(invoiceTypeData.getValue());
                    break;
                case 3:
                    invoiceTypeData.setValue(String.valueOf(resultBean.getInnerDiameter()));
                    request.setInnerDiameter(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 4:
                    invoiceTypeData.setValue(String.valueOf(resultBean.getCV()));
                    request.setCV(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 5:
                    invoiceTypeData.setValue(String.valueOf(resultBean.getLength()));
                    request.setLength(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 6:
                    invoiceTypeData.setValue(String.valueOf(resultBean.getWeight()));
                    request.setWeight(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 7:
                    invoiceTypeData.setValue(String.valueOf(resultBean.getLoadAmountMin()));
                    request.setLoadAmountMin(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 8:
                    invoiceTypeData.setValue(String.valueOf(resultBean.getLoadAmountMax()));
                    request.setLoadAmountMax(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 9:
                    invoiceTypeData.setValue(String.valueOf(resultBean.getPressure()));
                    request.setPressure(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 10:
                    invoiceTypeData.setValue(String.valueOf(resultBean.getFlowRateMin()));
                    request.setFlowRateMin(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
                case 11:
                    invoiceTypeData.setValue(String.valueOf(resultBean.getFlowRateMax()));
                    request.setFlowRateMax(Double.parseDouble(invoiceTypeData.getValue()));
                    break;
            }
        }
        // Set after the loop, so every later save carries this code together with the filled
        // fields.
        request.setRequest(410);
        // Redraws all rows so the delegates show the new values, the read-only name and the
        // checked radio option.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dropping the stored sticky event keeps a later instance of this screen from opening in
        // edit mode with this item.
        EventBus.getDefault().removeStickyEvent(UpdateEvent.class);
        super.onDestroy();
    }

    /**
     * Rebuilds the two options of the type row from its current value: id 1 is checked for "0" and
     * id 2 for "1", and any other value leaves both unchecked. The radio delegate maps these same
     * ids back to the values.
     */
    private void setRadioGroupData(InvoiceTypeData invoiceTypeData) {
        List<InvoiceTypeData.RadioGroupDatas> list = new ArrayList<>();

        InvoiceTypeData.RadioGroupDatas n = new InvoiceTypeData.RadioGroupDatas();
        n.setFiledName(getString(R.string.positive_phase));
        n.setChecked("0".equals(invoiceTypeData.getValue()));
        n.setId(1);
        list.add(n);
        InvoiceTypeData.RadioGroupDatas s = new InvoiceTypeData.RadioGroupDatas();
        s.setFiledName(getString(R.string.reverse));
        s.setId(2);
        s.setChecked("1".equals(invoiceTypeData.getValue()));
        list.add(s);
        invoiceTypeData.setRadioGroupDatas(list);
    }


    /**
     * Draws the type row. The group is emptied and fresh buttons are made on every bind, so a
     * rebind never stacks duplicates. Each button's checked state is read from the stored option
     * data.
     */
    private class RadioButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_radiobutton;
        }

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return 2 == item.getType();
        }

        @Override
        public void convert(final ViewHolder holder, final InvoiceTypeData resultBean, int position) {
            holder.setText(R.id.tv_title, resultBean.getFiledName());
            Context context = holder.getConvertView().getContext();
            RadioGroup radioGroup = holder.getView(R.id.radiogroup);
            radioGroup.removeAllViews();
            for (final InvoiceTypeData.RadioGroupDatas radioGroupData : resultBean.getRadioGroupDatas()) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setId(radioGroupData.getId());
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(15, 0, 0, 0);
                radioButton.setChecked(radioGroupData.isChecked());
                radioButton.setPadding(80, 0, 0, 0);
                radioButton.setText(radioGroupData.getFiledName());
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @SuppressLint("ResourceType")
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saved on the option so the next bind restores it. When the other button
                        // is chosen, this call arrives with isChecked false, which only clears the
                        // flag, because both checks below need isChecked.
                        radioGroupData.setChecked(isChecked);
                        // Id 1 is the first option, stored as "0"; id 2 is the second, stored as
                        // "1", matching setRadioGroupData.
                        if (buttonView.getId() == 1 && isChecked) {
                            //正相
                            resultBean.setValue("0");
                        }
                        if (buttonView.getId() == 2 && isChecked) {
                            //反
                            resultBean.setValue("1");
                        }
                        HttpLoggingInterceptor.Logger.DEFAULT.log("buttonView" + buttonView.getId() + isChecked);
                    }
                });
                radioGroup.addView(radioButton);
            }
        }

    }

    /**
     * Draws the save row. Its click handler validates, copies and submits the whole form.
     */
    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_button;
        }

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }

        @Override
        public void convert(final ViewHolder holder, InvoiceTypeData model, int position) {
            holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(final View view) {
                    // Checks rows 0 to 11 in order and stops at the first failure with a toast
                    // naming that row. Every input row must be non-empty, not only the starred
                    // ones. Each row that passes is copied into request at once, so a later
                    // failure leaves earlier fields already updated.
                    for (int i = 0; i < data.size() - 1; i++) {
                        InvoiceTypeData data = AddAndUpdateFenLiZhuFragment.this.data.get(i);
                        if (TextUtils.isEmpty(data.getValue())) {
                            ToastUtils.showToast(getContext(), data.getFiledName() + getString(R.string.not_null));
                            return;
                        }
                        // The signed decimal fields accept values made only of a sign or point,
                        // but these are not numbers and Double.parseDouble below would throw on
                        // them. For example, "-.5" passes this check and parses to -0.5.
                        if ("+".equals(data.getValue()) || "-".equals(data.getValue()) || ".".equals(data.getValue()) || "+.".equals(data.getValue()) || "-.".equals(data.getValue())) {
                            ToastUtils.showToast(getContext(), data.getFiledName() + getString(R.string.not_only_symbol));
                            return;
                        }
                        // The index picks the field, matching the row order in setData. Name and
                        // filler stay text and the rest are parsed as doubles, so the type row's
                        // "1" is sent as 1.0.
                        switch (i) {
                            case 0:
                                request.setName(data.getValue());
                                break;
                            case 1:
                                request.setType(Double.parseDouble(data.getValue()));
                                break;
                            case 2:
                                request.setFiller(data.getValue());
                                break;
                            case 3:
                                request.setInnerDiameter(Double.parseDouble(data.getValue()));
                                break;
                            case 4:
                                request.setCV(Double.parseDouble(data.getValue()));
                                break;
                            case 5:
                                request.setLength(Double.parseDouble(data.getValue()));
                                break;
                            case 6:
                                request.setWeight(Double.parseDouble(data.getValue()));
                                break;
                            case 7:
                                request.setLoadAmountMin(Double.parseDouble(data.getValue()));
                                break;
                            case 8:
                                request.setLoadAmountMax(Double.parseDouble(data.getValue()));
                                break;
                            case 9:
                                request.setPressure(Double.parseDouble(data.getValue()));
                                break;
                            case 10:
                                request.setFlowRateMin(Double.parseDouble(data.getValue()));
                                break;
                            case 11:
                                request.setFlowRateMax(Double.parseDouble(data.getValue()));
                                break;
                        }
                    }
                    // Sent with whatever request code request already holds; the result comes back
                    // through the observer set up in setData.
                    rongJiViewModel.addOrUpdate(request);
                    // The button is disabled for one second and re-enabled on the main thread, so
                    // a quick second tap cannot send the request twice.
                    view.setEnabled(false);
                    Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    view.setEnabled(true);
                                }
                            });
                }
            });
        }

    }

    /**
     * Draws each text input row. Its position checks depend on the row order from setData.
     */
    private class TextAndInutDelegate implements ItemViewDelegate<InvoiceTypeData> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_textandedittext;
        }

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 0;
        }
        @Override
        public void convert(final ViewHolder holder, final InvoiceTypeData model, int postion) {
            // Row 11 is the last input, so its keyboard shows Done instead of moving to a next
            // field.
            if (postion == 11) {
                ((EditText) holder.getView(R.id.et_input)).setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            // Every row here except name (0) and filler (2) holds a number, so signed decimal
            // input is used. That input type still lets through the sign-only strings the save
            // button rejects.
            if (postion != 0 && postion != 2) {
                ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else {
                ((EditText) holder.getView(R.id.et_input)).setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // A star is added to titles of rows marked as must-input; rows 0, 9, 10 and 11 reach
            // this delegate with that flag.
            if (model.isMustInput()) {
                holder.setText(R.id.tv_title, model.getFiledName() + "(*)");
            } else {
                holder.setText(R.id.tv_title, model.getFiledName());
            }
            // A reused row still carries the watcher of the row it showed before: removed, so setting this
            // row's text does not write it into that row
            ((EditText) holder.getView(R.id.et_input)).removeTextChangedListener((MyTextWatcher) holder.getView(R.id.et_input).getTag(R.id.et_input));
            holder.setText(R.id.et_input, model.getValue());
            // Rows made non-editable, such as the name in edit mode, are disabled and shown gray;
            // editable rows are blue.
            holder.getView(R.id.et_input).setEnabled(model.isEditable());
            holder.setTextColor(R.id.et_input, ContextCompat.getColor(model.isEditable() ? getContext() : getContext(), model.isEditable() ? R.color.blue : R.color.gray));
            // Writes each edit straight back into this row's model, which is what the save button
            // reads. The form's state lives in data, not in the recycled views.
            MyTextWatcher watcher = new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        model.setValue("");
                        return;
                    }
                    model.setValue(s.toString());
                }
            };
            ((EditText) holder.getView(R.id.et_input)).addTextChangedListener(watcher);
            // Kept on the field so the next bind of this reused row can remove it
            holder.getView(R.id.et_input).setTag(R.id.et_input, watcher);
        }
    }
}
