/*
 * Lets the user pick a label from a list supplied by the server and returns the choice to the
 * caller. After the views are bound, init sets the toolbar title from the stored language and
 * starts the label request on a background thread. The response, handled on the UI thread, fills
 * two parallel lists and the ListView. Tapping a row returns that label's title and id as the
 * activity result and closes the screen.
 */
package com.zennetro.chembeango.activity.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.LableListAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.Label;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 标签列表
 */


@EActivity(R.layout.activity_lable)
public class LabelActivity extends BaseActivity implements HttpRequestInterface {

    /**
     * These fields are filled from the matching view ids before init runs, so init can use them
     * directly.
     */
    @ViewById
    ListView lv_label;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;

    /**
     * Parallel lists: the title and the id at one index belong to the same label, so a row
     * position indexes both.
     */
    private List<String> mListTitle = new ArrayList<>();
    private List<Integer> mListId = new ArrayList<>();

    String language;

    /**
     * 初始化视图
     */
    @AfterViews
    public void init() {


        // Falls back to "en" when no language was saved; the same value picks the request's
        // language code.
        language = sharedPreferences.getString("language", "en");

        toolbar_title.setText(CommonUtils.getStringResId(this, "label", language));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Marked @Background, so init returns before the request finishes.
        addAllLabelsAction();
    }

    @Background
    public void addAllLabelsAction() {

        JSONObject jsonObject = new JSONObject();
        // Falls back to 12 when no userId is stored.
        jsonObject.put("userId", sharedPreferences.getInt("userId", 12));
        // "zh" maps to 1, and every other value, including the default "en", maps to 2.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("version", "1.2");
        jsonObject.put("deviceType", 4);

        // This activity receives the callbacks, with request type 0.
        new RequestService(Urls.getAllLabels(),jsonObject.toString(),this,0).startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        List<Label> list = JSON.parseArray(data, Label.class);

        // Each label adds one entry to both lists in the same order, which keeps them aligned;
        // entries are appended to whatever the lists already hold.
        for (Label s : list) {
            mListTitle.add(s.getTitle());
            mListId.add(s.getId());
        }

        LableListAdapter adapter = new LableListAdapter(getBaseContext(), mListTitle);
        lv_label.setAdapter(adapter);
        lv_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("labelTitle", mListTitle.get(position));
                // labelId is returned as a String, not an int.
                intent.putExtra("labelId", "" + mListId.get(position));
                // Returns RESULT_OK with the chosen label to whichever screen started this one for
                // a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        toast.show(errMessage, Toast.LENGTH_SHORT);
    }


}
