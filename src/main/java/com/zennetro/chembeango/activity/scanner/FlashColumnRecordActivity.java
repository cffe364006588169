/*
 * Records one use of a column. The user picks solvents A and B from lists fetched from the server,
 * types a reactant and a project number, attaches up to three photos, and submits everything as
 * one multipart upload. initData reads "tag" and "scanId" from the intent. Tapping a solvent field
 * calls getSolventList, whose reply feeds showSolventPop, and the chosen id is stored in
 * solventAId or solventBId. photoResult, called back after a photo is taken, appends to the photos
 * list that ColumnsPhotnAdapter also reads. commit validates the form, uploads it, and then opens
 * the success screen and finishes.
 */
package com.zennetro.chembeango.activity.scanner;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.BasePhotoActivity;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.ImageDetailActivity;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.SolventItem;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 类描述：快速柱层析记录
 */

public class FlashColumnRecordActivity extends BasePhotoActivity {

    /**
     * Set only by a selection in the solvent popup; commit refuses to submit while either id is
     * empty.
     */
    private String solventAId;
    private String solventBId;

    private Button commitBt;
    private TextView solventATv,solventBTv;
    private EditText targetEt,projectNumEt;
    private GridView photosGv;
    /**
     * The adapter receives this same list instance, so paths added in photoResult appear after
     * notifyDataSetChanged without creating a new adapter.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * tag and scanId come from the launching intent and are sent to the server unchanged; scanId
     * is 0 when the extra is absent.
     */
    private String tag;
    private CheckBox isShowCb;
    private int scanId;
    /**
     * Kept in a field so a second tap while the list is open does not stack another popup, and so
     * the item listener can dismiss it.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        tag = getIntent().getStringExtra("tag");
        scanId = getIntent().getIntExtra("scanId",0);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_column_record);
        setTitleText(getString("usage_record"));
        setSimpleFinish();
        commitBt = ((Button) findViewById(R.id.column_commitBt));
        solventATv = ((TextView) findViewById(R.id.column_solventATv));
        solventBTv = ((TextView) findViewById(R.id.column_solventBTv));
        targetEt = ((EditText) findViewById(R.id.column_targetEt));
        photosGv = ((GridView) findViewById(R.id.column_photosGv));
        projectNumEt = ((EditText) findViewById(R.id.column_projectNumEt));
        isShowCb = ((CheckBox) findViewById(R.id.column_isShowCb));

        setTextViewText(R.id.column_record_titleTv,getString("column_record_title"));
        setTextViewText(R.id.column_record_title2Tv,getString("column_record_title2"));
        setTextViewText(R.id.column_reactant_mTv,getString("reactant_m"));
        setTextViewText(R.id.column_solventA_mTv,getString("column_solventA_m"));
        setTextViewText(R.id.column_solventB_mTv,getString("column_solventB_m"));
        setTextViewText(R.id.column_upload_mTv,getString("picture"));
        setTextViewText(R.id.column_photo_mTv,getString("column_photo_m"));
        isShowCb.setText(getString("column_isshow"));
        commitBt.setText(getString("commit"));

        commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });

        solventATv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSolventList(solventATv);
            }
        });

        solventBTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSolventList(solventBTv);
            }
        });

        // photnAdapter must be assigned here before any photo callback arrives, since photoResult
        // calls notifyDataSetChanged on it.
        photnAdapter = new ColumnsPhotnAdapter(photos);
        photosGv.setAdapter(photnAdapter);
    }

    /**
     * Fetches the solvent list again on every tap, with no caching. The TextView passed in says
     * which solvent is being chosen when the reply arrives, and the reply is parsed as a JSON
     * array of SolventItem.
     */
    private void getSolventList(final TextView textView){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",Constant.UserId);
        jsonObject.put("language",ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getSolventInfo(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int what) {
                List<SolventItem> list = JSON.parseArray(data,SolventItem.class);
                showSolventPop(textView,list);
            }

            @Override
            public void requestFailed(String msg, int what) {
                showToast(msg);
            }
        });
    }

    /**
     * If a popup is already showing, the newly fetched list is dropped and nothing else happens.
     */
    private void showSolventPop(final TextView textView,final List<SolventItem> list) {
        if(popupWindow != null && popupWindow.isShowing()){
            return;
        }
        View view = LayoutInflater.from(THIS).inflate(R.layout.pop_listview,null);
        popupWindow = new PopupWindow();
        // The background drawable, together with outside-touchable and focusable, lets a tap
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ScreenUtils.dp2px(THIS, 220));
        popupWindow.setHeight(ScreenUtils.dp2px(THIS, 500));
        ListView listView = ((ListView) view.findViewById(R.id.pop_listView));

        // Each SolventItem becomes a PopListItem with the id as key and the name as value; the
        // same order is kept, so the clicked position i indexes straight into items.
        final List<PopListItem> items = new ArrayList<>();
        for (SolventItem si : list){
            items.add(new PopListItem(si.getSolventId(),si.getSolventName()));
        }
        listView.setAdapter(new PopListItemAdapter(items,THIS));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                textView.setText(items.get(i).getValue());
                // The TextView is compared by identity to decide which id field gets the key. The
                // name is shown to the user, while the id is what commit sends.
                if(textView == solventATv){
                    solventAId = items.get(i).getKey();
                }else if(textView == solventBTv){
                    solventBId = items.get(i).getKey();
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Checks run in order: solvent A, solvent B, project number, then target. The first missing
     * one shows its toast and stops, so only one message appears at a time. Photos are optional;
     * an empty list uploads no files.
     */
    private void commit() {
        if(TextUtils.isEmpty(solventAId)){
            showToast(getString("solventA_not_null"));
            return;
        }
        if(TextUtils.isEmpty(solventBId)){
            showToast(getString("solventB_not_null"));
            return;
        }
        if(TextUtils.isEmpty(projectNumEt.getText().toString())){
            showToast(getString("projectNum_not_null"));
            return;
        }
        if(TextUtils.isEmpty(targetEt.getText().toString())){
            showToast(getString("target_not_null"));
            return;
        }

        // The dialog opens only after validation passes, and both upload callbacks close it.
        showDialog();
        // Every value goes into the multipart form as a string; isShow is "1" when the checkbox is
        // ticked and "0" otherwise.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", "" + Constant.UserId);
        paramsMap.put("solventA", solventAId );
        paramsMap.put("solventB", solventBId );
        paramsMap.put("targetName", targetEt.getText().toString());
        paramsMap.put("projectNum", projectNumEt.getText().toString() );
        paramsMap.put("tag", tag);
        paramsMap.put("isShow", isShowCb.isChecked() ? "1":"0");
        paramsMap.put("language", "" + ActivityManager.getInstance().getLanguage());
        paramsMap.put("deviceType", "4");
        paramsMap.put("version", Version.getVersionCode(THIS));
        paramsMap.put("ip", getHostIP());
        paramsMap.put("scanId", ""+scanId);

        // Each stored path becomes a File, and all of them are uploaded under the form field
        // "targetImage".
        List<File> files = new ArrayList<File>();
        for (String path : photos) {
            File file = new File(path);
            files.add(file);
        }
        upLoadFiles(Urls.submitReportInfo(),files,paramsMap,"targetImage", new HttpRequestInterface() {
            @Override
            public void requestSuccess(String data, int what) {
                closeDialog();
                // The reply must hold prompt, prompt2 and coin. If any is missing, the
                // JSONException is only logged: the dialog is already closed, the activity stays
                // open, no success screen appears and the photos are kept.
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    String prompt = jsonObject.getString("prompt");
                    String prompt2 = jsonObject.getString("prompt2");
                    int coin = jsonObject.getInt("coin");
                    Intent intent = new Intent(THIS,FlashColumnCommitSucessActivity.class);
                    intent.putExtra("prompt",prompt);
                    intent.putExtra("coin",coin);
                    intent.putExtra("prompt2",prompt2);
                    startActivity(intent);

                    // Local photo files are removed only after the reply parses, so a failed
                    // upload leaves them in place for another commit.
                    for (String path : photos) {
                        File file = new File(path);
                        if (file.exists())
                            file.delete();
                    }

                    // The flag key joins the user id with "has_column_history", so it is kept per
                    // user; a user id of 12 gives the key "12has_column_history".
                    sharedPreferences.edit().putBoolean(Constant.UserId+"has_column_history",true).apply();
                    ActivityManager.getInstance().refreshColumn();
                    ActivityManager.getInstance().refreshWealth();
                    finish();
                } catch (JSONException e) {
                    Log.i("aaa", "上传成功 : json异常");
                }
            }

            @Override
            public void requestFailed(String msg, int what) {
                closeDialog();
                showToast(msg);
            }
        });
    }

    private void upLoad(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("solventA", solventAId );
        jsonObject.put("solventB", solventBId );
        jsonObject.put("targetName", targetEt.getText().toString());
        jsonObject.put("projectNum", projectNumEt.getText().toString() );
        jsonObject.put("tag", tag);
        jsonObject.put("isShow", isShowCb.isChecked() ? "1":"0");
        jsonObject.put("language", ActivityManager.getInstance().getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        jsonObject.put("ip", getHostIP());

        List<File> files = new ArrayList<File>();
        for (String path : photos) {
            File file = new File(path);
            files.add(file);
        }
        new RequestService(Urls.submitReportInfo(), jsonObject.toString(), new HttpRequestInterface() {

            @Override
            public void requestSuccess(final String data, int what) {
                Log.i("aaa", "上传成功 : " + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                            String prompt = jsonObject.getString("prompt");
                            int coin = jsonObject.getInt("coin");
                            Intent intent = new Intent(THIS,FlashColumnCommitSucessActivity.class);
                            intent.putExtra("prompt",prompt);
                            intent.putExtra("coin",coin);
                            startActivity(intent);
                            ActivityManager.getInstance().refreshColumn();
                            ActivityManager.getInstance().refreshWealth();
                            finish();
                        } catch (JSONException e) {
                            Log.i("aaa", "上传成功 : json异常");
                        }
                    }
                });
            }

            @Override
            public void requestFailed(final String errMessage, int what) {
                Log.i("aaa", "上传失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                        showToast(errMessage);
                    }
                });
            }
        }).upLoadColumnImg(jsonObject, files);
    }

    /**
     * 拍照成功后的回调
     */
    @Override
    protected void photoResult(String filePath) {
        // Appends the new path and redraws the grid; the adapter shows at most three photo cells.
        photos.add(filePath);
        photnAdapter.notifyDataSetChanged();
    }

    ColumnsPhotnAdapter photnAdapter;

    /**
     * The grid shows each photo plus one trailing add cell until three photos exist. With 0 photos
     * getCount is 1 (only the add cell), with 2 it is 3 (two photos and the add cell), and with 3
     * it is 3 with no add cell.
     */
    class ColumnsPhotnAdapter extends BaseAdapter {

        private List<String> list;

        public ColumnsPhotnAdapter(List<String> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            if(list.size() == 3){
                return 3;
            }else{
                return list.size() + 1;
            }
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh cell is inflated on every call and the passed-in view is not reused, so each
            // cell's listener is bound anew for its position.
            view = inflate(R.layout.item_column_photo);
            ImageView photoIv = ((ImageView) view.findViewById(R.id.photoIv));
            if(list.size() == 3){
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes the file at a quarter of its width and height, a
                // sixteenth of the pixels, which is enough for a thumbnail.
                options.inSampleSize = 4;
                photoIv.setImageBitmap(BitmapFactory.decodeFile(list.get(position), options));
                photoIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageDetailActivity.startImageDetailActivity(THIS, list.get(position),true);
                    }
                });
            }else{
                // Positions below list.size() are photos, and the single position equal to
                // list.size() is the add cell.
                if(position < list.size()){
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    photoIv.setImageBitmap(BitmapFactory.decodeFile(list.get(position), options));
                    photoIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageDetailActivity.startImageDetailActivity(THIS, list.get(position),true);
                        }
                    });
                }else{
                    photoIv.setImageResource(R.mipmap.apply_suopply);
                    photoIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts the photo flow of the base class; the resulting file path
                            // comes back through photoResult.
                            startPhtoto();
                        }
                    });
                }
            }

            return view;
        }
    }
}
