/*
 * Runs the screen where a user reports how their own run of a documented reaction compared with
 * the literature entry whose id arrives in the launching Intent. Each selectable field is a
 * TextView that opens a PopupWindow list from showPop; the chosen PopListItem is stored as that
 * view's tag, and afterPop shows or hides the matching detail inputs. Photos come back through
 * photoResult, which stores the file path as the ImageView's tag. commit validates those tags and
 * starts the needed image uploads together; the shared count lets the last finished upload call
 * commitForm, which posts every tag and text value as one JSON object.
 */
package com.zennetro.chembeango.activity.news;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.BasePhotoActivity;
import com.zennetro.chembeango.activity.scanner.AnalyzeQRActivity_;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.dto.FileResult;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.TipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 参与实证的页面
 */

public class AddEvidenceActivity extends BasePhotoActivity implements View.OnClickListener{
    /**
     * Labels that open selector lists; each one's tag holds the PopListItem currently chosen, and
     * commitForm reads the key from it.
     */
    private TextView resultTv, tipTv, timeTv, timeUnitTv, pressureTv, pressureUnitTv, purificationTv, scaleTv, temperatureTv, temperatureUnitTv;
    private TextView producTv, materialTv, reagentTv, solventTv, payTv, tv_agree;
    /**
     * Image views keep the picked file path as their tag; a null tag means no image, which is what
     * commit checks.
     */
    private ImageView materialIv, producIv, resuleIv, resule_deleteIv, material_deleteIv, produc_deleteIv;
    private EditText reagentEt, solventEt, timeEt, temperatureEt, pressureEt, purificationEt, yieldEt, characterEt, noteEt;
    /**
     * Containers that afterPop shows or hides depending on the choice made in the related
     * selector.
     */
    private View materialRl, producRl, payLy, resultLy, temperatureUnitLy, timeLy, pressureUnitLy;
    private Button commitBt;
    private CheckBox payCb, ruleCb;
    private PopupWindow popupWindow;
    /**
     * Set just before startPhtoto so photoResult knows which ImageView receives the picture: 1
     * material, 2 product, 3 result.
     */
    private int photoType;//图片选择类型--start material//produc//resule
    /**
     * Defaults to 0 when the Intent carries no "id" extra; sent as "id" in commitForm.
     */
    private int id;//文献id
    /**
     * Number of image uploads still pending for the current commit; each upload success decrements
     * it, and the one that brings it to 0 triggers commitForm.
     */
    private int count;

    /**
     * File names returned by the upload service, reset to null in commit so an image not uploaded
     * this time is sent as null rather than a name from an earlier attempt.
     */
    private String materailUrl,producUrl,resultUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initView so id is read first; within initView the views must be
        // looked up before setCheckbox and setDefault touch them.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        id=getIntent().getIntExtra("id",0);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_add_evidence);
        setTitleText("参与实证");
        setSimpleFinish();
        tv_agree=findViewById(R.id.tv_agree);
        resultTv=findViewById(R.id.evidence_resultTv);
        tipTv=findViewById(R.id.evidence_tipTv);
        materialRl=findViewById(R.id.evidence_materialRl);
        materialTv=findViewById(R.id.evidence_materialTv);
        materialIv=findViewById(R.id.evidence_materialIv);
        material_deleteIv=findViewById(R.id.evidence_material_deleteIv);
        commitBt=findViewById(R.id.evidence_commitBt);
        producTv=findViewById(R.id.evidence_producTv);
        producRl=findViewById(R.id.evidence_producRl);
        producIv=findViewById(R.id.evidence_producIv);
        produc_deleteIv=findViewById(R.id.evidence_produc_deleteIv);
        reagentTv=findViewById(R.id.evidence_reagentTv);
        reagentEt=findViewById(R.id.evidence_reagentEt);
        solventTv=findViewById(R.id.evidence_solventTv);
        solventEt=findViewById(R.id.evidence_solventEt);
        timeTv=findViewById(R.id.evidence_timeTv);
        timeEt=findViewById(R.id.evidence_timeEt);
        temperatureTv=findViewById(R.id.evidence_temperatureTv);
        temperatureEt=findViewById(R.id.evidence_temperatureEt);
        pressureTv=findViewById(R.id.evidence_pressureTv);
        pressureEt=findViewById(R.id.evidence_pressureEt);
        scaleTv=findViewById(R.id.evidence_scaleTv);
        purificationTv=findViewById(R.id.evidence_purificationTv);
        purificationEt=findViewById(R.id.evidence_purificationEt);
        resuleIv=findViewById(R.id.evidence_resuleIv);
        resule_deleteIv=findViewById(R.id.evidence_resule_deleteIv);
        payLy=findViewById(R.id.evidence_payLy);
        payTv=findViewById(R.id.evidence_payTv);
        payCb=findViewById(R.id.evidence_payCb);
        yieldEt=findViewById(R.id.evidence_yieldEt);
        characterEt=findViewById(R.id.evidence_characterEt);
        noteEt=findViewById(R.id.evidence_noteEt);
        ruleCb=findViewById(R.id.evidence_ruleCb);
        resultLy=findViewById(R.id.evidence_resultLy);
        timeUnitTv=findViewById(R.id.evidence_timeUnitTv);
        timeLy=findViewById(R.id.evidence_timeLy);
        temperatureUnitTv=findViewById(R.id.evidence_temperatureUnitTv);
        temperatureUnitLy=findViewById(R.id.evidence_temperatureUnitLy);
        pressureUnitTv=findViewById(R.id.evidence_pressureUnitTv);
        pressureUnitLy=findViewById(R.id.evidence_pressureUnitLy);


        setCheckbox();

        resultTv.setOnClickListener(this);
        materialTv.setOnClickListener(this);
        materialIv.setOnClickListener(this);
        material_deleteIv.setOnClickListener(this);
        commitBt.setOnClickListener(this);
        producTv.setOnClickListener(this);
        producIv.setOnClickListener(this);
        produc_deleteIv.setOnClickListener(this);
        reagentTv.setOnClickListener(this);
        solventTv.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        temperatureTv.setOnClickListener(this);
        pressureTv.setOnClickListener(this);
        scaleTv.setOnClickListener(this);
        purificationTv.setOnClickListener(this);
        resuleIv.setOnClickListener(this);
        resule_deleteIv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        timeUnitTv.setOnClickListener(this);
        temperatureUnitTv.setOnClickListener(this);
        pressureUnitTv.setOnClickListener(this);

        // Submission is gated by the rule checkbox: checking it enables the button and turns it
        // blue, unchecking disables it and turns it grey.
        ruleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    commitBt.setEnabled(true);
                    commitBt.setBackgroundColor(Color.parseColor("#1C94EA"));
                }else {
                    commitBt.setEnabled(false);
                    commitBt.setBackgroundColor(Color.parseColor("#999999"));
                }
            }
        });

        // The result detail block stays hidden until a result is picked; afterPop type 0 reveals
        // it.
        resultLy.setVisibility(View.GONE);

        setDefault();
    }

    //设置默认值
    private void setDefault(){
        // Each selector starts with a PopListItem tag, not just text, because commit and
        // commitForm read keys from the tags; key "1" is the "all_same" choice.
        materialTv.setTag(new PopListItem("1", getString("all_same")));
        materialTv.setText(((PopListItem) materialTv.getTag()).getValue());
        producTv.setTag(new PopListItem("1", getString("all_same")));
        producTv.setText(((PopListItem) producTv.getTag()).getValue());
        reagentTv.setTag(new PopListItem("1", getString("all_same")));
        reagentTv.setText(((PopListItem) reagentTv.getTag()).getValue());
        solventTv.setTag(new PopListItem("1", getString("all_same")));
        solventTv.setText(((PopListItem) solventTv.getTag()).getValue());
        timeTv.setTag(new PopListItem("1", getString("all_same")));
        timeTv.setText(((PopListItem) timeTv.getTag()).getValue());
        temperatureTv.setTag(new PopListItem("1", getString("all_same")));
        temperatureTv.setText(((PopListItem) temperatureTv.getTag()).getValue());
        pressureTv.setTag(new PopListItem("1", getString("all_same")));
        pressureTv.setText(((PopListItem) pressureTv.getTag()).getValue());
        // Scale and purification default to item 1 of their DataUtils lists, the same first row
        // showPop offers for types 8 and 9.
        scaleTv.setTag(new PopListItem("1", DataUtils.getInstance().getScale(1)));
        scaleTv.setText(((PopListItem) scaleTv.getTag()).getValue());
        purificationTv.setTag(new PopListItem("1",DataUtils.getInstance().getPurification(1)));
        purificationTv.setText(((PopListItem) purificationTv.getTag()).getValue());

        // Unit keys equal their labels, so commitForm sends e.g. "h" as the unit part; these tags
        // must exist because commitForm casts them without a null check.
        timeUnitTv.setTag(new PopListItem("h", "h"));
        timeUnitTv.setText(((PopListItem) timeUnitTv.getTag()).getValue());
        temperatureUnitTv.setTag(new PopListItem("°C", "°C"));
        temperatureUnitTv.setText(((PopListItem) temperatureUnitTv.getTag()).getValue());
        pressureUnitTv.setTag(new PopListItem("atm", "atm"));
        pressureUnitTv.setText(((PopListItem) pressureUnitTv.getTag()).getValue());
    }

    private void setCheckbox() {
        // Concatenates two localized strings: the first in grey, the second as an underlined,
        // colored link.
        SpannableStringBuilder obseverTip=new SpannableStringBuilder("");
        SpannableString text1=new SpannableString(getString("observe1"));
        text1.setSpan(new ForegroundColorSpan(0xff666666), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        obseverTip.append(text1);
        SpannableString text2 = new SpannableString(getString("observe2"));
        text2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xffdd6e4c);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Tapping the link opens AnalyzeQRActivity_ with a bundled HTML asset passed as
                // the "url" extra.
                Intent intent1=new Intent(THIS, AnalyzeQRActivity_.class);
                intent1.putExtra("url","file:///android_asset/chembeango.html");
                startActivity(intent1);
            }
        }, 0, text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        obseverTip.append(text2);
        tv_agree.setText(obseverTip);
        //需要加上这一句，使点击链接生效
        tv_agree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showPop(final TextView textView, final int type){
        // Only one list can be open at a time; a tap while a popup is showing is ignored.
        if(popupWindow!=null&&popupWindow.isShowing()){
            return;
        }
        View contentView= LayoutInflater.from(THIS).inflate(R.layout.pop_listview,null);

        popupWindow=new PopupWindow();
        // The background drawable together with outside-touchable and focusable lets a tap outside
        // the list, or the back key, dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setContentView(contentView);
        // Fixed width of 100 converted by ScreenUtils.dp2px; height follows the list content.
        popupWindow.setWidth(ScreenUtils.dp2px(THIS,100));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        ListView listView=contentView.findViewById(R.id.pop_listView);
        final List<PopListItem>items=new ArrayList<>();
        // type picks the list: 0 the four literature results, each carrying a tip as extra; 1 to 7
        // same/not same; 8 scale and 9 purification, six each; 100 payment amounts; 101 to 103
        // time, temperature and pressure units. Any other type yields an empty list.
        if(type==0){
            items.add(new PopListItem("1",DataUtils.getInstance().getWenXianResult(1), getString("evidence_tip1")));
            items.add(new PopListItem("2",DataUtils.getInstance().getWenXianResult(2), getString("evidence_tip2")));
            items.add(new PopListItem("3",DataUtils.getInstance().getWenXianResult(3), getString("evidence_tip3")));
            items.add(new PopListItem("4",DataUtils.getInstance().getWenXianResult(4), getString("evidence_tip4")));

        }else if(type>0&&type<8){
            items.add(new PopListItem("1", getString("all_same")));
            items.add(new PopListItem("2", getString("not_same")));

        }else if(type==8){
            items.add(new PopListItem("1",DataUtils.getInstance().getScale(1)));
            items.add(new PopListItem("2",DataUtils.getInstance().getScale(2)));
            items.add(new PopListItem("3",DataUtils.getInstance().getScale(3)));
            items.add(new PopListItem("4",DataUtils.getInstance().getScale(4)));
            items.add(new PopListItem("5",DataUtils.getInstance().getScale(5)));
            items.add(new PopListItem("6",DataUtils.getInstance().getScale(6)));

        }else if(type==9){
            items.add(new PopListItem("1",DataUtils.getInstance().getPurification(1)));
            items.add(new PopListItem("2",DataUtils.getInstance().getPurification(2)));
            items.add(new PopListItem("3",DataUtils.getInstance().getPurification(3)));
            items.add(new PopListItem("4",DataUtils.getInstance().getPurification(4)));
            items.add(new PopListItem("5",DataUtils.getInstance().getPurification(5)));
            items.add(new PopListItem("6",DataUtils.getInstance().getPurification(6)));
        }else if(type==100){
            items.add(new PopListItem("10","10"));
            items.add(new PopListItem("20","20"));
            items.add(new PopListItem("50","50"));
            items.add(new PopListItem("100","100"));
            items.add(new PopListItem("200","200"));
        }else if(type==101){
            items.add(new PopListItem("h","h"));
            items.add(new PopListItem("min","min"));
            items.add(new PopListItem("s","s"));
        }else if(type==102){
            items.add(new PopListItem("°C","°C"));
            items.add(new PopListItem("°F","°F"));
            items.add(new PopListItem("K","K"));
        }else if(type==103){
            items.add(new PopListItem("atm","atm"));
            items.add(new PopListItem("Pa","Pa"));
            items.add(new PopListItem("kPa","kPa"));
            items.add(new PopListItem("bar","bar"));
            items.add(new PopListItem("psi","psi"));
        }
        listView.setAdapter(new PopListItemAdapter(items,THIS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen item becomes both label and tag, replacing the previous choice;
                // afterPop then adjusts dependent views using the item's position rather than its
                // key.
                textView.setText(items.get(position).getValue());
                textView.setTag(items.get(position));
                popupWindow.dismiss();
                afterPop(type,items.get(position),position);
            }
        });

        // Anchors the list just below the view that was tapped.
        popupWindow.showAsDropDown(textView);
    }

    @Override
    public void onClick(View v) {
        // Routes each tap: selector labels call showPop with their type code, image views set
        // photoType and start the picker, delete icons ask for confirmation, and the button starts
        // commit.
        switch (v.getId()){
            case R.id.evidence_resultTv:
                showPop(resultTv,0);
                break;
            case R.id.evidence_materialTv:
                showPop(materialTv,1);
                break;
            case R.id.evidence_materialIv:
                photoType=1;
                startPhtoto();
                break;
            case R.id.evidence_material_deleteIv:
                // Confirmed deletion clears both picture and tag; the null tag is what commit
                // treats as no image.
                new TipDialog.Builder(THIS).setContent("是否确定要删除？").setButton(null, new TipDialog.OnTipClickListener() {
                    @Override
                    public void onclick(TipDialog tipDialog) {
                        materialIv.setImageBitmap(null);
                        materialIv.setTag(null);
                    }
                }).create().show();
                break;
            case R.id.evidence_commitBt:
                commit();
                break;
            case R.id.evidence_producTv:
                showPop(producTv,2);
                break;
            case R.id.evidence_producIv:
                photoType=2;
                startPhtoto();
                break;
            case R.id.evidence_produc_deleteIv:
                new TipDialog.Builder(THIS).setContent("是否确定要删除？").setButton(null, new TipDialog.OnTipClickListener() {
                    @Override
                    public void onclick(TipDialog tipDialog) {
                        producIv.setImageBitmap(null);
                        producIv.setTag(null);
                    }
                }).create().show();
                break;
            case R.id.evidence_reagentTv:
                showPop(reagentTv,3);
                break;
            case R.id.evidence_solventTv:
                showPop(solventTv,4);
                break;
            case R.id.evidence_timeTv:
                showPop(timeTv,5);
                break;
            case R.id.evidence_temperatureTv:
                showPop(temperatureTv,6);
                break;
            case R.id.evidence_pressureTv:
                showPop(pressureTv,7);
                break;
            case R.id.evidence_scaleTv:
                showPop(scaleTv,8);
                break;
            case R.id.evidence_purificationTv:
                showPop(purificationTv,9);
                break;
            case R.id.evidence_resuleIv:
                photoType=3;
                startPhtoto();
                break;
            case R.id.evidence_resule_deleteIv:
                new TipDialog.Builder(THIS).setContent("是否确定要删除？").setButton(null, new TipDialog.OnTipClickListener() {
                    @Override
                    public void onclick(TipDialog tipDialog) {
                        resuleIv.setImageBitmap(null);
                        resuleIv.setTag(null);
                    }
                }).create().show();
                break;
            case R.id.evidence_payTv:
                // Payment amount list; commitForm falls back to 10 if no amount was ever picked.
                showPop(payTv,100);
                break;
            case R.id.evidence_timeUnitTv:
                showPop(timeUnitTv,101);
                break;
            case R.id.evidence_temperatureUnitTv:
                showPop(temperatureUnitTv,102);
                break;
            case R.id.evidence_pressureUnitTv:
                    showPop(pressureUnitTv,103);
                break;
        }
    }

    private void afterPop(int type, PopListItem item, int position){
        // For type 0, position 3 is the fourth result item (key "4"), the only choice that shows
        // the payment block; tipTv shows the chosen item's extra text.
        if(type==0){
            resultLy.setVisibility(View.VISIBLE);
            tipTv.setText(item.getExtra());
            if(position==3){
                payLy.setVisibility(View.VISIBLE);
            }else {
                payLy.setVisibility(View.GONE);
            }
        }else if(type==1){
            // For types 1 to 7 position 0 is the "all_same" item, so matching the literature hides
            // the detail input and "not_same" shows it.
            if(position==0){
                materialRl.setVisibility(View.GONE);
            }else {
                materialRl.setVisibility(View.VISIBLE);
            }
        }else if(type==2){
            if(position==0){
                producRl.setVisibility(View.GONE);
            }else {
                producRl.setVisibility(View.VISIBLE);
            }
        }else if(type==3){
            if(position==0){
                reagentEt.setVisibility(View.GONE);
            }else {
                reagentEt.setVisibility(View.VISIBLE);
            }
        }else if(type==4){
            if(position==0){
                solventEt.setVisibility(View.GONE);
            }else {
                solventEt.setVisibility(View.VISIBLE);
            }
        }else if(type==5){
            if(position==0){
                timeLy.setVisibility(View.GONE);
            }else {
                timeLy.setVisibility(View.VISIBLE);
            }
        }else if(type==6){
            if(position==0){
                temperatureUnitLy.setVisibility(View.GONE);
            }else {
                temperatureUnitLy.setVisibility(View.VISIBLE);
            }
        }else if(type==7){
            if(position==0){
                pressureUnitLy.setVisibility(View.GONE);
            }else {
                pressureUnitLy.setVisibility(View.VISIBLE);
            }
        }else if(type==8){

        }else if(type==9){

            // Only the sixth purification item (position 5) reveals the free-text purificationEt,
            // which commitForm sends as otherMethod.
            if(position==5){
                purificationEt.setVisibility(View.VISIBLE);
            }else {
                purificationEt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void photoResult(String path) {
        // Called by BasePhotoActivity with a picked file path, and photoType decides the target.
        // The path is kept as the tag so the upload methods can build a File from it; any other
        // photoType value drops the result.
        if(photoType==1){
            materialIv.setImageBitmap(BitmapFactory.decodeFile(path));
            materialIv.setTag(path);
        }else if(photoType==2){
            producIv.setImageBitmap(BitmapFactory.decodeFile(path));
            producIv.setTag(path);
        }else if(photoType==3){
            resuleIv.setImageBitmap(BitmapFactory.decodeFile(path));
            resuleIv.setTag(path);
        }
    }

    private void commit(){
        // Checks run in order and stop at the first failure with a toast: a result chosen,
        // material and product images present when their selector key is "2", and a result image
        // always.
        if(resultTv.getTag()==null){
            showToast("请选择反应结果");
            return;
        }
        if((materialIv.getTag()==null)&&(materialTv.getTag()!=null)&&
                ((PopListItem) materialTv.getTag()).getKey().equals("2")){
            showToast("请上传Starting matetial图片");
            return;
        }
        if((producIv.getTag()==null)&&(producTv.getTag()!=null)&&
                ((PopListItem) producTv.getTag()).getKey().equals("2")) {
            showToast("请上传Produc图片");
            return;
        }
        if(resuleIv.getTag()==null) {
            showToast("请上传结果图证");
            return;
        }

        // needUpload is a marker string that each upload method searches; "result|" is always
        // present, so count starts at 1.
        StringBuilder needUpload=new StringBuilder();
        needUpload.append("result|");

        //计算上传文件数量
        count=1;
        materailUrl=null;
        producUrl=null;
        resultUrl=null;
        // Example: material "not same" with an image and product "same" gives count 2 and
        // "result|material|"; upLoadProduc returns at once, and whichever of the two remaining
        // uploads finishes second calls commitForm.
        if((materialIv.getTag()!=null)&&(materialTv.getTag()!=null)&&((PopListItem) materialTv.getTag()).getKey().equals("2")){
            count++;
            needUpload.append("material|");
        }
        if((producIv.getTag()!=null)&&(producTv.getTag()!=null)&&((PopListItem) producTv.getTag()).getKey().equals("2")){
            count++;
            needUpload.append("produc|");
        }

        // The progress dialog opens before the uploads and is closed by commitForm's callback or
        // by an upload failure.
        showDialog();
        // All three are called every time; each returns early unless its marker is in the string.
        upLoadMaterail(needUpload.toString());
        upLoadProduc(needUpload.toString());
        upLoadResult(needUpload.toString());

    }

    private void commitForm(){
        // Called only once count reaches 0, so the URL fields hold upload results by now; the
        // literType cast relies on commit having checked resultTv's tag.
        JSONObject obj=new JSONObject();
        obj.put("userId",Constant.UserId);
        obj.put("id",id);
        obj.put("language",getLanguage());
        obj.put("deviceType", 4);
        obj.put("version", Version.getVersionCode(THIS));
        obj.put("literType",((PopListItem) resultTv.getTag()).getKey()); //文献相符结果
        obj.put("isPayment", payCb.isChecked()?1:0);
        // Selector fields fall back to 1 and payment to 10 when a tag is null; setDefault sets
        // every selector tag except those of result and payment.
        obj.put("payment", payTv.getTag()==null?10:((PopListItem) payTv.getTag()).getKey());//费用
        obj.put("isSm",materialTv.getTag()==null?1:
                ((PopListItem) materialTv.getTag()).getKey());//原材料是否与文献相同1相同2不相同
        obj.put("smImg", materailUrl);//原材料照片
        obj.put("isTc",producTv.getTag()==null?1:
                ((PopListItem) producTv.getTag()).getKey());//生成物是否与文献相同1相同2不相同
        obj.put("tc", producUrl);//生成物照片
        obj.put("isCatalyst", reagentTv.getTag()==null?1:
                ((PopListItem) reagentTv.getTag()).getKey());//催化是否与文献相符1相同2不相同
        obj.put("catalyst", reagentEt.getText().toString());//催化剂
        obj.put("isSolvent",solventTv.getTag()==null?1:
                ((PopListItem) solventTv.getTag()).getKey());//溶剂是否与文献相同1相同2不相同
        obj.put("solvent", solventEt.getText().toString());//溶剂
        obj.put("isTime",timeTv.getTag()==null?1:
                ((PopListItem) timeTv.getTag()).getKey());//时间是否与文献相同1相同2不相同
        // Measurements are sent as "value,unitKey", e.g. "3,h"; the value is read even when its
        // block is hidden, and an empty box gives ",h".
        obj.put("time",timeEt.getText().toString()+","+((PopListItem) timeUnitTv.getTag()).getKey());//时间
        obj.put("isTemperature",temperatureTv.getTag()==null?1:
                ((PopListItem) temperatureTv.getTag()).getKey());//温度是否与文献相同1相同2不相同
        obj.put("temperature",temperatureEt.getText().toString()+","+((PopListItem) temperatureUnitTv.getTag()).getKey());//温度
        obj.put("isPressure",pressureTv.getTag()==null?1:
                ((PopListItem) pressureTv.getTag()).getKey());//压力是否相符1相同2不相同
        obj.put("pressure",pressureEt.getText().toString()+","+((PopListItem) pressureUnitTv.getTag()).getKey());//压力
        obj.put("scale",scaleTv.getTag()==null?1:
                ((PopListItem) scaleTv.getTag()).getKey());//规模
        obj.put("purificationMethod",purificationTv.getTag()==null?1:
                ((PopListItem) purificationTv.getTag()).getKey());//纯化方式
        obj.put("otherMethod",purificationEt.getText().toString());//其他
        obj.put("yield", yieldEt.getText().toString());//产率
        obj.put("character", characterEt.getText().toString());//性状
        obj.put("note", noteEt.getText().toString());//备注
        obj.put("resultImg",resultUrl);

        // On success the news detail screen is told to refresh before this one finishes; on
        // failure the error is shown and the form stays open for another try.
        doPost(Urls.submitEvidence(), obj.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                closeDialog();
                ActivityManager.getInstance().refreshNewsDetail();
                showToast(getString("success"));
                finish();
            }

            @Override
            public void requestFailed(String error, int code) {
                showToast(error);
                closeDialog();
            }
        });
    }


    /**上传原材料图片*/
    private void upLoadMaterail(String needUpload){
        // Skips unless "material" was queued in commit, which happens only for key "2" with an
        // image.
        if(!needUpload.contains("material")){
            return;
        }
        List<File> files=new ArrayList<>();
        // The tag holds the path set in photoResult; concatenating with "" turns it into a String.
        files.add(new File(""+materialIv.getTag()));
        upLoadFiles(Urls.uploadFile(), files, new HashMap<>(), "image",
                new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
               FileResult fileResult= JSON.parseObject(result,FileResult.class);
                // Stores the server file name, then counts this upload as done; only the last one
                // to finish submits the form.
                materailUrl=fileResult.getFileName();
                count--;
                if(count==0){
                    commitForm();
                }
            }

            @Override
            public void requestFailed(String error, int code) {
                // A failed upload leaves count above 0, so commitForm is not called for this
                // attempt; pressing commit again resets count and the URLs.
                showToast(error);
                closeDialog();
            }
        });
    }
    /**上传生成物图片*/
    private void upLoadProduc(String needUploadProduc){
        // Same pattern as the material upload, keyed on "produc" and storing producUrl.
        if(!needUploadProduc.contains("produc")){
            return;
        }
        List<File> files=new ArrayList<>();
        files.add(new File(""+producIv.getTag()));
        upLoadFiles(Urls.uploadFile(), files, new HashMap<>(), "image",
                new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(String result, int code) {
                        FileResult fileResult= JSON.parseObject(result,FileResult.class);
                        producUrl=fileResult.getFileName();
                        count--;
                        if(count==0){
                            commitForm();
                        }
                    }

                    @Override
                    public void requestFailed(String error, int code) {
                        showToast(error);
                        closeDialog();
                    }
                });
    }
    /**上传实证结果图片*/
    private void upLoadResult(String needUploadResult){
        // commit always adds "result|", so this upload runs on every commit that passed
        // validation.
        if(!needUploadResult.contains("result")){
            return;
        }
        List<File> files=new ArrayList<>();
        files.add(new File(""+resuleIv.getTag()));
        upLoadFiles(Urls.uploadFile(), files, new HashMap<>(), "image",
                new HttpRequestInterface() {
                    @Override
                    public void requestSuccess(String result, int code) {
                        FileResult fileResult= JSON.parseObject(result,FileResult.class);
                        // Sent as resultImg once all uploads are done.
                        resultUrl=fileResult.getFileName();
                        count--;
                        if(count==0){
                            commitForm();
                        }
                    }

                    @Override
                    public void requestFailed(String error, int code) {
                        showToast(error);
                        closeDialog();
                    }
                });
    }

}
