/*
 * Renders list rows of type 1 as a title above an editable field, adding "(*)" to the title when
 * input is required. Each edit is written back into the bound item, and that item is posted on the
 * default EventBus. The watcher is stored as a view tag, so a recycled row drops the previous
 * item's watcher before showing the new item's value.
 */
package com.zennetro.chembeango.fragment.shop;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class CommonTextAndEditTextDelegate implements ItemViewDelegate<InvoiceTypeData> {
    @Override
    public boolean isForViewType(InvoiceTypeData item, int position) {
        // Other type values are left to other delegates registered with the adapter.
        return 1 == item.getType();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_textandedittext;
    }

    @Override
    public void convert(ViewHolder holder, final InvoiceTypeData resultBean, int position) {
        if (resultBean == null) return;
        //判断是否必选项
        if (resultBean.isMustInput()) {
            holder.setText(R.id.tv_title, resultBean.getFiledName() + "(*)");
        } else {
            holder.setText(R.id.tv_title, resultBean.getFiledName());
        }
        EditText et_input = (EditText) holder.getView(R.id.et_input);
        // A recycled view still carries the watcher of the item it showed before
        Object oldWatcher = et_input.getTag(R.id.et_input);
        if (oldWatcher instanceof TextWatcher) {
            et_input.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The old watcher is already removed and the new one is not yet added, so filling the
        // field here posts no event.
        holder.setText(R.id.et_input, resultBean.getValue());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                resultBean.setValue(content);
                // Every keystroke posts the same mutated item instance, not a copy.
                EventBus.getDefault().post(resultBean);
            }
        };
        et_input.addTextChangedListener(watcher);
        // This tag is read back the next time this view is bound, so the watcher can be detached.
        et_input.setTag(R.id.et_input, watcher);
    }
}
