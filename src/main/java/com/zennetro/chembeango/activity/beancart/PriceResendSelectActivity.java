/*
 * Shows a single-choice list of contacts grouped under the first letter of each name's pinyin,
 * with a letter sidebar for jumping and a search box for filtering by name. initView builds the
 * rows from ContactPeople through filledData, sorts them with PinyinComparator and hands them to
 * the adapter. The sidebar and the search box both work from that sorted SourceDateList. The
 * chosen contact's ID lives in selectId: row taps inside the adapter write it, and getView and the
 * confirm button read it.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.ContactPeople;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.CharacterParser;
import com.zennetro.chembeango.widget.SideBar;
import com.zennetro.chembeango.widget.SimpleSearchEditText;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_priceresend_select)
public class PriceResendSelectActivity extends BaseActivity implements HttpRequestInterface {

    /**
     * The subclass assigns these fields from views with matching IDs just before it calls
     * initView, so they are null until then.
     */
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView toolbar_rightText;
    @ViewById
    ListView listView;
    @ViewById
    SideBar sideBar;
    @ViewById
    SimpleSearchEditText simpleSearchEditText;

    private PriceResendSelectAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * -1 matches none of the user IDs set in initView, so no row is marked until one is tapped.
     */
    private int selectId = -1;

    /**
     * SourceDateList is the full sorted row set. Search filters against it and falls back to it.
     */
    private List<ContactPeople> list = new ArrayList<>();
    private List<PriceResendSelectItem> SourceDateList = new ArrayList<>();

    @AfterViews
    protected void initView() {
        toolbar_title.setText("选择科研人员");
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar_rightText.setText("确认");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar_rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm only shows the chosen ID in a toast, and that ID is -1 if no row was
                // tapped.
                showToast("确认:" + selectId);
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        ContactPeople one = new ContactPeople();
        one.setUserName("Tom");
        one.setUserId(1);

        ContactPeople two = new ContactPeople();
        two.setUserName("张三");
        two.setUserId(2);

        ContactPeople three = new ContactPeople();
        three.setUserName("李四");
        three.setUserId(3);

        list.add(one);
        list.add(two);
        list.add(three);

        // filledData calls characterParser, so this must stay after that assignment.
        SourceDateList = filledData(list);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        // The adapter holds this very list rather than a copy, so the list must be sorted before
        // this point.
        adapter = new PriceResendSelectAdapter(SourceDateList);
        listView.setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row has that letter, and the list is left where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        simpleSearchEditText.setSearchEditTextI(new SimpleSearchEditText.SearchEditTextI() {
            @Override
            public void search(String s) {
                // Each query filters the full sorted list, so results don't depend on the previous
                // query and letter order is kept. An empty query restores all rows. Matching is a
                // case-sensitive substring test on the name: "三" matches "张三", but "tom" does not
                // match "Tom".
                if (TextUtils.isEmpty(s)) {
                    adapter.refresh(SourceDateList);
                } else {
                    List<PriceResendSelectItem> array = new ArrayList<>();
                    for (PriceResendSelectItem item : SourceDateList) {
                        if (item.getName().contains(s)) {
                            array.add(item);
                        }
                    }
                    adapter.refresh(array);
                }
            }

            @Override
            public void cancle() {

            }

            @Override
            public void clickToSearch(String s) {

            }

            @Override
            public void click() {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In the subclass, onCreate runs before setContentView, so view fields are still unbound
        // inside initData.
        initData();
    }

    protected void initData() {

    }

    /**
     * Turns each contact into a row with its ID, avatar, name and one section letter. The letter
     * is the first character of characterParser.getSelling(name), upper-cased, and anything
     * outside A–Z becomes "#". For example, a result starting with "z" gives "Z", and one starting
     * with a digit gives "#".
     */
    private List<PriceResendSelectItem> filledData(List<ContactPeople> list) {
        List<PriceResendSelectItem> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PriceResendSelectItem item = new PriceResendSelectItem();
            item.setId(list.get(i).getUserId());
            item.setAvatar(list.get(i).getAvatar());
            item.setName(list.get(i).getUserName());
            String pinyin = characterParser.getSelling(list.get(i).getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                item.setSortLetters(sortString.toUpperCase());
            } else {
                item.setSortLetters("#");
            }

            result.add(item);
        }
        return result;
    }

    /**
     * sortLetters stays null until filledData sets it, yet the comparator and the section lookups
     * call methods on it.
     */
    private class PriceResendSelectItem {
        String name = "";
        String avatar = "";
        int id;
        String sortLetters;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }
    }

    /**
     * Orders rows by section letter only. Rows with equal letters compare as 0 and keep their
     * input order, because Collections.sort is stable. "@" sorts before every other letter, "#"
     * after every other, and the rest compare alphabetically: "#", "T", "L" become "L", "T", "#".
     */
    private class PinyinComparator implements Comparator<PriceResendSelectItem> {

        @Override
        public int compare(PriceResendSelectItem o1, PriceResendSelectItem o2) {
            // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            }
            if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(
                        o2.getSortLetters());
            }
        }

    }

    /**
     * A section here is the character code of a row's letter, not an index into getSections.
     */
    private class PriceResendSelectAdapter extends BaseAdapter implements SectionIndexer {

        private List<PriceResendSelectItem> mList;

        public PriceResendSelectAdapter(List<PriceResendSelectItem> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Scans for the first row whose letter equals the given code, or returns -1. Because rows
         * are sorted by letter, that row starts its group. Both the sidebar jump and the header
         * logic in getView rely on this.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = mList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the letter as a char code, so "T" gives 84, which is the form
            // getPositionForSection compares against.
            return mList.get(position).getSortLetters().charAt(0);
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Holder holder = null;

            // A recycled row view carries its Holder in the tag, so the findViewById lookups
            // happen only when a row is first inflated.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(THIS).inflate(R.layout.item_contact_select, null);
                holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
                holder.privateIv = (AsyncImageView) convertView.findViewById(R.id.privateIv);
                holder.selectedIv = (ImageView) convertView.findViewById(R.id.selectedIv);
                holder.selectedLy = (LinearLayout) convertView.findViewById(R.id.selectedLy);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final PriceResendSelectItem bean = mList.get(i);

            int section = getSectionForPosition(i);
            // A header shows only on a group's first row. With letters L, T, T at positions 0–2,
            // position 2 gets section 'T', the scan returns 1, and its header is hidden.
            if (i == getPositionForSection(section)) {
                holder.tvLetter.setVisibility(View.VISIBLE);
                holder.tvLetter.setText(bean.getSortLetters());
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }

            holder.nameTv.setText(bean.getName());
            holder.privateIv.setAvatar(bean.getAvatar(), R.mipmap.ic_launcher);

            // Both branches set the image, so a recycled view never keeps the previous row's mark.
            if (bean.getId() == selectId) {
                holder.selectedIv.setImageResource(R.mipmap.select_yes);
            } else {
                holder.selectedIv.setImageResource(R.mipmap.select_no);
            }

            // Tapping writes the shared selectId and redraws every row, so the row chosen before
            // loses its mark and only one row stays chosen.
            holder.selectedLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectId = bean.getId();
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Search passes in fresh lists here, so replacing mList by reference never alters
         * SourceDateList.
         */
        public void refresh(List<PriceResendSelectItem> list) {
            mList = list;
            notifyDataSetChanged();
        }

        class Holder {
            TextView tvLetter;
            TextView nameTv;
            AsyncImageView privateIv;
            ImageView selectedIv;
            LinearLayout selectedLy;
        }
    }

    /**
     * The subclass runs the bodies of commit and getData on a worker thread, and it posts the two
     * request callbacks below to the UI thread.
     */
    @Background
    protected void commit(){

    }

    @Background
    protected void getData(){

    }

    @UiThread
    @Override
    public void requestSuccess(String result, int requestType) {

    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int requestType) {

    }
}
