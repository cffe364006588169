/*
 * Shows a paged, pull-to-refresh list of users, either followed users or followers depending on
 * type, and lets the viewer follow or unfollow each one from its row. init() titles the page,
 * wires the list and requests page 0. Each successful GETINFO reply appends a page to totalFans
 * and advances pageNo. The loading flag keeps a second page request from starting while one is
 * still outstanding. A FOCUS reply flips the follow flag of the row whose index the last click
 * stored in position. Requests are built here and run on a worker thread, and their replies are
 * applied on the UI thread.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Fan;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.CircleImageView;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_paginationlist_text)
public class FansFragment extends BaseBackFragment implements HttpRequestInterface {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title;

    @ViewById
    PaginationListView list;

    /**
     * fans holds only the latest page. totalFans accumulates every page, and both the adapter and
     * the click handler read from it.
     */
    private List<Fan> fans = new ArrayList<>();
    private List<Fan> totalFans = new ArrayList<>();

    private int targetId;

    /**
     * Zero-based page to request next, advanced by one after each successful page load. For
     * example, once pages 0 and 1 have arrived it is 2.
     */
    private int pageNo = 0;

    /**
     * True while a page request is in flight. It is set before every GETINFO request and cleared
     * on that request's success or failure, so a load-more that fires in between is skipped.
     */
    private boolean loading = false;

    private int type;           //1 关注  2 粉丝

    /**
     * Index in totalFans of the row whose follow button was last tapped. The FOCUS reply uses it
     * to decide which row to toggle.
     */
    private int position;

    private FansAdapter adapter;

    private BaseActivity mainActivity;
    private SharedPreferences preferences;
    private String language;

    /**
     * Request codes passed to RequestService and returned in the callback's type argument, so one
     * callback can tell the two requests apart.
     */
    private static final int GETINFO = 1;
    private static final int FOCUS = 2;

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }


    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        // type 1 selects the "focus" title string, and any other value selects "fans".
        if (type == 1)
            toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "focus", language)));
        else
            toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "fans", language)));


        initToolbarNav(toolbar, mainActivity);


        adapter = new FansAdapter();
        list.setAdapter(adapter);
        // Set before the first request so a load-more that fires during the initial fetch does not
        // request page 0 a second time.
        loading = true;
        getFocusFanInfoAction(targetId, type, pageNo);


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 0 is not a data row. Position n maps to totalFans index n-1, so a
                // tap at position 3 opens the user at index 2.
                if (position > 0) {
                    Fan fan = totalFans.get(position - 1);

                    UserCenterFragment_ fragment_ = new UserCenterFragment_();
                    // userId is a string that is parsed here, so a non-numeric value would throw
                    // NumberFormatException.
                    fragment_.setTargetId(Integer.parseInt(fan.getUserId()));
                    fragment_.setFromType(1);
                    mainActivity.showFragment(fragment_);
                }
            }
        });


        list.setOnLoadListener(new PaginationListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Waits 2000 ms before acting. By then the view may have been destroyed and list
                // set to null, hence the check inside.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        // 更新数据
                        if (!loading) {
                            loading = true;
                            // loadComplete below is called whether or not a request was started.
                            // The new rows appear later, when the reply arrives.
                            getFocusFanInfoAction(targetId, type, pageNo);
                        }
                        // 加载完后调用该方法
                        list.loadComplete();
                    }
                }, 2000);

            }
        });


        list.setOnRefreshListener(new PaginationListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Also delayed by 2000 ms. refresh() clears the data and restarts from page 0
                // without checking loading, so a page reply still in flight can be appended after
                // the reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) return;
                        // 重置页面
                        refresh();
                        // 更新完后调用该方法
                        list.refreshComplete();
                    }
                }, 2000);

            }
        });


    }

    @Background
    public void getFocusFanInfoAction(int targetId, int type, int pageNo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("targetId", targetId);
        jsonObject.put("type", type);
        jsonObject.put("pageNo", pageNo);
        // Any language other than "zh" is sent as 2. For example, the default "en" gives 2 and
        // "zh" gives 1.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(mainActivity));
        RequestService requestService = new RequestService(Urls.getFoucsFanInfo(), jsonObject.toString(), this, GETINFO);
        requestService.startRequest();
    }


    @Background
    public void focusOnAction(String targetId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("targetId", targetId);
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(mainActivity));
        RequestService requestService = new RequestService(Urls.focusOn(), jsonObject.toString(), this, FOCUS);
        requestService.startRequest();
    }


    /**
     * The type parameter here is the request code, which shadows the list-type field of the same
     * name.
     */
    @Override
    @UiThread
    public void requestSuccess(String data, int type) {
        switch (type) {
            case GETINFO:
                // The page is appended, never merged, so adding rows relies on pageNo moving
                // forward exactly once per successful page.
                fans = JSON.parseArray(data, Fan.class);
                totalFans.addAll(fans);
                pageNo++;
                loading = false;
                adapter.notifyDataSetChanged();
                break;
            case FOCUS:
                // The follow state is flipped locally on success rather than read back from the
                // server. The same endpoint serves both follow and unfollow.
                Fan fan = totalFans.get(position);
                fan.setFocus(!fan.isFocus());
                totalFans.set(position, fan);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        // Only a failed page load clears loading, so pageNo stays the same and the next load-more
        // retries that page. A failed follow request leaves the row unchanged.
        if (type == GETINFO)
            loading = false;
    }


    @Override
    public void onResume(){
        super.onResume();
    }


    public class FansAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return totalFans.size();
        }

        @Override
        public Fan getItem(int i) {
            return totalFans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reuses a recycled row only if it carries a ViewHolder tag, and otherwise inflates a
            // new row and caches its child views in a holder.
            if (view != null && view.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater)
                        getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.listitem_fans, null);
                holder.civ_avatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
                holder.iv_attention = (ImageView) view.findViewById(R.id.iv_attention);
                holder.tv_attention = (TextView) view.findViewById(R.id.tv_attention);
                holder.ll_focus = (LinearLayout) view.findViewById(R.id.ll_focus);

                view.setTag(holder);
            }


            final Fan fan = getItem(position);
            Glide
                    .with(FansFragment.this.getContext())
                    .load(fan.getAvatar())
                    .error(R.mipmap.de_default_portrait)
                    .into(holder.civ_avatar);
            holder.tv_name.setText(fan.getUserName());
            holder.tv_des.setText(fan.getIntroduction());

            // Both branches set the icon, label and text colour, so a recycled row never shows the
            // other state left over from its previous use.
            if (fan.isFocus()) {
                holder.iv_attention.setBackgroundResource(R.mipmap.attentioned);
                holder.tv_attention.setText(getString(CommonUtils.getStringResId(mainActivity, "cancelFocus",language)));
                holder.tv_attention.setTextColor(0xffaaaaaa);
            } else {
                holder.iv_attention.setBackgroundResource(R.mipmap.attention);
                holder.tv_attention.setText(getString(CommonUtils.getStringResId(mainActivity, "focus",language)));
                holder.tv_attention.setTextColor(0xffff8000);
            }

            holder.ll_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the row index in the fragment before the request starts. If a second
                    // row is tapped before the first reply arrives, that reply toggles the second
                    // row.
                    FansFragment.this.position = position;
                    focusOnAction(fan.getUserId());
                }
            });
            return view;
        }
    }

    class ViewHolder {
        CircleImageView civ_avatar;
        TextView tv_name;
        TextView tv_des;
        ImageView iv_attention;
        TextView tv_attention;
        LinearLayout ll_focus;
    }

    /**
     * Empties both lists and shows the empty list before loading page 0 again. loading is raised
     * first so a concurrent load-more does not also fetch that page.
     */
    private void refresh () {
        fans.clear();
        totalFans.clear();
        adapter.notifyDataSetChanged();
        pageNo = 0;
        loading = true;
        getFocusFanInfoAction(targetId, type, pageNo);
    }


}
