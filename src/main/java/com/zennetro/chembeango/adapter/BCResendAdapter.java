/*
 * Renders the rows of a tree list of nodes, building on TreeListViewAdapter, which supplies the
 * inflater and the clickItem and setChecked operations. Each row shows the node's name, a check
 * image from its selected flag, and a label color, icon and background chosen by whether the node
 * has an icon. Row taps and check-image taps first run the base-class operation and then report to
 * an optional BCResendAdapterI listener.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.widget.expandlist.adapter.TreeListViewAdapter;
import com.zennetro.chembeango.widget.expandlist.bean.Node;

import java.util.List;

public class BCResendAdapter <T> extends TreeListViewAdapter<T> {

    private Context context;
    private BCResendAdapterI bcResendAdapterI ;

    public void setBcResendAdapterI(BCResendAdapterI bcResendAdapterI) {
        this.bcResendAdapterI = bcResendAdapterI;
    }

    /**
     * The node list, the initial expand level and the declared reflection exceptions are all
     * handled by the base-class constructor.
     */
    public BCResendAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder = null;
        // Rows are inflated into the parent without attaching, and their child views are cached in
        // a ViewHolder tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_expand_test, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);

            viewHolder.checkIv = (ImageView) convertView
                    .findViewById(R.id.id_treenode_checkIv);

            viewHolder.avatarIv = (ImageView) convertView
                    .findViewById(R.id.avatarIv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An icon value of -1 means the node has no icon: the icon slot is hidden but keeps its
        // space, and the dark label with the private background is used. Any other value is shown
        // as the icon, with the blue label and the group background.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.label.setTextColor(Color.parseColor("#333333"));
            viewHolder.avatarIv.setBackgroundResource(R.mipmap.resend_private);
        }
        else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
            viewHolder.label.setTextColor(Color.parseColor("#1C94EA"));
            viewHolder.avatarIv.setBackgroundResource(R.mipmap.resend_group);
        }

        // The check image is set on every bind from the node's current flag, so a reused row never
        // keeps the previous node's check state.
        if (node.isSelected())
            viewHolder.checkIv.setImageResource(R.mipmap.select_yes);
        else
            viewHolder.checkIv.setImageResource(R.mipmap.select_no);

        viewHolder.label.setText(node.getName());
        // A row tap runs the base-class clickItem for this position first, then passes the same
        // position to the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
                if (bcResendAdapterI != null)
                    bcResendAdapterI.clickItem(position);
            }
        });
        viewHolder.checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives node.isSelected() read after the base-class setChecked
                // call, so it sees the state that call left on the node.
                setChecked(node,!node.isSelected());
                if (bcResendAdapterI != null)
                bcResendAdapterI.setChecked(node,node.isSelected());
            }
        });
        return convertView;
    }

    /**
     * Callbacks for item clicks (expand/collapse) and check state changes.
     */
    public interface BCResendAdapterI{
        void setChecked(Node node, boolean checked);
        void clickItem(int position);
    }


    /**
     * Caches the row's four child views so lookups happen once per inflated row.
     */
    private final class ViewHolder {
        ImageView icon,avatarIv;
        TextView label;
        ImageView checkIv;
    }
}
