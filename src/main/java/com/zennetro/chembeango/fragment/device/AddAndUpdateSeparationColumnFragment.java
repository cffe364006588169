/*
 * Builds a form of name, weight and solvent rows plus a save button for a separation column, shown
 * in the base fragment's list through delegates chosen by each row's type. Row watchers store
 * typed text in each InvoiceTypeData. The save click validates the rows in order, copies them into
 * the shared request bean and sends it through SeparationColumnViewModel; its result shows an
 * error toast or finishes the activity. Tapping the solvent row opens a ChooseRongJiFragment
 * popup, and a posted SolventListBean fills that row. A sticky UpdateEvent, delivered when the
 * fragment registers at the end of setData, prefills the rows, locks the name and switches the
 * request code.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.zennetro.chembeango.presenter.model.SeparationColumnListResponse;
import com.zennetro.chembeango.presenter.model.ViewModel.SeparationColumnViewModel;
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

public class AddAndUpdateSeparationColumnFragment extends BaseRecyclerViewFragment<InvoiceTypeData> {
    /**
     * Created in setData. The save click sends through it, and its add LiveData returns the result
     * to the observer registered there.
     */
    SeparationColumnViewModel rongJiViewModel;
    /**
     * Shared request bean: setData sets code 418, an update event fills it and sets 420, and each
     * save click overwrites name, weight and solvent from the rows.
     */
    SeparationColumnListResponse.LoadColumnListBean request =new SeparationColumnListResponse.LoadColumnListBean();

    /**
     * Sticky, so an event posted before registration is delivered during the register call at the
     * end of setData, after the rows exist.
     */
    @Subscribe(sticky = true)
    public void onReceivedUpdateEvent(UpdateEvent updateEvent){
        SeparationColumnListResponse.LoadColumnListBean RJBean = (SeparationColumnListResponse.LoadColumnListBean) updateEvent.getItem();
        // Stops before the button row, so index i follows the row order from setData.
        for (int i = 0; i < data.size() - 1; i++) {
            InvoiceTypeData datum = data.get(i);
            switch (i) {
                case 0:
                    // Name is locked when editing: the bound field is disabled and drawn gray.
                    datum.setEditable(false);
                    datum.setValue(RJBean.getName());
                    request.setName(datum.getValue());
                    break;
                case 1:
                    // Weight keeps its fractional part. For example, 12.8 shows as "12.8", and
                    // request gets 12.8.
                    datum.setValue(String.valueOf(RJBean.getWeight()));
                    request.setWeight(Double.parseDouble(datum.getValue()));
                    break;
                case 2:
                    // A null solvent leaves the row at "", so save stops at that row with the
                    // empty-value toast until a solvent is picked.
                    if (RJBean.getSolvent() != null) {
                        datum.setValue(String.valueOf(RJBean.getSolvent()));
                        request.setSolvent(datum.getValue());
                    }
                    break;
                case 3:
                    break;
            }
        }
        // Replaces the code 418 set in setData with 420 for this prefilled bean.
        request.setRequest(420);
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
        // The adapter picks a delegate by row type: 0 for inputs, 1 for the button.
        mAdapter.addItemViewDelegate(new TextAndInutDelegate());
        mAdapter.addItemViewDelegate(new ButtonDelegate());

        // Default request code, kept unless onReceivedUpdateEvent replaces it.
        request.setRequest(418);
        // Row order (name, weight, solvent, button) is what the index switches and
        // receivedSolventListBean rely on.
        InvoiceTypeData d = new InvoiceTypeData();
        d.setFiled(getString(R.string.name));
        d.setMustInput(true);
        d.setValue("");
        data.add(d);
        d = new InvoiceTypeData();
        d.setFiled(getString(R.string.zhiliang));
        d.setValue("");
        data.add(d);
        d = new InvoiceTypeData();
        d.setFiled(getString(R.string.loading_solvent));
        d.setValue("");
        data.add(d);
        // Only this row sets type 1, routing it to ButtonDelegate and leaving it out of the update
        // and save loops.
        d = new InvoiceTypeData();
        d.setFiled(getString(R.string.save_santai));
        d.setType(1);
        data.add(d);
        mAdapter.notifyDataSetChanged();

        rongJiViewModel = new SeparationColumnViewModel();
        // Lifecycle-bound to this fragment, so results are handled only while it is active.
        rongJiViewModel.getaddLiveData().observe(this, new Observer<SeparationColumnListResponse.LoadColumnListBean>() {
            @Override
            public void onChanged(@Nullable SeparationColumnListResponse.LoadColumnListBean loadColumnListBean) {
                // A non-empty error message means the save failed: it is shown and the form stays
                // open. Otherwise the activity closes.
                if (!TextUtils.isEmpty(loadColumnListBean.getErrorMsg())) {
                    ToastUtils.showToast(getContext(), loadColumnListBean.getErrorMsg());
                } else {
                    getActivity().finish();
                }
            }
        });

        // Registered last because a pending sticky UpdateEvent is delivered during this call and
        // indexes into the rows above.
        EventBus.getDefault().register(this);
    }


    private class TextAndInutDelegate implements ItemViewDelegate<InvoiceTypeData> {


        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            // Rows of type 0 use the title-and-input layout; setData sets type 1 only on the
            // button row.
            return item.getType() == 0;
        }


        @Override
        public void convert(ViewHolder holder, final InvoiceTypeData invoiceData, int pos) {
            // Position 2 is the solvent row. Instead of taking typed text, it shows a down arrow
            // and opens a picker popup.
            if (pos == 2) {//只有最后一个
                ((EditText) holder.getView(R.id.et_input)).setImeOptions(EditorInfo.IME_ACTION_DONE);
                ((EditText) holder.getView(R.id.et_input)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.mipmap.arrow_down_s), null);
                // Disabled and not focusable, so a tap does not bring up the keyboard for this
                // row.
                holder.getView(R.id.et_input).setEnabled(false);
                holder.getView(R.id.et_input).setFocusable(false);
                View.OnClickListener popupClickListener = new View.OnClickListener() {
                    // Created on the first tap and reused for later taps through this listener;
                    // each bind makes a new listener and so a new popup.
                    private ChooseRongJiFragment pop;


                    @Override
                    public void onClick(View v) {
                        if (pop == null) {
                            pop = new ChooseRongJiFragment(getContext());
                            pop.setPopupGravity(Gravity.BOTTOM);
                        }
                        // Refilled before every show.
                        pop.setData();
                        pop.showPopupWindow(v);
                    }
                };
                holder.getView(R.id.et_input).setOnClickListener(popupClickListener);

                // The whole row opens the same popup, so a tap beside the field also works.
                holder.getConvertView().setOnClickListener(popupClickListener);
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
            // Enabled only while editable, so the name row locked by an update event can't be
            // changed.
            holder.getView(R.id.et_input).setEnabled(invoiceData.isEditable());
            holder.setTextColor(R.id.et_input, !invoiceData.isEditable() ? ContextCompat.getColor(getContext(), R.color.gray) : ContextCompat.getColor(getContext(), R.color.blue));

            // Writes each edit back to this row's InvoiceTypeData, which the save click reads.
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

    private class ButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {


        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.getType() == 1;
        }


        @Override
        @SuppressLint("CheckResult")
        public void convert(ViewHolder holder, InvoiceTypeData invoiceTypeData, int pos) {
            // Set again on each bind. The click reads all values from data, not from the views.
            holder.setOnClickListener(R.id.button3, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Checks rows in order and stops at the first bad one with a toast naming it.
                    // Earlier rows are already copied into request, but nothing is sent.
                    for (int i = 0; i < data.size() - 1; i++) {
                        InvoiceTypeData datum = data.get(i);
                        // Empty values are refused first. The next branch refuses only "+", "-"
                        // and ".".
                        if (TextUtils.isEmpty(datum.getValue())) {
                            ToastUtils.showToast(getContext(), datum.getFiledName() + getString(R.string.not_null));
                            return;
                        } else if ("+".equals(datum.getValue()) || "-".equals(datum.getValue()) || ".".equals(datum.getValue())) {
                            ToastUtils.showToast(getContext(), datum.getFiledName() + getString(R.string.not_only_symbol));
                            return;
                        } else {
                            switch (i) {
                                case 0:
                                    request.setName(datum.getValue());
                                    break;
                                case 1:
                                    // Weight is the only parsed field. Text the earlier check lets
                                    // through but parseDouble refuses, such as "+.", is caught and
                                    // reported with the same symbol toast.
                                    try {
                                        request.setWeight(Double.parseDouble(datum.getValue()));
                                    } catch (NumberFormatException e) {
                                        ToastUtils.showToast(getContext(), datum.getFiledName() + getString(R.string.not_only_symbol));
                                        return;
                                    }
                                    break;
                                case 2:
                                    // Solvent stays text, as filled by the popup event or an
                                    // update event.
                                    request.setSolvent(datum.getValue());
                                    break;
                                case 3:
                                    break;
                            }
                        }
                    }

                    // The result returns through the LiveData observed in setData.
                    rongJiViewModel.addOrUpdate(request);
                    // Disabled for one second, so repeated taps within that time send no extra
                    // requests.
                    v.setEnabled(false);
                    // The timer emits on RxJava's computation scheduler; observeOn brings the
                    // re-enable back to the main thread for the view.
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

    /**
     * Not sticky: only a SolventListBean posted while this fragment is registered fills row 2.
     * notifyItemChanged(2) rebinds just that row to show the name, which save later sends as the
     * solvent.
     */
    @Subscribe
    public void receivedSolventListBean(SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventBean) {
        data.get(2).setValue(solventBean.getName());
        mAdapter.notifyItemChanged(2);


    }
}
