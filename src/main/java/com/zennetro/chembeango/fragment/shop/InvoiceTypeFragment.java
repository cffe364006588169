/*
 * Shows an invoice form, loads its rows from the server for the chosen invoice type, keeps a save
 * request in step with the user's edits, and submits it. dataBind2View registers this fragment on
 * EventBus, wires the presenter and asks for the rows of type 2. The presenter answers through
 * showInvoiceInfo, which fills saveInvoiceInfoRequest and swaps the adapter's rows. Edits reach
 * the request through onDataChanged (EventBus or a direct call), the address picker result and the
 * photo picker. The save button checks the rows, uploads any local images for type 2, and calls
 * saveInvoice; saveInvoiceInfo then posts the new id and closes the host activity.
 */
package com.zennetro.chembeango.fragment.shop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.ChooseAddressActivity_;
import com.zennetro.chembeango.presenter.ImageUrlResponse;
import com.zennetro.chembeango.presenter.InvoicePresenter;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.EventInvoiceId;
import com.zennetro.chembeango.presenter.model.InvoiceInfoResponse;
import com.zennetro.chembeango.presenter.model.InvoiceTypeData;
import com.zennetro.chembeango.presenter.model.NotChooseInvoiceEvent;
import com.zennetro.chembeango.presenter.model.SaveInvoiceInfoRequest;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wordpress.android.util.ToastUtils;

//发票类型
@EFragment(R.layout.fragment_choose_invoice)
public class InvoiceTypeFragment extends Fragment implements InvoicePresenter.GetInvoiceView<List<InvoiceTypeData>>, InvoicePresenter.SaveInvoiceView<String> {

    @ViewById(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @ViewById(R.id.rg)
    RadioGroup rg;
    @ViewById(R.id.rb_invoicetype1)
    RadioButton rb_invoicetype1;
    @ViewById(R.id.rb_invoicetype2)
    RadioButton rb_invoicetype2;
    @ViewById(R.id.rb_not_use_invoice)
    RadioButton rb_not_use_invoice;
    @ViewById(R.id.tv_save)
    TextView tv_save;
    /**
     * Built in dataBind2View on the same list object as data, so refilling data in place and
     * notifying is enough to redraw.
     */
    MultiItemTypeAdapter<InvoiceTypeData> adapter;
    /**
     * Rows are addressed by fixed index elsewhere: 2 is the address row, 10 and 11 are radio rows,
     * 12 and 13 hold the business licence and taxpayer images.
     */
    private List<InvoiceTypeData> data;
    InvoicePresenter presenter;

    /**
     * Only 1 or 2 is ever assigned; type 2 is requested first, and on save type 2 triggers the
     * image uploads.
     */
    int invoiceType = 2;

    /**
     * Single request object shared by every callback; it gathers values from server data, row
     * edits, the address result and the image uploads until it is sent.
     */
    SaveInvoiceInfoRequest saveInvoiceInfoRequest;

    /**
     * Balances the EventBus registration made in dataBind2View; without it the bus would keep
     * posting to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs after AndroidAnnotations has bound the views. showInvoiceInfo writes into data and
     * adapter, which are only created further down this method.
     */
    @AfterViews
    void dataBind2View() {
        EventBus.getDefault().register(this);
        saveInvoiceInfoRequest = new SaveInvoiceInfoRequest();
        presenter = new InvoicePresenter();
        presenter.setGetInvoiceView(this);
        presenter.setSaveInvoiceView(this);
        //获取发票类型
        presenter.getInvoice(String.valueOf(invoiceType));
        // Keeps the request's type equal to the type just fetched, so a save before any radio
        // change sends 2.
        saveInvoiceInfoRequest.setInvoiceType(invoiceType);
        setListener();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        data = new ArrayList<>();
        // Adapter and fragment share the same list, so data.clear and addAll in showInvoiceInfo
        // change what the adapter shows.
        adapter = new MultiItemTypeAdapter<>(getContext(), data);
        // Each row is matched to one delegate by isForViewType: type 3 goes to the address
        // delegate, type 2 to the radio delegate, and rows with isPhotoType to the photo delegate.
        adapter.addItemViewDelegate(new CommonTextAndEditTextDelegate());
        adapter.addItemViewDelegate(new RadioButtonDelegate());
        adapter.addItemViewDelegate(new CityAndAreaDelegate());
        adapter.addItemViewDelegate(new PhotoDelegate());
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Wires the invoice-type radio group and the save button; both read and write the shared
     * invoiceType and saveInvoiceInfoRequest.
     */
    private void setListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each case changes the save button label along with the type. The labels differ
                // because only type 2 goes through the image upload path on save.
                switch (checkedId) {
                    case R.id.rb_invoicetype1:
                        invoiceType = 1;
                        tv_save.setText("保存并选择");
                        break;
                    case R.id.rb_invoicetype2:
                        invoiceType = 2;
                        tv_save.setText("提交审核");
                        break;
                    // Posts NotChooseInvoiceEvent after finishing the activity. The break still
                    // leads to the shared steps below, which run with the unchanged invoiceType.
                    case R.id.rb_not_use_invoice:
                        getActivity().finish();
                        EventBus.getDefault().post(new NotChooseInvoiceEvent());
                        break;
                }

                // Until showInvoiceInfo stores the id returned for the new type, the request
                // carries id "0" rather than the id of the previous type.
                saveInvoiceInfoRequest.setId("0");
                saveInvoiceInfoRequest.setInvoiceType(invoiceType);
                presenter.getInvoice(String.valueOf(invoiceType));

            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {

                //1.做数据校验
                for (int i = 0; i < data.size(); i++) {
                    // Stops at the first required row whose value is null or empty, shows a toast
                    // naming that field, and sends nothing.
                    InvoiceTypeData infoData = data.get(i);
                    if (infoData.isMustInput() && TextUtils.isEmpty(infoData.getValue())) {
                        ToastUtils.showToast(getContext(), infoData.getFiledName() + "不能为空");
                        return;
                    }
                }

                //2.发票类型为专票时，尚未上传的图片先上传

                if (invoiceType == 2) {

                    // A value starting with "http" is a URL that is already on the server;
                    // anything else is a local path set by the photo picker. For example, if row
                    // 12 holds a local path and row 13 holds a URL, only the licence image is
                    // uploaded. If both are URLs, the request is saved as is. The list must hold
                    // at least 14 rows here.
                    if (data.get(12).getValue().startsWith("http") && data.get(13).getValue().startsWith("http")) {
                        //如果图片地址已经为http开头直接请求接口
                        presenter.saveInvoice(saveInvoiceInfoRequest);
                    } else if (!data.get(12).getValue().startsWith("http") && data.get(13).getValue().startsWith("http")) {
                        onlyUploadBussImage();
                    } else if (data.get(12).getValue().startsWith("http") && !data.get(13).getValue().startsWith("http")) {
                        onlyuploadTaxImage();
                    } else {
                        uploadAllImage();
                    }

                } else {

                    //否则点击直接请求接口
                    presenter.saveInvoice(saveInvoiceInfoRequest);

                }


            }
        });
    }


    /**
     * Uploads the business licence image and then the taxpayer image. The save is sent only from
     * the taxpayer result callback; the licence URL is set by its own separate subscription.
     */
    private void uploadAllImage() {
        //  先上传图片
        Observable.just("").subscribeOn(Schedulers.io()).map(new Function<String, Observable<ImageUrlResponse>>() {

            @Override
            public Observable<ImageUrlResponse> apply(String s) throws Exception {

                // Reads getImagePath, while the single-upload methods read getValue; PhotoDelegate
                // writes the same picked path into both.
                String finalPath = data.get(12).getImagePath();
                File file = new File(finalPath);
                // The file goes as the single multipart field "file" with an image/png media type,
                // whatever its real format.
                RequestBody requestBodyFile = RequestBody.create(MediaType.parse("image/png"), file);


                List<MultipartBody.Part> parts = new ArrayList<>();
                MultipartBody.Part part1 = MultipartBody.Part.createFormData("file", file.getName(), requestBodyFile);
                parts.add(part1);

                // map returns the upload Observable without subscribing, so no request is made
                // until doOnNext subscribes to it.
                return Factory.provideStoreService().uploadFiles("https://shop.example/app/uploadImg", parts);
            }
        }).doOnNext(new Consumer<Observable<ImageUrlResponse>>() {
            @Override
            public void accept(Observable<ImageUrlResponse> observableUrl) throws Exception {
                observableUrl.subscribe(new Consumer<ImageUrlResponse>() {
                    @Override
                    public void accept(ImageUrlResponse imageUrlResponse) throws Exception {
                        // Stores the URL returned by the server, so the later save sends a remote
                        // address instead of the local path.
                        saveInvoiceInfoRequest.setBusinessLicenseImageUrl(imageUrlResponse.getData());
                    }
                });
            }
        }).subscribe(new Consumer<Observable<ImageUrlResponse>>() {
            @Override
            public void accept(Observable<ImageUrlResponse> observableUrl) throws Exception {
                // Started from the outer subscriber, so the second upload chain begins only once
                // the first chain has emitted.
                Observable.just("").subscribeOn(Schedulers.io()).map(new Function<String, Observable<ImageUrlResponse>>() {

                    @Override
                    public Observable<ImageUrlResponse> apply(String s) throws Exception {

                        String finalPath = data.get(13).getImagePath();
                        File file = new File(finalPath);
                        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("image/png"), file);


                        List<MultipartBody.Part> parts = new ArrayList<>();
                        MultipartBody.Part part1 = MultipartBody.Part.createFormData("file", file.getName(), requestBodyFile);
                        parts.add(part1);

                        return Factory.provideStoreService().uploadFiles("https://shop.example/app/uploadImg", parts);
                    }
                }).doOnNext(new Consumer<Observable<ImageUrlResponse>>() {
                    @Override
                    public void accept(Observable<ImageUrlResponse> taxpayerObservable) throws Exception {
                        taxpayerObservable.subscribe(new Consumer<ImageUrlResponse>() {
                            @Override
                            public void accept(ImageUrlResponse taxPayerimageUrlResponse) throws Exception {
                                // The taxpayer URL is set immediately before the save call, so the
                                // saved request always includes it.
                                saveInvoiceInfoRequest.setTaxpayerImageUrl(taxPayerimageUrlResponse.getData());
                                // Called from the upload callback rather than on the main thread.
                                presenter.saveInvoice(saveInvoiceInfoRequest);
                            }
                        });
                    }
                }).subscribe();

            }
        });
    }


    /**
     * Uploads only the row 12 image. saveInvoice is called from the outer subscriber after
     * doOnNext has subscribed to the upload, not from the upload's own result callback as
     * uploadAllImage does.
     */
    private void onlyUploadBussImage() {
        //  先上传图片
        Observable.just("").subscribeOn(Schedulers.io()).map(new Function<String, Observable<ImageUrlResponse>>() {

            @Override
            public Observable<ImageUrlResponse> apply(String s) throws Exception {

                // Takes the path from getValue. For a picked photo this equals getImagePath
                // because PhotoDelegate sets both.
                String finalPath = data.get(12).getValue();
                File file = new File(finalPath);
                RequestBody requestBodyFile = RequestBody.create(MediaType.parse("image/png"), file);


                List<MultipartBody.Part> parts = new ArrayList<>();
                MultipartBody.Part part1 = MultipartBody.Part.createFormData("file", file.getName(), requestBodyFile);
                parts.add(part1);

                return Factory.provideStoreService().uploadFiles("https://shop.example/app/uploadImg", parts);
            }
        }).doOnNext(new Consumer<Observable<ImageUrlResponse>>() {
            @Override
            public void accept(Observable<ImageUrlResponse> observableUrl) throws Exception {
                observableUrl.subscribe(new Consumer<ImageUrlResponse>() {
                    @Override
                    public void accept(ImageUrlResponse imageUrlResponse) throws Exception {
                        // Overwrites the licence URL that showInvoiceInfo may have copied from the
                        // stored invoice.
                        saveInvoiceInfoRequest.setBusinessLicenseImageUrl(imageUrlResponse.getData());
                    }
                });
            }
        }).subscribe(new Consumer<Observable<ImageUrlResponse>>() {
            @Override
            public void accept(Observable<ImageUrlResponse> observableUrl) throws Exception {
                presenter.saveInvoice(saveInvoiceInfoRequest);
            }
        });
    }

    /**
     * Mirrors onlyUploadBussImage for the row 13 taxpayer image, and sets the taxpayer URL
     * instead.
     */
    private void onlyuploadTaxImage() {
//  先上传图片
        Observable.just("").subscribeOn(Schedulers.io()).map(new Function<String, Observable<ImageUrlResponse>>() {

            @Override
            public Observable<ImageUrlResponse> apply(String s) throws Exception {

                String finalPath = data.get(13).getValue();
                File file = new File(finalPath);
                RequestBody requestBodyFile = RequestBody.create(MediaType.parse("image/png"), file);


                List<MultipartBody.Part> parts = new ArrayList<>();
                MultipartBody.Part part1 = MultipartBody.Part.createFormData("file", file.getName(), requestBodyFile);
                parts.add(part1);

                return Factory.provideStoreService().uploadFiles("https://shop.example/app/uploadImg", parts);
            }
        }).doOnNext(new Consumer<Observable<ImageUrlResponse>>() {
            @Override
            public void accept(Observable<ImageUrlResponse> observableUrl) throws Exception {
                observableUrl.subscribe(new Consumer<ImageUrlResponse>() {
                    @Override
                    public void accept(ImageUrlResponse imageUrlResponse) throws Exception {
                        // Overwrites the taxpayer URL that showInvoiceInfo may have copied from
                        // the stored invoice.
                        saveInvoiceInfoRequest.setTaxpayerImageUrl(imageUrlResponse.getData());
                    }
                });
            }
        }).subscribe(new Consumer<Observable<ImageUrlResponse>>() {
            @Override
            public void accept(Observable<ImageUrlResponse> observableUrl) throws Exception {
                // Same ordering as onlyUploadBussImage: the save is fired from the outer
                // subscriber, separately from the URL callback.
                presenter.saveInvoice(saveInvoiceInfoRequest);
            }
        });

    }


    /**
     * 请求失败时提示错误信息
     *
     * @param errorString
     */
    @Override
    public void onFailure(String errorString) {
        // Used by both presenter views, so load and save failures both end up as a toast with the
        // server's message.
        ToastUtils.showToast(getContext(), errorString);
    }


    /**
     * 获取发票列表 参数一数据 参数二 发票id 参数三 已有的发票信息
     *
     * @param data
     * @param invoiceId
     * @param dataBeanInvoice
     */
    @Override
    public void showInvoiceInfo(List<InvoiceTypeData> data, String invoiceId, InvoiceInfoResponse.DataBean dataBeanInvoice) {
        //用获取的数据datainfo填充保存发票请求类

        if (dataBeanInvoice != null) {
            // When the server returns an existing invoice, every stored field is copied into the
            // request, so saving without edits resends the same data. A null dataBeanInvoice
            // leaves earlier values in place.
            saveInvoiceInfoRequest.setCompanyName(dataBeanInvoice.getCompanyName());
            saveInvoiceInfoRequest.setTaxpayerCode(dataBeanInvoice.getTaxpayerCode());
            saveInvoiceInfoRequest.setRegistAddr(dataBeanInvoice.getRegistAddr());
            saveInvoiceInfoRequest.setRegistPhone(dataBeanInvoice.getRegistPhone());
            saveInvoiceInfoRequest.setDepositBank(dataBeanInvoice.getDepositBank());
            saveInvoiceInfoRequest.setBankAccount(dataBeanInvoice.getBankAccount());
            saveInvoiceInfoRequest.setName(dataBeanInvoice.getName());
            saveInvoiceInfoRequest.setMobile(dataBeanInvoice.getMobile());
            saveInvoiceInfoRequest.setDetailAddr(dataBeanInvoice.getDetailAddr());
            saveInvoiceInfoRequest.setDefaulti(dataBeanInvoice.getDefaulti());
            saveInvoiceInfoRequest.setInvoiceContent(dataBeanInvoice.getInvoiceContent());
            saveInvoiceInfoRequest.setProvince(dataBeanInvoice.getProvince());
            saveInvoiceInfoRequest.setCity(dataBeanInvoice.getCity());
            saveInvoiceInfoRequest.setDistrict(dataBeanInvoice.getDistrict());
            saveInvoiceInfoRequest.setTaxpayerImageUrl(dataBeanInvoice.getTaxpayerImageUrl());
            saveInvoiceInfoRequest.setBusinessLicenseImageUrl(dataBeanInvoice.getBusinessLicenseImageUrl());
            //调整提交按钮的变化
            if (invoiceType == 2) {
                // Only type 2 carries a status that changes the label. Statuses 1 and 3 share one
                // label and 2 another; any other status leaves the label unchanged.
                switch (dataBeanInvoice.getStatus()) {
                    case 1:
                        tv_save.setText("重新提交");
                        break;
                    case 2:
                        tv_save.setText("保存并选择");
                        break;
                    case 3:
                        tv_save.setText("重新提交");
                        break;
                }

            }


        }

        // The returned id goes into both id and invoiceId, replacing the "0" set when the type
        // changed.
        saveInvoiceInfoRequest.setId(invoiceId);
        saveInvoiceInfoRequest.setInvoiceId(invoiceId);
        // Refills the shared list in place instead of assigning a new one, so the adapter still
        // points at it.
        this.data.clear();
        this.data.addAll(data);
        adapter.notifyDataSetChanged();

    }

    /**
     * 发票保存成功后的处理
     *
     * @param invoiceId
     */
    @Override
    public void saveInvoiceInfo(String invoiceId) {
        //发票保存成功后，通过eventbus发送返回的发票id
        EventBus.getDefault().post(new EventInvoiceId(invoiceId));
        // The event is posted first so that subscribers get the id before the activity closes.
        getActivity().finish();
    }

    /**
     * 数据变化后的回调
     *
     * @param invoiceTypeData
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(InvoiceTypeData invoiceTypeData) {

        // Maps a row position to one request field. Position 2 (address) is set in
        // onActivityResult, positions 12 and 13 (images) are set at save time, and any other
        // position is ignored.
        int position = invoiceTypeData.getPostition();
        switch (position) {

            case 0:
                saveInvoiceInfoRequest.setCompanyName(invoiceTypeData.getValue());
                break;
            case 1:
                saveInvoiceInfoRequest.setTaxpayerCode(invoiceTypeData.getValue());
                break;
            case 3:
                saveInvoiceInfoRequest.setDetailAddr(invoiceTypeData.getValue());
                break;
            case 4:
                saveInvoiceInfoRequest.setRegistAddr(invoiceTypeData.getValue());
                break;
            case 5:
                saveInvoiceInfoRequest.setRegistPhone(invoiceTypeData.getValue());
                break;
            case 6:
                saveInvoiceInfoRequest.setDepositBank(invoiceTypeData.getValue());
                break;
            case 7:
                saveInvoiceInfoRequest.setBankAccount(invoiceTypeData.getValue());
                break;
            case 8:
                saveInvoiceInfoRequest.setName(invoiceTypeData.getValue());
                break;
            case 9:
                saveInvoiceInfoRequest.setMobile(invoiceTypeData.getValue());
                break;
            case 10:
                // Row 10 is a two-choice radio row: if its first option is checked the content is
                // "det", otherwise "con".
                saveInvoiceInfoRequest.setInvoiceContent(invoiceTypeData.getRadioGroupDatas().get(0).isChecked() ? "det" : "con");
                break;
            case 11:
                // Row 11 follows the same pattern as row 10, mapping its first option to defaulti
                // 1 and anything else to 0.
                saveInvoiceInfoRequest.setDefaulti(invoiceTypeData.getRadioGroupDatas().get(0).isChecked() ? 1 : 0);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1002 is the request code used by CityAndAreaDelegate, and the picker signals success
        // with result code 200.
        if (requestCode == 1002 && resultCode == 200) {
            InvoiceTypeData invoiceTypeData = null;
            // Only touches row 2 when the list has more than three rows, so an empty or short list
            // skips the display update.
            if (this.data.size() > 3)
                invoiceTypeData = this.data.get(2);

            String stringExtra = data.getExtras().getString("name");
            if (invoiceTypeData != null) {
                invoiceTypeData.setValue(stringExtra);
                adapter.notifyItemChanged(2);
            }

            // The name is expected as province, city and district joined by "-", matched index by
            // index with the ";"-separated codes.
            String[] split = stringExtra.split("-");

            String codeStr = data.getExtras().getString("code");
            String code[] = codeStr.split(";");
            // With three codes each level is stored as code;name; for example code "a;b;c" and
            // name "P-C-D" give province "a;P". With two codes only the bare codes are stored. Any
            // other count stores nothing, although row 2 already shows the new name.
            if (code.length == 3) {
                String provCode = code[0];
                String cityCode = code[1];
                String countyCode = code[2];

                String prov = split[0];
                String city = split[1];
                String county = split[2];
                saveInvoiceInfoRequest.setProvince(provCode + ";" + prov);
                saveInvoiceInfoRequest.setCity(cityCode + ";" + city);
                saveInvoiceInfoRequest.setDistrict(countyCode + ";" + county);
            } else if (code.length == 2) {
                String provCode = code[0];
                String cityCode = code[1];
                saveInvoiceInfoRequest.setProvince(provCode);
                saveInvoiceInfoRequest.setCity(cityCode);
            }
        }
    }

    /**
     * Draws type 3 rows as a tappable address field that opens the address picker; the result
     * comes back through onActivityResult.
     */
    class CityAndAreaDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_chooseaddress;
        }

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return 3 == item.getType();
        }

        @Override
        public void convert(ViewHolder holder, InvoiceTypeData data, final int position) {
            // Required rows get a "(*)" suffix on the title, matching the required check run on
            // save.
            if (data.isMustInput()) {
                holder.setText(R.id.tv_title, data.getFiledName() + "(*)");
            } else {
                holder.setText(R.id.tv_title, data.getFiledName());
            }

            holder.setText(R.id.tv_chooseAddress, data.getValue());

            holder.setOnClickListener(R.id.tv_chooseAddress, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Launched from the fragment rather than the activity, so the result reaches
                    // this fragment's onActivityResult with code 1002.
                    startActivityForResult(new Intent(getContext(), ChooseAddressActivity_.class), 1002);
                }
            });

        }
    }

    /**
     * Draws type 2 rows by building one RadioButton per option and writing choices back into the
     * row object.
     */
    class RadioButtonDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_radiobutton;
        }

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return 2 == item.getType();
        }

        @Override
        public void convert(ViewHolder holder, final InvoiceTypeData resultBean, int position) {
            holder.setText(R.id.tv_title, resultBean.getFiledName());
            Context context = holder.getConvertView().getContext();
            RadioGroup radioGroup = (RadioGroup) holder.getView(R.id.radiogroup);
            // The holder may be recycled from another row, so old buttons are removed before this
            // row's options are added.
            radioGroup.removeAllViews();
            List<InvoiceTypeData.RadioGroupDatas> radioGroupDatas = resultBean.getRadioGroupDatas();
            for (final InvoiceTypeData.RadioGroupDatas radioGroupData : radioGroupDatas) {
                RadioButton radioButton = new RadioButton(context);
                // Each button takes its option's id, so the RadioGroup handles mutual exclusion by
                // those ids.
                radioButton.setId(radioGroupData.getId());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(15, 0, 0, 0);
                // Checked before the listener is attached, so restoring the saved state does not
                // call onDataChanged.
                radioButton.setChecked(radioGroupData.isChecked());
                radioButton.setPadding(80, 0, 0, 0);
                radioButton.setText(radioGroupData.getFiledName());

                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Updates the shared row object first, so that onDataChanged reads the new
                        // choice through getRadioGroupDatas.
                        radioGroupData.setChecked(isChecked);
                        // Called directly rather than posted on EventBus, so the request is
                        // updated synchronously on the UI thread.
                        onDataChanged(resultBean);
                        // Writes the button id and new state through OkHttp's default logger.
                        HttpLoggingInterceptor.Logger.DEFAULT.log("buttonView" + buttonView.getId() + isChecked);
                    }
                });
                radioGroup.addView(radioButton);
            }

        }
    }

    /**
     * Draws image rows, showing the current value (a URL or a local path) and letting the user
     * pick a replacement.
     */
    private class PhotoDelegate implements ItemViewDelegate<InvoiceTypeData> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.add_photo;
        }

        @Override
        public boolean isForViewType(InvoiceTypeData item, int position) {
            return item.isPhotoType();
        }

        @Override
        public void convert(ViewHolder holder, final InvoiceTypeData resultBean, int position) {
            if (resultBean.isMustInput()) {
                holder.setText(R.id.textView84, resultBean.getFiledName() + "(*)");
            } else {
                holder.setText(R.id.textView84, resultBean.getFiledName());
            }
            // Glide loads whatever getValue holds, so both server URLs and local file paths
            // display.
            Glide.with(getContext()).load(resultBean.getValue()).into((ImageView) holder.getView(R.id.imageView31));

            holder.setOnClickListener(R.id.bt_uploadImage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //检查相机权限，已有权限则打开图库选择图片

                    if (ContextCompat.checkSelfPermission(InvoiceTypeFragment.this.getActivity(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                        // Without camera permission this only asks for it with code 1024; the
                        // gallery is not opened on this tap.
                        ActivityCompat.requestPermissions(InvoiceTypeFragment.this.getActivity(), new String[]{Manifest.permission.CAMERA}, 1024);

                    } else {
                        // Opens a single-choice image picker that loads thumbnails with Glide; the
                        // choice arrives in onEvent.
                        RxGalleryFinal
                                .with(getActivity())
                                .image()
                                .radio()
                                .imageLoader(ImageLoaderType.GLIDE)
                                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                        // The local path is stored as both image path and value.
                                        // Because the value no longer starts with "http", the save
                                        // button treats this image as needing upload.
                                        resultBean.setImagePath(imageRadioResultEvent.getResult().getOriginalPath());
                                        resultBean.setValue(resultBean.getImagePath());
                                        // Updates the image view directly instead of notifying the
                                        // adapter, so the row is not rebound.
                                        Glide.with(getContext()).load(imageRadioResultEvent.getResult().getOriginalPath()).into((ImageView) holder.getView(R.id.imageView31));
                                    }
                                }).openGallery();
                    }
                }
            });
        }
    }
}
