/*
 * Shows the progress of a return or refund request for one order line and, once the merchant
 * approves a goods return, turns into a form for sending back the parcel. onCreate reads the order
 * ids and return type, binds the views, then requests the return history; setHistoryData sets the
 * header text, the countdown and the history list from the returned status. For status 1,
 * setTuiHuo shows the form: the user picks a courier (a list fetched from the server and reused
 * while it is non-empty), enters a waybill number and may add up to five photos. Submitting
 * uploads any photos first and passes the upload response to commit, which posts the return;
 * onDestroy stops any running countdown.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.BasePhotoActivity;
import com.zennetro.chembeango.adapter.base.BasePhotoAdapter;
import com.zennetro.chembeango.adapter.shop.ShopTTProgressAdapter;
import com.zennetro.chembeango.dto.shop.KuaiDiBean;
import com.zennetro.chembeango.dto.shop.ShopTTProgressBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.util.TimeUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyGridView;
import com.zennetro.chembeango.widget.OrderPayTimeClock;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 退货进度
 *
 */
public class ShopTuihuoProgressActivity extends BasePhotoActivity implements View.OnClickListener {
    /**
     * Both ids come from the intent, default to 0, and are sent with the history request and with
     * the return submission.
     */
    private int orderId;
    private int orderPriceId;
    /**
     * Defaults to -2 when the extra is missing, which selects the generic title and leaves the
     * pending description untouched.
     */
    private int returnType;
    private ListView listView;
    private ShopTTProgressAdapter adapter;
    /**
     * Replaced by the parsed history array in setHistoryData rather than filled in place.
     */
    private List<ShopTTProgressBean> list = new ArrayList<>();
    private MyGridView photosGv;
    private BasePhotoAdapter photoAdapter;
    /**
     * Local image paths added by photoResult; a non-empty list makes submission upload them before
     * commit.
     */
    private List<String> photos = new ArrayList<>();
    private TextView titleTv;
    private TextView leftTimeTv;
    /**
     * Stays null unless a pending status still has time left before its deadline, hence the null
     * check in onDestroy.
     */
    private OrderPayTimeClock timeClock;
    private TextView describe1Tv;
    private TextView codeTv;
    private TextView priceTv;
    private TextView reasonTv;
    private TextView typeTv;
    private TextView explainTv;
    private LinearLayout noDealLy;
    private TextView sucessTv;
    private TextView returnPriceTv;
    private LinearLayout thLv;
    private TextView deliverTv;
    private EditText codeEt;
    private EditText describeEt;
    /**
     * Filled by the courier request and reused on later taps while it holds entries.
     */
    private List<KuaiDiBean> kuaiDiBeanList = new ArrayList<>();
    /**
     * Set only when the user picks a courier; commit refuses to submit while it is empty.
     */
    private String kuaidiCode;
    private TextView refuseExplainTv;
    private LinearLayout mainLy;
    private TextView historyTv;
    private TextView addressTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getHistory();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates leftTimeTv after the activity is destroyed.
        if (null != timeClock) timeClock.stop();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        orderId = getIntent().getIntExtra("orderId", 0);
        orderPriceId = getIntent().getIntExtra("orderPriceId", 0);
        returnType = getIntent().getIntExtra("returnType", -2);

    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_tt_progress);
        // Maps 0, 1 and 2 to refund, refund with return, and return-only titles; any other value,
        // including the -2 default, gets the generic title.
        if (returnType == 0) setTitleText("退款详情");
        else if (returnType == 1) setTitleText("退货退款详情");
        else if (returnType == 2) setTitleText("退货详情");
        else setTitleText("详情");
        setSimpleFinish();
        mainLy = (LinearLayout) findViewById(R.id.shop_tt_mainLy);
        listView = (ListView) findViewById(R.id.shop_ttLv);
        titleTv = (TextView) findViewById(R.id.shop_tt_titleTv);
        leftTimeTv = (TextView) findViewById(R.id.shop_tt_leftTimeTv);
        describe1Tv = (TextView) findViewById(R.id.shop_tt_describe1Tv);
        codeTv = (TextView) findViewById(R.id.shop_tt_codeTv);
        priceTv = (TextView) findViewById(R.id.shop_tt_priceTv);
        reasonTv = (TextView) findViewById(R.id.shop_tt_reasonTv);
        typeTv = (TextView) findViewById(R.id.shop_tt_typeTv);
        explainTv = (TextView) findViewById(R.id.shop_tt_explainTv);
        noDealLy = (LinearLayout) findViewById(R.id.shop_tt_noDeatlLy);
        sucessTv = (TextView) findViewById(R.id.shop_tt_sucessTv);
        returnPriceTv = (TextView) findViewById(R.id.shop_tt_returnPriceTv);
        refuseExplainTv = (TextView) findViewById(R.id.shop_tt_refuseExplianTv);
        thLv = (LinearLayout) findViewById(R.id.shop_tt_thLv);
        deliverTv = (TextView) findViewById(R.id.shop_tt_deliverTv);
        codeEt = (EditText) findViewById(R.id.shop_tt_codeEt);
        describeEt = (EditText) findViewById(R.id.shop_tt_describeEt);
        photosGv = (MyGridView) findViewById(R.id.shop_tuikuan_photosGv);
        historyTv = (TextView) findViewById(R.id.shop_tt_historyTv);
        addressTv = (TextView) findViewById(R.id.shop_tt_addressTv);
    }

    /**
     * Sends the common user, language, device type and version parameters plus the order ids; any
     * exception while applying the response shows a data-error toast, and a failed request shows
     * the server's error text.
     */
    private void getHistory() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", Constant.UserId + "");
        paramsMap.put("language", getLanguage() + "");
        paramsMap.put("deviceType", "4");
        paramsMap.put("version", DataUtils.getInstance().getVersionCode());

        paramsMap.put("orderId", orderId + "");
        paramsMap.put("orderPriceId", orderPriceId + "");

        doPost2(Urls.OSgetReturnHistory(), paramsMap, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int tag) {
                try {
                    setHistoryData(result);

                } catch (Exception e) {
                    showToast("数据异常");
                }
            }

            @Override
            public void requestFailed(String errorResult, int tag) {
                showToast(errorResult);
            }
        });

    }


    /**
     * Parses osGoodsReturn and switches on its status; the branch sets the header and
     * status-specific panels, then the shared fields and the history list are filled for every
     * status.
     */
    private void setHistoryData(String result) throws Exception {
        JSONObject jo = new JSONObject(result);
        JSONObject returnJo = getJSONObject(jo, "osGoodsReturn");
        int status = getJSONInt(returnJo, "status");
        // -4 is checked in its own if; none of the following branches match it, so it only sets
        // the refusal title and a fixed explanation.
        if (status == -4) {
            refuseExplainTv.setVisibility(View.VISIBLE);
            titleTv.setText("商家已拒绝收货");
            refuseExplainTv.setText("● 您可以修改申请后再次发起，商家会重新处理。\n");
        }
        if (status == -3) {
            refuseExplainTv.setVisibility(View.VISIBLE);
            titleTv.setText("商家已拒绝退货");
            refuseExplainTv.setText(getJSONString(returnJo, "refuseExplain") + "\n");
        } else if (status == -2) {
            refuseExplainTv.setVisibility(View.VISIBLE);
            titleTv.setText("商家已拒绝");
            refuseExplainTv.setText(getJSONString(returnJo, "refuseExplain") + "\n");
        } else if (status == -1) {
            titleTv.setText("已撤销");
        } else if (status == 0 || status == 4) {
            noDealLy.setVisibility(View.VISIBLE);
            titleTv.setText("请等待商家处理");
            long limitTime = getJSONLong(returnJo, "limitTime");
            setTimeClock(limitTime);
            if (returnType == 0) {//退款
                describe1Tv.setText("您已成功发起退款申请，请耐心等待商家处理。\n\n" +
                        "● 商家同意或者超时未处理，系统将直接退款到您的账户。\n" +
                        "● 如果商家拒绝，您可以修改退款申请后再次发起，商家会重新处理。\n");
            } else if (returnType == 1) {//退货退款
                describe1Tv.setText("您已成功发起退货退款申请，请耐心等待商家处理。\n\n" +
                        "● 如果商家同意，会将退货地址发给您，需要您退货给商家。\n" +
                        "● 如果商家拒绝，您可以再次发起申请，商家会重新处理。\n");
            }
        } else if (status == 1) {//退货
            // The return address may be absent; the form is still shown through setTuiHuo either
            // way.
            JSONObject addressJo = getJSONObject(jo, "returnAddr");
            if (null != addressJo) {
                String province = getJSONString(addressJo, "province");
                String city = getJSONString(addressJo, "city");
                String district = getJSONString(addressJo, "district");
                String consignee = getJSONString(addressJo, "consignee");
                String detailAddr = getJSONString(addressJo, "detailAddr");
                // Joins consignee, the region resolved by AddressUtil from the province, city and
                // district values, and the street detail, separated by spaces.
                addressTv.setText(consignee + " " + new AddressUtil(THIS).getAddressByCode(province, city, district) + " " + detailAddr);
                addressTv.setTextColor(getResources().getColor(R.color.six));
            }

            setTuiHuo();

        } else if (status == 2) {
            noDealLy.setVisibility(View.VISIBLE);
            titleTv.setText("请等待商家收货");
            long limitTime = getJSONLong(returnJo, "limitTime");
            setTimeClock(limitTime);
            describe1Tv.setText("您已将货物寄回，请耐心等待商家处理。\n" +
                    "\n" +
                    "● 商家收到货并验货无误后，将会确认收货。\n" +
                    "● 如果商家拒绝，您可以再次发起申请，商家会重新处理。\n" +
                    "● 如果商家超时未处理，系统将自动默认为收货。\n");

        } else if (status == 3) {
            titleTv.setText("退货成功");
            long processTime = getJSONLong(returnJo, "processTime");
            returnPriceTv.setVisibility(View.VISIBLE);
            // processTime is formatted by TimeUtils.change1 for the success line.
            returnPriceTv.setText("退货成功时间：" + TimeUtils.change1(processTime) + "\n");

        } else if (status == 5) {
            // Prices arrive as an integer of hundredths, so 12345 becomes 123.45 before StringUtil
            // formats it.
            long price = getJSONLong(returnJo, "price");
            titleTv.setText("退款成功");
            sucessTv.setText("退款成功时间：" + TimeUtils.change1(getJSONLong(returnJo, "returnTime")));
            returnPriceTv.setText("退款总金额：¥" + StringUtil.getDefaultNumberDigits(price / 100d) + "\n");
            sucessTv.setVisibility(View.VISIBLE);
            returnPriceTv.setVisibility(View.VISIBLE);
        }


        // These fields are filled for every status, after the branch above.
        codeTv.setText(getJSONString(returnJo, "orderReturnCode"));
        long price = getJSONLong(returnJo, "price");
        priceTv.setText("¥" + StringUtil.getDefaultNumberDigits(price / 100d));
        reasonTv.setText(getJSONString(returnJo, "reason"));
        int type = getJSONInt(returnJo, "type");
        // Unknown type values leave the type label blank.
        typeTv.setText(type == 0 ? "仅退款" : type == 1 ? "退货退款" : type == 2 ? "仅退货" : "");
        explainTv.setText(getJSONString(returnJo, "explain"));

        // In status 1 setTuiHuo hides the history header and the list is left unfilled.
        if (status != 1) {
            String historyList = getJSONString(jo, "osGoodsReturnHistoryList");
            if (!TextUtils.isEmpty(historyList)) {
                list = JSON.parseArray(historyList, ShopTTProgressBean.class);
                for (ShopTTProgressBean bean : list) {
                    // imgUrl holds a JSON array of image addresses; a parse failure is swallowed
                    // so that entry simply has no image list instead of aborting the whole page.
                    if (!TextUtils.isEmpty(bean.getImgUrl())) {
                        try {
                            bean.setImgList(JSON.parseArray(bean.getImgUrl(), String.class));
                        } catch (Exception e) {

                        }
                    }

                }
                // The adapter is created only when the history text is non-empty, so an empty
                // history leaves the list without an adapter.
                adapter = new ShopTTProgressAdapter(list, THIS);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * limitTime is a deadline in epoch milliseconds; the remaining whole seconds seed the clock,
     * so a deadline already passed shows the overdue message instead.
     */
    private void setTimeClock(long limitTime) {
        final int time = (int) ((limitTime - System.currentTimeMillis()) / 1000);
        if (time > 0) {
            timeClock = new OrderPayTimeClock(time, new OrderPayTimeClock.IOrderPayTimeClock() {
                @Override
                public void doClock(int timeCounter) {
                    // Splits the remaining seconds into days, hours, minutes and seconds; for
                    // example 90061 gives 1 day, 1 hour, 1 minute and 1 second, each formatted
                    // through TimeUtils.getTwo.
                    int day = timeCounter / 3600 / 24;
                    int hour = (timeCounter - 24 * 3600 * day) / 3600;
                    int minute = (timeCounter - 24 * 3600 * day - 3600 * hour) / 60;
                    int second = (timeCounter - 24 * 3600 * day - 3600 * hour - 60 * minute);
                    leftTimeTv.setText("剩余：" + TimeUtils.getTwo(day + "") + "天" + TimeUtils.getTwo(hour + "") + "时" + TimeUtils.getTwo(minute + "") + "分" + TimeUtils.getTwo(second + "") + "秒");

                }

                @Override
                public void doFinish() {

                }
            });
            timeClock.start();
        } else leftTimeTv.setText("商家逾期未处理，请联系商家");
    }

    /**
     * Switches the page into the shipping form: hides the status title and history header, shows
     * the form layout, retitles the screen and adds a submit button to the title bar.
     */
    private void setTuiHuo() {
        // Keeps the descendants of mainLy from taking focus when the form appears.
        mainLy.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        historyTv.setVisibility(View.GONE);
        thLv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.GONE);
        setTitleText("退货");
        setTitleRightText("提交");
        deliverTv.setOnClickListener(this);

        photoAdapter = new BasePhotoAdapter(photos, THIS);
        // The photo grid accepts at most five images.
        photoAdapter.setMax(5);
        photosGv.setAdapter(photoAdapter);
        photoAdapter.setIBasePhotoAdapter(new BasePhotoAdapter.IBasePhotoAdapter() {
            @Override
            public void itemClick() {
                startPhtoto();
            }
        });
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With photos, commit runs only from the upload callback, so the courier and
                // waybill checks in commit happen after the upload finishes.
                if (photos.size() > 0) upLoadPhotos();
                else commit(null);
            }
        });
    }

    @Override
    protected void photoResult(String image) {
        photos.add(image);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The courier field is the only view registered with this listener.
        if (view.getId() == R.id.shop_tt_deliverTv) {//选择物流公司
            selectThReason();
        }
    }

    private void selectThReason() {
        // Opens the picker straight away when a courier list is held, otherwise fetches it first
        // and opens the picker from the callback.
        if (null != kuaiDiBeanList && kuaiDiBeanList.size() > 0) {
            showKuaidDialog();
        } else {
            showDialog();
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", Constant.UserId + "");
            paramsMap.put("language", getLanguage() + "");
            paramsMap.put("deviceType", "4");
            paramsMap.put("version", Version.getVersionCode(THIS));
            showDialog();
            doPost2(Urls.OSgetDeliveryCom(), paramsMap, new HttpRequestInterface() {
                @Override
                public void requestSuccess(String result, int tag) {
                    closeDialog();
                    try {
                        JSONObject jo = new JSONObject(result);
                        // An empty deliveryComList leads to a picker with no options; a parse
                        // error shows the data-error toast instead.
                        kuaiDiBeanList = JSON.parseArray(getJSONString(jo, "deliveryComList"), KuaiDiBean.class);
                        showKuaidDialog();
                    } catch (Exception e) {
                        showToast("数据异常");
                    }

                }

                @Override
                public void requestFailed(String errorResult, int tag) {
                    closeDialog();
                    showToast(errorResult);
                }
            });
        }
    }

    private void showKuaidDialog() {
        // Options are built in list order, so the clicked index maps directly back to the same
        // KuaiDiBean.
        String[] items = new String[kuaiDiBeanList.size()];
        for (int i = 0; i < kuaiDiBeanList.size(); i++) {
            items[i] = kuaiDiBeanList.get(i).getCom();
        }
        OptionsPopupDialog.newInstance(THIS, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int i) {
                deliverTv.setText(kuaiDiBeanList.get(i).getCom());
                // The courier code, not its display name, is what commit sends as the deliver
                // parameter.
                kuaidiCode = kuaiDiBeanList.get(i).getCode();
            }
        }).show();
    }

    /**
     * Uploads every photo path as a File under the files field; the language here comes from
     * ActivityManager rather than the activity's getLanguage.
     */
    private void upLoadPhotos() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", Constant.UserId + "");
        params.put("language", ActivityManager.getInstance().getLanguage() + "");
        params.put("deviceType", "4");
        params.put("version", Version.getVersionCode(THIS));

        List<File> files = new ArrayList<File>();
        for (String s : photos) {
            showLog("s:" + s);
            files.add(new File(s));
        }
        showDialog();

        upLoadFiles(Urls.uploadRefundImg(), files, params, "files", new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int tag) {
                closeDialog();
                // The raw upload response text is handed to commit and sent unchanged as imgUrls.
                commit(result);
            }

            @Override
            public void requestFailed(String errorResult, int tag) {
                showToast(errorResult);
                closeDialog();
            }
        });

    }

    /**
     * imglist is null when there were no photos, and imgUrls is then left out; a successful post
     * closes the screen.
     */
    private void commit(String imglist) {
        if (TextUtils.isEmpty(kuaidiCode)) {
            showToast("请选择物流公司");
            return;
        }
        if (TextUtils.isEmpty(codeEt.getText().toString())) {
            showToast("请输入运单编号");
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", Constant.UserId + "");
        paramsMap.put("language", getLanguage() + "");
        paramsMap.put("deviceType", "4");
        paramsMap.put("version", Version.getVersionCode(THIS));

        paramsMap.put("orderId", orderId + "");
        paramsMap.put("orderPriceId", orderPriceId + "");

        paramsMap.put("deliver", kuaidiCode);
        paramsMap.put("code", codeEt.getText().toString());
        paramsMap.put("describe", describeEt.getText().toString());
        if (!TextUtils.isEmpty(imglist)) paramsMap.put("imgUrls", imglist);

        showDialog();
        doPost2(Urls.OSreturnGoods(), paramsMap, new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int tag) {
                closeDialog();
                showToast("提交成功");
                finish();
            }

            @Override
            public void requestFailed(String errorResult, int tag) {
                closeDialog();
                showToast(errorResult);
            }
        });

    }
}
