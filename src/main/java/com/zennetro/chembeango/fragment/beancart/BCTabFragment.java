/*
 * Shows a two-page swipeable screen whose pages are the buyer and supplier entry lists, each a
 * ListView of icon-and-label rows. The BCTabFragment_ subclass binds the @ViewById fields and then
 * calls init(), which sets the localized toolbar title and calls setData() to build both pages.
 * setData() inflates one page view per list, fills the Item lists and their ItemAdapters, and
 * hands the views to MyPagerAdapter. The tabs and views lists are shared by index: page i in views
 * takes its title from tabs at i.
 */
package com.zennetro.chembeango.fragment.beancart;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.util.CommonUtils;
import com.viewpagerindicator.TabPageIndicator;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_bc_tab)
public class BCTabFragment extends BaseBackFragment {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView toolbar_title,toolbar_rightText;
    @ViewById
    ViewPager pager;

    @ViewById
    TabPageIndicator indicator;

    /**
     * Page titles read by MyPagerAdapter.getPageTitle by position, so each entry must sit at the
     * same index as its page in views.
     */
    private List<String> tabs = new ArrayList<>();
    /**
     * Page views, held by reference by MyPagerAdapter, which adds and removes these same View
     * objects to and from the pager.
     */
    private List<View> views = new ArrayList<View>();

    private List<Item> buys = new ArrayList<>();
    private List<Item> suppliers = new ArrayList<>();

    BaseActivity mainActivity;
    String language;
    SharedPreferences preferences;

    private ItemAdapter buyAdapter,supplierAdapter;

    private ListView buyLv,supplierLv;

    private MyPagerAdapter pagerAdapter;

    public static BCTabFragment_ newInstance() {
        Bundle args = new Bundle();
        BCTabFragment_ fragment = new BCTabFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs once the views are bound, so toolbar_title, pager and indicator are non-null here; it
     * needs the host to be a BaseActivity, or the cast throws.
     */
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // The title is looked up by the key "beancart" in the stored language, which falls back to
        // "en" when no language has been saved.
        language = preferences.getString("language","en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity,"beancart",language)));
        initToolbarNav(toolbar,mainActivity);

        setData();
    }

    /**
     * 构建买家和供应商两个页卡
     */
    private void setData() {
        tabs.clear();
        views.clear();
        buys.clear();
        suppliers.clear();
        tabs.add("买家");
        // Both pages inflate the same layout, so each page gets its own ListView found by the same
        // id R.id.listView.
        View view0 = LayoutInflater.from(getActivity()).inflate(R.layout.item_bc_tab_pager, null);
        buyLv = (ListView) view0.findViewById(R.id.listView);
        // Each row carries a label, an icon resource and a key; the buyer page has four rows and
        // the supplier page three.
        buys.add(new Item("通知",R.mipmap.ic_launcher,"buy0"));
        buys.add(new Item("订单",R.mipmap.ic_launcher,"buy1"));
        buys.add(new Item("相关项目",R.mipmap.ic_launcher,"buy2"));
        buys.add(new Item("BeanCart",R.mipmap.ic_launcher,"buy3"));

        buyAdapter = new ItemAdapter(buys);
        buyLv.setAdapter(buyAdapter);

        tabs.add("供应商");
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_bc_tab_pager, null);
        supplierLv = (ListView) view1.findViewById(R.id.listView);
        suppliers.add(new Item("通知",R.mipmap.ic_launcher,"supplyer0"));
        suppliers.add(new Item("订单",R.mipmap.ic_launcher,"supplyer1"));
        suppliers.add(new Item("BeanCart",R.mipmap.ic_launcher,"supplyer2"));

        supplierAdapter = new ItemAdapter(suppliers);
        supplierLv.setAdapter(supplierAdapter);

        // Each call clears and refills tabs, views, buys and suppliers.
        views.add(view0);
        views.add(view1);
        pagerAdapter = new MyPagerAdapter(views);
        // The offscreen limit equals the page count (2), so the pager keeps every page within
        // range alive instead of destroying and re-creating it when swiping.
        pager.setOffscreenPageLimit(views.size());
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        // The indicator is linked to the pager but hidden, so the tab titles are not shown and
        // pages change by swiping.
        indicator.setVisibility(View.GONE);
    }

    /**
     * Plain row model: content is the label text and resId the drawable passed to the row's image
     * view.
     */
    private class Item {
        public String content;
        public int resId;
        public String key;

        public Item(String content, int resId, String key) {
            this.content = content;
            this.resId = resId;
            this.key = key;
        }
    }

    /**
     * The adapter's page keys are the View objects themselves, so instantiateItem and
     * isViewFromObject must agree on returning and comparing that same object.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> mViews;//声明一个View的集合对象，视图层

        public MyPagerAdapter(List<View> views){
            mViews = views;
        }

        @Override
        public int getCount() {//页卡数
            return mViews.size();
        }
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes the view at this position from the shared list, which stays in place because
            // the list never changes while the adapter is in use.
            view.removeView(mViews.get(position));//删除页卡
        }
        @Override
        public Object instantiateItem(ViewGroup view, int position) { //这个方法用来实例化页卡
            view.addView(mViews.get(position));

            // Returning the view itself as the key is what lets isViewFromObject use a plain
            // identity check.
            return mViews.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {//动态显示页卡标题
            return tabs.get(position);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {//是否从当前的View取得key值
            return view == object;
        }
    }

    /**
     * Backs one page's ListView; item ids are simply row positions.
     */
    private class ItemAdapter extends BaseAdapter {
        private List<Item> list;
        public ItemAdapter(List<Item> list){
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Holder pattern: a new row is inflated and its children are looked up once, then kept
            // in the tag so recycled rows skip findViewById.
            if(view == null){
                holder = new Holder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_bc_tab,null);
                holder.privateIv = (AsyncImageView) view.findViewById(R.id.item_privateIv);
                holder.gray_unreadTv = (TextView) view.findViewById(R.id.item_gray_unreadTv);
                holder.red_unreadTv = view.findViewById(R.id.item_red_unreadTv);
                holder.contentTv = (TextView) view.findViewById(R.id.item_contentTv);
                view.setTag(holder);
            }else{
                holder = (Holder) view.getTag();
            }

            Item item = list.get(i);
            // Only the icon and label are set per row; the unread text views found above are left
            // as inflated.
            holder.privateIv.setAvatar("",item.resId);
            holder.contentTv.setText(item.content);
            return view;
        }

        class Holder{
            AsyncImageView privateIv;
            TextView gray_unreadTv,red_unreadTv,contentTv;
        }
    }

}
