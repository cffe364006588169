/*
 * Shows the details of one column-usage record that arrives as a JSON string in the "bean" intent
 * extra. onCreate runs initData, then initView, then setData. initData parses the extra into a
 * FlashColumnListBean, initView inflates the layout and looks up the views, and setData fills
 * those views from the bean, so it relies on both earlier steps. The tag and user-name rows are
 * hidden when empty, and each image URL in the record becomes a tappable thumbnail that opens the
 * full image.
 */
package com.zennetro.chembeango.activity.scanner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.ImageDetailActivity;
import com.zennetro.chembeango.dto.FlashColumnListBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.ScreenUtils;

public class FlashColumnItemActivity extends BaseActivity2{

    /**
     * Starts as an empty bean, so setData still has an object to read when the "bean" extra is
     * missing or empty.
     */
    private FlashColumnListBean bean = new FlashColumnListBean();
    private TextView timeTv,projectTv,solventATv,solventBTv,reactantTv,tagTv,countTv,userNameTv;
    private LinearLayout photoLy,tagLy,userNameLy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must assign the view fields before setData writes into them, and
        // initData must replace the bean first or the default empty one is shown.
        initData();
        initView();
        setData();
    }

    @Override
    protected void initData() {
        String beanStr = getIntent().getStringExtra("bean");
        // Only a non-empty extra is parsed; otherwise the field keeps its default instance.
        if(!TextUtils.isEmpty(beanStr)){
            bean = JSON.parseObject(beanStr,FlashColumnListBean.class);
        }
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_column_item_detail);
        setTitleText(getString("detail"));
        setSimpleFinish();
        timeTv = ((TextView) findViewById(R.id.detail_timeTv));
        projectTv = ((TextView) findViewById(R.id.detail_projectTv));
        solventATv = ((TextView) findViewById(R.id.detail_solventATv));
        solventBTv = ((TextView) findViewById(R.id.detail_solventBTv));
        reactantTv = ((TextView) findViewById(R.id.detail_reactantTv));
        tagLy = ((LinearLayout) findViewById(R.id.detail_tagLy));
        tagTv = ((TextView) findViewById(R.id.detail_tagTv));
        countTv = ((TextView) findViewById(R.id.detail_countTv));
        userNameLy = ((LinearLayout) findViewById(R.id.detail_userNameLy));
        userNameTv = ((TextView) findViewById(R.id.detail_userNameTv));
        // Row labels come from getString with keys rather than from the layout text, so they
        // follow the language the app has chosen.
        setTextViewText(R.id.detail_tag_mTv,getString("column_number_m"));
        setTextViewText(R.id.detail_time_mTv,getString("time_m"));
        setTextViewText(R.id.detail_project_mTv,getString("project_name_m"));
        setTextViewText(R.id.detail_solventA_mTv,getString("column_solventA_m"));
        setTextViewText(R.id.detail_olventB_mTv,getString("column_solventB_m"));
        setTextViewText(R.id.detail_reactant_mTv,getString("reactant_m"));
        setTextViewText(R.id.detail_userName_mTv,getString("user_m"));
        photoLy = ((LinearLayout) findViewById(R.id.column_item_photoLy));
    }

    private void setData(){
        // When getLanguage() returns 1 the count goes into the Chinese sentence, otherwise into
        // the English one; a count of 3 gives "Currently used for 3 times".
        if(getLanguage() == 1){
            countTv.setText("当前为第"+bean.getCount()+"次使用");
        }else{
            countTv.setText("Currently used for "+bean.getCount()+" times");
        }
        // The tag and user-name rows are optional, so an empty value hides the whole row instead
        // of showing a label with no text.
        if(TextUtils.isEmpty(bean.getTag())){
            tagLy.setVisibility(View.GONE);
        }else {
            tagTv.setText(bean.getTag());
        }
        if(TextUtils.isEmpty(bean.getUserName())){
            userNameLy.setVisibility(View.GONE);
        }else {
            userNameTv.setText(bean.getUserName());
        }
        timeTv.setText(bean.getTime());
        projectTv.setText(bean.getProjectNum());
        solventATv.setText(bean.getSolventA());
        solventBTv.setText(bean.getSolventB());
        reactantTv.setText(bean.getTargetName());

        addPhotos();
    }

    private void addPhotos(){

        // A null or empty image list returns early and leaves photoLy with no children.
        if(bean.getTargetImage() == null || bean.getTargetImage().size() == 0){
            return;
        }

        for (final String url:bean.getTargetImage()){
            ImageView imageView = new ImageView(THIS);
            photoLy.addView(imageView);
            // Each thumbnail is 70 by 70 dp with a 5-unit margin on every side, and FIT_XY
            // stretches the image to that square whatever its aspect ratio.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(THIS,70),ScreenUtils.dp2px(THIS,70));
            params.setMargins(ScreenUtils.sp2px(THIS,5),ScreenUtils.sp2px(THIS,5),ScreenUtils.sp2px(THIS,5),ScreenUtils.sp2px(THIS,5));
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoderUtil.displayImage(url,imageView);

            // The loop variable url is final and captured per iteration, so each thumbnail opens
            // its own image.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageDetailActivity.startSourceImageDetailActivity(THIS,url,false);
                }
            });
        }
    }
}
