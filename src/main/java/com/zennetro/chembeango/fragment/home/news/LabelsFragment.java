/*
 * Lists labels supplied by the caller, each row showing a title and an image, and opens
 * SingleTypeTopicFragment for the tapped row's label id. The toolbar's right image opens
 * LabelManageFragment_. Labels must be passed through setLabels before init runs, because init
 * hands the current list to LabelAdapter, which keeps its own reference. A later setLabels call
 * changes only the fragment's field, not what the adapter shows.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.Label;
import com.zennetro.chembeango.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_button)
public class LabelsFragment extends BaseBackFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    ImageView toolbar_rightImage;

    @ViewById
    ListView listView;

    private LabelAdapter adapter;

    /**
     * Must be called before the views are bound; see init.
     */
    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    /**
     * Starts empty, so without setLabels the list has no rows.
     */
    private List<Label> labels = new ArrayList<>();
    BaseActivity mainActivity;
    SharedPreferences preferences;

    String language;

    /**
     * Creates the subclass with an empty argument Bundle, so the annotation-driven view binding
     * and click wiring apply.
     */
    public static LabelsFragment_ newInstance() {
        Bundle args = new Bundle();
        LabelsFragment_ fragment = new LabelsFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the language ("en" if unset) to localize the title, and uses the add icon as the right
     * toolbar image.
     */
    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        int labelStringResId = CommonUtils.getStringResId(mainActivity, "label", language);
        toolbar_title.setText(getString(labelStringResId));

        toolbar_rightImage.setBackgroundResource(R.mipmap.add);
        initToolbarNav(toolbar, mainActivity);

        // The adapter receives the list reference as it is at this moment.
        adapter = new LabelAdapter(labels);
        listView.setAdapter(adapter);
    }

    @Click
    public void toolbar_rightImageClicked() {
        // A new instance is created on each tap.
        mainActivity.showFragment(new LabelManageFragment_());
    }

    /**
     * Cached in each row's tag so reused rows skip the view lookups.
     */
    class ViewHolder {
        TextView title;
        TextView textKey;
        TextView textValue;
        ImageView keyImage;
        RelativeLayout rl_content;
    }

    public class LabelAdapter extends BaseAdapter {
        /**
         * Shadows the fragment's labels field; the count, the items and the rows all read this
         * captured list.
         */
        private List<Label> labels;

        public LabelAdapter(List<Label> labels) {
            this.labels = labels;
        }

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
            // A recycled row is reused only when its tag is this ViewHolder type.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) LabelsFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitem_keyvalueimage, null);

                viewHolder.title = convertView.findViewById(R.id.sectionTitle);
                viewHolder.textKey = convertView.findViewById(R.id.textKey);
                viewHolder.textValue = convertView.findViewById(R.id.textValue);
                viewHolder.keyImage = convertView.findViewById(R.id.keyImage);
                viewHolder.rl_content = convertView.findViewById(R.id.rl_content);

                convertView.setTag(viewHolder);
            }

            Label label = labels.get(position);
            // Hidden on every bind, so recycled rows never show value text.
            viewHolder.textValue.setVisibility(View.GONE);
            viewHolder.textKey.setText(label.getTitle());
            // Falls back to the bundled icon if the image cannot be loaded.
            Glide.with(LabelsFragment.this.getContext()).load(label.getImg()).error(R.mipmap.icon330).into(viewHolder.keyImage);

            // The listener looks the label up by position at tap time in the adapter's list, then
            // shows a topic fragment for that label's id.
            viewHolder.rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SingleTypeTopicFragment_ fragment = SingleTypeTopicFragment_.newInstance(labels.get(position).getId());
                    mainActivity.showFragment(fragment);
                }
            });

            return convertView;
        }
    }
}
