/*
 * Shows the labels returned by the server in a list, with a button on each row that toggles
 * whether the user follows that label, and reloads the list after each toggle. init reads the
 * user's language from shared preferences, sets up the toolbar and an empty adapter, then starts
 * getAllLabelsAction. Both network actions post a JSON body through RequestService with this
 * fragment as the callback and a request code, and requestSuccess branches on that code. A
 * successful fetch replaces the labels list, while a successful toggle shows a toast and calls
 * refresh, which empties the list and fetches again.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Label;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_text)
public class LabelManageFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ListView listView;

    private LabelManageAdapter adapter;
    /**
     * Replaced wholesale by each successful fetch; the adapter keeps no copy and reads this field
     * on every call, so swapping the reference is enough to change what is shown.
     */
    private List<Label> labels;

    BaseActivity mainActivity;
    SharedPreferences preferences;

    /**
     * Language code from preferences, "en" when unset; it selects localized strings and sets the
     * numeric language field of each request.
     */
    String language;

    /**
     * Request codes passed to RequestService and handed back to requestSuccess and requestFailed
     * so the two calls can be told apart.
     */
    public static final int GETALLLABELS = 1;
    public static final int OPERATELABEL = 2;

    /**
     * Runs once the views are bound; labels must exist before the adapter is attached, because
     * getCount dereferences it.
     */
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        int labelStringResId = CommonUtils.getStringResId(mainActivity, "label", language);
        toolbar_title.setText(getString(labelStringResId));
        initToolbarNav(toolbar, mainActivity);

        labels = new ArrayList<>();
        adapter = new LabelManageAdapter();
        listView.setAdapter(adapter);

        getAllLabelsAction();
    }

    @Background
    public void getAllLabelsAction() {
        JSONObject params = new JSONObject();
        // A missing userId falls back to 0; language is sent as 1 for "zh" and 2 for any other
        // code, so the default "en" gives 2.
        params.put("userId", preferences.getInt("userId", 0));
        params.put("language", language.equals("zh") ? 1 : 2);
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(mainActivity));

        // Runs off the main thread; the answer comes back through requestSuccess or requestFailed
        // with code GETALLLABELS.
        RequestService requestService = new RequestService(Urls.getAllLabels(), params.toString(), this, GETALLLABELS);
        requestService.startRequest();
    }

    /**
     * Sends one follow toggle for a tag; the row button passes type 0 when the label's flag is "0"
     * and 1 otherwise.
     */
    @Background
    public void tagOperateAction(int tagId, int type) {
        JSONObject params = new JSONObject();
        params.put("userId", preferences.getInt("userId", 0));
        params.put("tagId", tagId);
        params.put("type", type);
        params.put("language", language.equals("zh") ? 1 : 2);
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(mainActivity));

        RequestService requestService = new RequestService(Urls.tagOperate(), params.toString(), this, OPERATELABEL);
        requestService.startRequest();
    }

    @Override
    @UiThread
    public void requestSuccess(String data, int requestCode) {
        switch (requestCode) {
            case GETALLLABELS:
                // The body is parsed as a JSON array of Label; notifying after reassigning works
                // because the adapter reads the field rather than a captured list.
                labels = JSONObject.parseArray(data, Label.class);
                adapter.notifyDataSetChanged();
                break;
            case OPERATELABEL:
                // The toast text is resolved for the current language; refresh then reloads so
                // each row's flag and button match the server's state.
                mainActivity.toast.show((mainActivity.getString(CommonUtils.getStringResId(mainActivity, "success", language))), Toast.LENGTH_SHORT);
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    @UiThread
    public void requestFailed(String message, int requestCode) {
        // A failure of either request only shows the message; the list is left as it was.
        mainActivity.toast.show(message, Toast.LENGTH_SHORT);
    }

    /**
     * Cached in each row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView textKey;
        ImageView keyImage;
        Button bt_collect;
    }

    public class LabelManageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Label getItem(int i) {
            return labels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            // A recycled row is reused only if its tag holds this ViewHolder type; otherwise a
            // fresh row is inflated and tagged.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) LabelManageFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitem_managelabel, null);

                viewHolder.textKey = convertView.findViewById(R.id.textKey);
                viewHolder.keyImage = convertView.findViewById(R.id.keyImage);
                viewHolder.bt_collect = convertView.findViewById(R.id.bt_collect);
                convertView.setTag(viewHolder);
            }

            final Label label = labels.get(position);
            viewHolder.textKey.setText(label.getTitle());
            // Shows the bundled fallback icon when the image cannot be loaded.
            Glide.with(getContext()).load(label.getImg()).error(R.mipmap.icon330).into(viewHolder.keyImage);

            // Flag "0" shows the focus text on red; any other flag shows cancelFocus on gray.
            if (label.getFlag().equals("0")) {
                viewHolder.bt_collect.setText(getString(CommonUtils.getStringResId(mainActivity, "focus", language)));
                viewHolder.bt_collect.setBackgroundResource(R.color.theme_red);
            } else {
                viewHolder.bt_collect.setText(getString(CommonUtils.getStringResId(mainActivity, "cancelFocus", language)));
                viewHolder.bt_collect.setBackgroundResource(R.color.gray);
            }

            // The listener captures the label bound to this row, so it sends the flag state shown
            // at bind time: flag "0" sends type 0, anything else type 1.
            viewHolder.bt_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (label.getFlag().equals("0")) {
                        tagOperateAction(label.getId(), 0);
                    } else {
                        tagOperateAction(label.getId(), 1);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Clearing first leaves the list empty until the new fetch lands; the fetch then assigns a new
     * list rather than filling this one.
     */
    public void refresh() {
        labels.clear();
        adapter.notifyDataSetChanged();
        getAllLabelsAction();
    }
}
