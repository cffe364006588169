/*
 * Screen for entering a new address or editing an existing one, then posting it to the server.
 * initData reads the launch extras (type, isNew, needChange and an address as JSON) before
 * initView builds the form. From those extras, initView fills the fields and picks the title-bar
 * action. The region picker hands back province, city and district codes through onActivityResult;
 * they are kept in fields and sent by commit along with the typed text. commit and delete both
 * post JSON with the user id, address id, language, version and device type. On success they
 * refresh the order address list and close the screen.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.ChooseAddressActivity_;
import com.zennetro.chembeango.activity.mine.AddressListActivity2;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

/**
 * 设置收货地址的界面
 */
public class BCNewAddressActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * These values are compared against the "type" extra and passed on unchanged to
     * AddressListActivity2 when the role is switched.
     */
    public static final int RECEIVER = 1;   //收货人地址
    public static final int BUYER = 2;      //买家地址
    public static final int FOLLOEWER = 3;  //跟单员地址

    /**
     * The default is replaced in initData. A missing "type" extra gives -1, which matches no
     * constant and so selects the generic edit title.
     */
    private int type = BUYER;       //1为收货人地址，2为买家地址，3为跟单员地址
    private boolean isNew = true; //是否添新地址
    private boolean needChange = false;   //切换角色的时候选地址（用于切换买家或跟单员角色之间切换）
    /**
     * Stays -1 for a new address and is copied from the passed address when editing. commit and
     * delete send it as it stands.
     */
    private int addressId = -1; //地址ID
    private Address address;    //修改地址的情况传入的地址（新地址请不要赋值）

    //省市区编码
    private String province = "";
    /**
     * The region codes start empty. They are filled either from the edited address or from the
     * picker result, and commit sends whatever they hold at that moment.
     */
    private String city = "";
    private String district = "";

    private EditText nameEt;    //收件人姓名
    private EditText phoneEt;   //收件人电话
    private EditText mobileEt;  //收件人手机号码
    private TextView chooseAddressTv;   //收件人地址
    private EditText detailAddressEt;   //收件人详细地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView reads type, isNew, needChange and address to
        // choose the title, prefill the fields and set the right-hand action.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", -1); //获取地址类型
        isNew = getIntent().getBooleanExtra("isNew", true);
        needChange = getIntent().getBooleanExtra("needChange", false);
        address = JSON.parseObject(getIntent().getStringExtra("address"), Address.class); //在修改地址信息传入
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_new_address);
        if (type == BUYER) {
            setTitleText(getString("buyer_address"));
        } else if (type == RECEIVER) {
            setTitleText(getString("receiver_address"));
        } else if (type == FOLLOEWER) {
            setTitleText(getString("follower_address"));
        } else {
            setTitleText(getString("edit_address"));
        }
        setSimpleFinish(); //设置公共的返回按钮功能
        nameEt = (EditText) findViewById(R.id.address_nameEt);
        phoneEt = (EditText) findViewById(R.id.address_phoneEt);
        chooseAddressTv = (TextView) findViewById(R.id.address_chooseAddressTv);
        detailAddressEt = (EditText) findViewById(R.id.address_detailAddressEt);
        mobileEt = (EditText) findViewById(R.id.address_mobileEt);
        Button saveBt = (Button) findViewById(R.id.address_saveBt);
        TextView nameTv = (TextView) findViewById(R.id.address_nameTv);
        TextView phoneTv = (TextView) findViewById(R.id.address_phoneTv);
        TextView mobileTv = (TextView) findViewById(R.id.address_mobileTv);
        TextView areaTv = (TextView) findViewById(R.id.address_aeraTv);
        TextView detailAddressTv = (TextView) findViewById(R.id.address_detailAddressTv);

        saveBt.setOnClickListener(this);
        chooseAddressTv.setOnClickListener(this);

        //加载修改地址的内容信息
        if (!isNew && address != null) {
            // Prefilling happens only when editing with a parsed address. The region label is
            // rebuilt from the stored codes, and the codes are copied into the fields, so saving
            // without reopening the picker resends the original region.
            nameEt.setText(address.getName());
            phoneEt.setText(address.getPhone());
            chooseAddressTv.setText(new AddressUtil(THIS).getAddressByCode(address.getProvince(), address.getCity(), address.getDistrict()));
            detailAddressEt.setText(address.getAddress());
            mobileEt.setText(address.getMobile());
            addressId = address.getAddressId();
            province = address.getProvince();
            city = address.getCity();
            district = address.getDistrict();
            // With needChange the right-hand action switches role: it opens the address list for
            // the same type and closes this form. Otherwise the action deletes the address after a
            // confirmation dialog.
            if (needChange) { //选择买家和跟单员地址再换用户角色
                setTitleRightText(getString("change_juese"));
                setTitleRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(THIS, AddressListActivity2.class);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                setTitleRightText(getString("delete"));
                setTitleRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SweetAlertDialog(BCNewAddressActivity.this).setTitleText(getString("tip_delete_confirm")).setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The dialog is dismissed before delete starts, because delete
                                // posts a request and returns without waiting for the reply.
                                sweetAlertDialog.dismiss();
                                delete();
                            }
                        }).setCancelButton("No", null).show();
                    }
                });
            }
        }

        //加载语言
        nameTv.setText(getString("realName"));
        phoneTv.setText(getString("phone_m"));
        mobileTv.setText(getString("mobile_m"));
        areaTv.setText(getString("at_location_m"));
        detailAddressTv.setText(getString("detail_address_m"));
        saveBt.setText(getString("save"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_saveBt: //确认保存按钮
                commit();
                break;
            case R.id.address_chooseAddressTv://选择所在省份城市及县区
                // Request code 1002 is the one onActivityResult checks for, so the two numbers
                // must match.
                startActivityForResult(new Intent(THIS, ChooseAddressActivity_.class), 1002);
                break;
        }
    }

    /**
     * 提交新增或修改的地址
     */
    private void commit() {
        // Only name, phone, city code and detail text are passed to isCanCommit, so an empty
        // mobile field is not checked here. When it returns false, a hint toast is shown and
        // nothing is sent.
        if (!isCanCommit(nameEt.getText().toString(), phoneEt.getText().toString(), city, detailAddressEt.getText().toString())) {
            showToast(getString("withdrawHint"));
            return;
        }
        JSONObject js = new JSONObject();
        js.put("userId", Constant.UserId);
        js.put("addressId", addressId);
        js.put("name", nameEt.getText().toString());
        js.put("phone", phoneEt.getText().toString());
        js.put("mobile", mobileEt.getText().toString());
        js.put("province", province);
        js.put("city", city);
        // Postcode is always sent empty and isDefault is always 0, so this form never marks an
        // address as default.
        js.put("postcode", "");
        js.put("district", district);
        js.put("address", detailAddressEt.getText().toString());
        js.put("isDefault", 0);

        js.put("language", getLanguage());//语言
        js.put("version", Version.getVersionCode(THIS));//版本号
        js.put("deviceType", 4);//设备类型
        // The body is the same in both cases; only the endpoint depends on isNew. A new address
        // therefore goes out with addressId -1.
        doPost(isNew ? Urls.newAddress() : Urls.changeAddress(), js.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int id) {
                showToast(getString("add_address_sucess"));
                // The order address list is refreshed before finish so that the screen showing
                // addresses reflects the saved change.
                ActivityManager.getInstance().refreshNewOrderAddressList();
                finish();
            }

            @Override
            public void requestFailed(String hint, int id) {
                showToast(hint);
            }
        });
    }

    /**
     * 选择完地址后回传的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002) {
            // Only result code 200 from the picker is handled; any other code, including a cancel,
            // leaves the label and codes untouched.
            if (resultCode == 200) {
                if (data.getExtras() != null) {
                    String locations = data.getExtras().getString("name"); //地址
                    chooseAddressTv.setText(locations);
                    String code = data.getExtras().getString("code"); //地址代码
                    // The empty array means a missing "code" extra falls through both length
                    // checks and keeps the previous codes.
                    String[] codes = new String[]{};
                    if (code != null) codes = code.split(";"); //省市区代码
                    // For example, "P;C;D" splits into three codes that set province, city and
                    // district. "P;C" sets province and city and clears district. Any other count
                    // keeps the old codes even though the label above has already changed.
                    if (codes.length == 3) { // 有设置省市区
                        province = codes[0];
                        city = codes[1];
                        district = codes[2];
                    } else if (codes.length == 2) { //只保存省市的数据
                        province = codes[0];
                        city = codes[1];
                        district = "";
                    }
                }
            }
        }
    }

    /**
     * 删除收货地址
     */
    private void delete() {
        // Only the user and address id identify what to remove, so no address fields are sent.
        // This is reached only from edit mode without needChange, where addressId has been copied
        // from the passed address.
        JSONObject js = new JSONObject();
        js.put("userId", Constant.UserId);
        js.put("addressId", addressId);
        js.put("language", getLanguage());//语言
        js.put("version", Version.getVersionCode(THIS));//版本号
        js.put("deviceType", 4);//设备类型
        doPost(Urls.deleteAddress(), js.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int id) {
                showToast(getString("delete_address_sucess"));
                ActivityManager.getInstance().refreshNewOrderAddressList();
                finish();
            }

            @Override
            public void requestFailed(String value, int id) {
                // On failure the server hint is shown and the screen stays open, so the user can
                // try again.
                showToast(value);
            }
        });
    }


}
