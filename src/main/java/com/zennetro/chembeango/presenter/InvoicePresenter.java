/*
 * Loads the saved invoice details and turns them into an ordered list of form rows for a
 * GetInvoiceView. It also saves an invoice and submits payment-term details. Each call runs on the
 * io scheduler and delivers its result on the main thread. rows builds the list from the helpers
 * row, radio and photo; type 2 marks radio rows and type 4 marks photo rows, and positions are
 * numbered last. Views are optional setters that are null-checked before each callback, so a
 * missing view simply drops the result.
 */
package com.zennetro.chembeango.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennetro.chembeango.activity.device.ZqRequest;
import com.zennetro.chembeango.presenter.api.RemoteServiceUrls;
import com.zennetro.chembeango.presenter.api.ZqResponse;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.InvoiceIDResponse;
import com.zennetro.chembeango.presenter.model.InvoiceInfoResponse;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.SaveInvoiceInfoRequest;
import com.zennetro.chembeango.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 发票：读取已保存的发票信息并生成填写列表（普通发票 0-11 行，专用发票另加 12、13 两张证照），保存发票；
 * 另有账期信息的提交
 */
public class InvoicePresenter {
    /**
     * Receiver for getInvoice results. It may stay null, and results then go nowhere.
     */
    private GetInvoiceView<List<InvoiceTypeData>> getInvoiceView;
    /**
     * Receiver for saveInvoice results. It is null-checked in the same way.
     */
    private SaveInvoiceView<String> saveInvoiceView;

    public void setGetInvoiceView(GetInvoiceView<List<InvoiceTypeData>> getInvoiceView) {
        this.getInvoiceView = getInvoiceView;
    }

    public void setSaveInvoiceView(SaveInvoiceView<String> saveInvoiceView) {
        this.saveInvoiceView = saveInvoiceView;
    }

    /**
     * The subscription is not kept, so the request cannot be cancelled and may finish after the
     * view is gone. Clearing the view field is the only way to stop the callbacks.
     */
    @SuppressLint("CheckResult")
    public void getInvoice(final String invoiceType) {
        Map<String, String> map = new HashMap<>();
        // Appending "" turns the user id into the string the map needs.
        map.put("userId", Constant.UserId + "");
        map.put("invoiceType", invoiceType);
        Factory.provideStoreService().getInvoiceInfo(RemoteServiceUrls.GET_INVOICE_INFO, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InvoiceInfoResponse>() {
                    @Override
                    public void accept(InvoiceInfoResponse response) throws Exception {
                        if (getInvoiceView == null) {
                            return;
                        }
                        InvoiceInfoResponse.DataBean bean = response.getData();
                        // invoiceType "2" selects the special layout. Any other value, including
                        // null, builds the plain layout. The invoice id handed to the view is
                        // always "0".
                        getInvoiceView.showInvoiceInfo(rows("2".equals(invoiceType), bean), "0", bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getInvoiceView != null) {
                            // String.valueOf turns a null exception message into the text "null"
                            // rather than passing null on.
                            getInvoiceView.onFailure(String.valueOf(throwable.getMessage()));
                        }
                    }
                });
    }

    /**
     * 行的顺序就是 InvoiceTypeFragment 按位置取值的顺序
     */
    private List<InvoiceTypeData> rows(boolean special, InvoiceInfoResponse.DataBean b) {
        List<InvoiceTypeData> rows = new ArrayList<>();
        // Name, taxpayer code, receiver name and receiver mobile are required for both layouts.
        // The address and bank rows are required only when special is true.
        rows.add(row("公司名称", 1, true, b == null ? null : b.getCompanyName()));
        rows.add(row("纳税人识别号", 1, true, b == null ? null : b.getTaxpayerCode()));
        // The region row gets null when province is missing. Otherwise it shows the joined names
        // from addressName.
        rows.add(row("所在地区", 3, special, b == null ? null : b.getProvince() == null ? null : addressName(b)));
        rows.add(row("详细地址", 1, special, b == null ? null : b.getDetailAddr()));
        rows.add(row("注册地址", 1, special, b == null ? null : b.getRegistAddr()));
        rows.add(row("注册电话", 1, special, b == null ? null : b.getRegistPhone()));
        rows.add(row("开户银行", 1, special, b == null ? null : b.getDepositBank()));
        rows.add(row("银行账号", 1, special, b == null ? null : b.getBankAccount()));
        rows.add(row("收票人姓名", 1, true, b == null ? null : b.getName()));
        rows.add(row("收票人手机", 1, true, b == null ? null : b.getMobile()));
        // The first option is checked unless invoiceContent is exactly "con". It is also checked
        // when there is no saved data.
        rows.add(radio("发票内容", "商品明细", "商品类别", b == null || !"con".equals(b.getInvoiceContent())));
        // "Yes" is checked only when defaulti equals 1, so a missing bean or any other value
        // selects "No".
        rows.add(radio("设为默认", "是", "否", b != null && b.getDefaulti() == 1));
        // The two licence photo rows are appended only for the special layout, giving 14 rows
        // instead of 12.
        if (special) {
            rows.add(photo("营业执照", b == null ? null : b.getBusinessLicenseImageUrl()));
            rows.add(photo("一般纳税人证明", b == null ? null : b.getTaxpayerImageUrl()));
        }
        // Positions are numbered after all rows are added, so they always match list indexes 0 to
        // size minus 1.
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setPostition(i);
        }
        return rows;
    }

    /**
     * 省市区保存为 “编码;名称”，显示名称部分
     */
    private String addressName(InvoiceInfoResponse.DataBean b) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{b.getProvince(), b.getCity(), b.getDistrict()}) {
            if (part != null && part.contains(";")) {
                // Keeps the text after the first ';' and joins the parts with '-'. For example,
                // province "11;A", city "12;B" and a null district give "A-B". A part without ';'
                // is skipped.
                sb.append(sb.length() == 0 ? "" : "-").append(part.substring(part.indexOf(';') + 1));
            }
        }
        return sb.toString();
    }

    private InvoiceTypeData row(String name, int type, boolean mustInput, String value) {
        InvoiceTypeData data = new InvoiceTypeData();
        data.setFiled(name);
        data.setType(type);
        data.setMustInput(mustInput);
        // Every generated row starts as editable.
        data.setEditable(true);
        data.setValue(value);
        return data;
    }

    private InvoiceTypeData radio(String name, String first, String second, boolean firstChecked) {
        // Radio rows carry no value and are never required. Their state lives in the option list
        // instead.
        InvoiceTypeData data = row(name, 2, false, null);
        List<InvoiceTypeData.RadioGroupDatas> options = new ArrayList<>();
        String[] names = {first, second};
        for (int i = 0; i < 2; i++) {
            InvoiceTypeData.RadioGroupDatas option = new InvoiceTypeData.RadioGroupDatas();
            option.setFiledName(names[i]);
            // Option ids are 1 and 2 in display order. Exactly one of the two is checked.
            option.setId(i + 1);
            option.setChecked(i == 0 ? firstChecked : !firstChecked);
            options.add(option);
        }
        data.setRadioGroupDatas(options);
        return data;
    }

    private InvoiceTypeData photo(String name, String url) {
        // The URL is stored both as the value and as the image path, and photo rows are always
        // required.
        InvoiceTypeData data = row(name, 4, true, url);
        data.setPhotoType(true);
        data.setImagePath(url);
        return data;
    }

    @SuppressLint("CheckResult")
    public void saveInvoice(SaveInvoiceInfoRequest request) {
        Factory.provideStoreService().saveInvoiceInfo(RemoteServiceUrls.SAVE_INVOICE_INFO, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InvoiceIDResponse>() {
                    @Override
                    public void accept(InvoiceIDResponse response) throws Exception {
                        if (saveInvoiceView == null) {
                            return;
                        }
                        // Only code 200 counts as saved. Any other code sends the server message
                        // to onFailure.
                        if (response.getCode() == 200) {
                            saveInvoiceView.saveInvoiceInfo(String.valueOf(response.getInvoiceId()));
                        } else {
                            saveInvoiceView.onFailure(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (saveInvoiceView != null) {
                            saveInvoiceView.onFailure(String.valueOf(throwable.getMessage()));
                        }
                    }
                });
    }

    /**
     * 提交账期信息（订单 id、公司名、是否已有账期）
     */
    @SuppressLint("CheckResult")
    public void addAccountsForApp(ZqRequest zqRequest, String id, String companyName, String isAccounts) {
        Map<String, String> map = new HashMap<>();
        // Every field of zqRequest is copied as a string, so each field is expected to be a plain
        // value that getAsString accepts.
        JsonObject fields = new Gson().toJsonTree(zqRequest).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getAsString());
        }
        // These puts come after the copied fields, so they overwrite any field of the same name
        // from zqRequest.
        map.put("userId", Constant.UserId + "");
        map.put("orderId", id);
        map.put("companyName", companyName);
        map.put("isAccunts", isAccounts);
        Factory.provideStoreService().addAccountsForApp(RemoteServiceUrls.SANTAI_SERVER_URL + "app/addAccountsForApp", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ZqResponse>() {
                    // A successful reply is ignored, so callers get no confirmation.
                    @Override
                    public void accept(ZqResponse response) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure is only written through OkHttp's default logger and is not
                        // reported to any view.
                        HttpLoggingInterceptor.Logger.DEFAULT.log(String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * Receives the built row list, the invoice id string and the raw saved data, or an error text.
     */
    public interface GetInvoiceView<T> {
        void showInvoiceInfo(T data, String invoiceId, InvoiceInfoResponse.DataBean dataBeanInvoice);

        void onFailure(String errorString);
    }

    /**
     * Receives the saved invoice id as a string, or an error text.
     */
    public interface SaveInvoiceView<T> {
        void saveInvoiceInfo(T invoiceId);

        void onFailure(String errorString);
    }
}
