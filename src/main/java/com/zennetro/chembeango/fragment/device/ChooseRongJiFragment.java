/*
 * Shows the SolventList entries reported by the connected device. setData sends a device request
 * with code 401 through DeviceOperate, parses the reply into SolventListBean objects and refreshes
 * the list. Each row shows the name on the left and the polarity on the right. Tapping a row posts
 * that bean on the default EventBus and closes the dialog.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.RecyclerViewDialogFragment;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseRongJiFragment extends RecyclerViewDialogFragment<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> {
    public ChooseRongJiFragment(Context context) {
        super(context);
    }

    @Override
    protected int setItemLayoutViewId() {
        return R.layout.item_textandtext;
    }

    @Override
    protected void convert(ViewHolder holder, SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean bean, int position) {
        holder.setText(R.id.tv_left, bean.getName());
        // Polarity is turned into text with String.valueOf, so it is shown in its default form
        // with no extra formatting.
        holder.setText(R.id.tv_right, String.valueOf(bean.getPolarity()));
    }

    @Override
    public void setData() {
        // The same code, 401, goes into the JSON "Request" field and into the bean id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request", 401);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(401);
        deviceRequestBean.setRequestString(jsonObject.toString());
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // getString throws JSONException when "SolventList" is absent; that is caught
                    // below and the current rows stay unchanged.
                    List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> data1 = JSON.parseArray(jsonObject1.getString(
                            "SolventList"), SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean.class);
                    // Clearing before adding means a repeated reply replaces the rows instead of
                    // adding duplicates.
                    data.clear();
                    data.addAll(data1);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // On failure the error text is logged and shown as a toast, and the list is left
                // as it was.
                HttpLoggingInterceptor.Logger.DEFAULT.log(error);
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Subscribers on the default EventBus receive the chosen SolventListBean.
        EventBus.getDefault().post(data.get(position));
        dismiss();
    }

    @Override
    protected boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
