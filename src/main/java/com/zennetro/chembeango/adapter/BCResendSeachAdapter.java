/*
 * Shows a flat list of tree nodes using the same row layout as the tree adapter, but with no
 * expanding or collapsing. Each row shows the node's name, a check image from its selected flag,
 * and a label color and background chosen by whether the node has an icon. Tapping the check image
 * does not change the node here; it only hands the node to the optional BCResendSeachAdapterI
 * listener, and the image changes only when the row is bound again.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.expandlist.bean.Node;

import java.util.List;

public class BCResendSeachAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept, not copied, so count and rows follow whatever it holds when the
     * list view asks.
     */
    private List<Node> list;

    public BCResendSeachAdapter(List<Node> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_test, null);

            holder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            holder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);

            holder.checkIv = (ImageView) convertView
                    .findViewById(R.id.id_treenode_checkIv);

            holder.avatarIv = (ImageView) convertView
                    .findViewById(R.id.avatarIv);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Node node = list.get(position);
        // An icon value of -1 selects the dark label with the private background; any other value
        // selects the blue label with the group background.
        if (node.getIcon() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.label.setTextColor(Color.parseColor("#333333"));
            holder.avatarIv.setBackgroundResource(R.mipmap.resend_private);
        }
        else {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.icon.setImageResource(node.getIcon());
            holder.label.setTextColor(Color.parseColor("#1C94EA"));
            holder.avatarIv.setBackgroundResource(R.mipmap.resend_group);
        }

        // Set on every bind from the node's flag, so a reused row never shows the previous node's
        // check state.
        if (node.isSelected())
            holder.checkIv.setImageResource(R.mipmap.select_yes);
        else
            holder.checkIv.setImageResource(R.mipmap.select_no);

        holder.label.setText(node.getName());

        // Unlike the tree adapter, no selection is toggled here; the listener is left to change
        // the node and refresh the list.
        holder.checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcResendSeachAdapterI != null)
                    bcResendSeachAdapterI.onItemChecked(node);
            }
        });

        return convertView;
    }

    /**
     * Null until setBcResendSeachAdapterI is called; check-image taps are ignored while it is
     * null.
     */
    private BCResendSeachAdapterI bcResendSeachAdapterI ;

    public void setBcResendSeachAdapterI(BCResendSeachAdapterI bcResendSeachAdapterI) {
        this.bcResendSeachAdapterI = bcResendSeachAdapterI;
    }

    public interface BCResendSeachAdapterI{
        void onItemChecked(Node node);
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView label;
        ImageView icon,avatarIv;
        ImageView checkIv;
    }
}
