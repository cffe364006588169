/*
 * Renders AgentBean entries as item_agent rows with a name and a round avatar. getView reuses
 * recycled rows through a Holder kept in the view's tag, and for each position it sets the name
 * and hands the icon URL to ImageLoderUtil to load into the avatar. The caller's list is read by
 * index on every call.
 */
package com.zennetro.chembeango.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.mine.AgentBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.widget.CircleImageView;

import java.util.List;

/**
 * 代理
 */
public class AgentAdaper extends BaseAdapter {

    private List<AgentBean> list;
    private Context context;

    public AgentAdaper(List<AgentBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_agent, null);
            holder.nameTv = (TextView) view.findViewById(R.id.agent_nameTv);
            holder.avatatIv = (CircleImageView) view.findViewById(R.id.agent_avatarIv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.nameTv.setText(list.get(i).getName());
        // The de_default_portrait drawable is passed along with the URL. Since the same ImageView
        // serves different rows as they are recycled, the load is requested on every bind rather
        // than only when the row is inflated.
        ImageLoderUtil.displayImage(list.get(i).getIconUrl(), holder.avatatIv, R.drawable.de_default_portrait);

        return view;
    }

    class Holder {
        TextView nameTv;
        CircleImageView avatatIv;
    }
}
