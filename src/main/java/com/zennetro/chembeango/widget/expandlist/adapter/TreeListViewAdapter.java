/*
 * Builds a tree of Node objects from annotated beans by reflection, flattens it depth-first into
 * mAllNodes, and keeps mNodes as the rows the ListView currently shows. The constructor links
 * children to parents by id, expands the nodes whose level is below defaultExpandLevel, then
 * filters. clickItem toggles expansion and filters again, and setChecked only changes selection
 * flags. Subclasses build each row through getConvertView, and getView then indents that row by
 * its level.
 */
package com.zennetro.chembeango.widget.expandlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zennetro.chembeango.widget.expandlist.bean.Node;
import com.zennetro.chembeango.widget.expandlist.bean.TreeNodeId;
import com.zennetro.chembeango.widget.expandlist.bean.TreeNodeIsGroup;
import com.zennetro.chembeango.widget.expandlist.bean.TreeNodeLabel;
import com.zennetro.chembeango.widget.expandlist.bean.TreeNodePid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表适配器: turns the beans into Nodes (through the fields marked @TreeNodeId, @TreeNodePid,
 * @TreeNodeLabel and @TreeNodeIsGroup), shows the nodes whose parents are all expanded, indented
 * by level; clickItem expands or collapses a row, setChecked selects a node with everything under
 * it.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected ListView mTree;
    protected LayoutInflater mInflater;
    /** 所有节点, in tree order */
    private List<Node> mAllNodes = new ArrayList<>();
    /** 显示的节点 */
    private List<Node> mNodes = new ArrayList<>();

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        this.mTree = mTree;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        List<Node> nodes = convertDatas2Nodes(datas);
        // Only roots start a depth-first walk, so each node follows its parent and the whole
        // subtrees of its earlier siblings, in input order; a node whose pId matches no id is a
        // root.
        for (Node node : nodes) {
            if (node.getParent() == null) {
                addSorted(node);
            }
        }
        for (Node node : mAllNodes) {
            // Example: defaultExpandLevel 1 expands only the level-0 nodes, so roots and their
            // direct children show; 0 expands none.
            if (node.getLevel() < defaultExpandLevel) {
                node.setExpand(true);
            }
        }
        filterVisible();
    }

    private List<Node> convertDatas2Nodes(List<T> datas) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        Map<String, Node> byId = new HashMap<>();
        for (T t : datas) {
            String id = null, pId = null, label = null;
            int isGroup = 0;
            // Climbs the superclasses so annotated fields inherited from a base bean are read as
            // well; when several fields carry the same annotation, the last one read wins.
            for (Class<?> c = t.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    f.setAccessible(true);
                    if (f.getAnnotation(TreeNodeId.class) != null) {
                        // Ids become text, so numeric and text ids compare as text, and a null
                        // value becomes the text "null".
                        id = String.valueOf(f.get(t));
                    } else if (f.getAnnotation(TreeNodePid.class) != null) {
                        pId = String.valueOf(f.get(t));
                    } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                        label = (String) f.get(t);
                    } else if (f.getAnnotation(TreeNodeIsGroup.class) != null) {
                        Object v = f.get(t);
                        // A boolean true or false maps to 1 or 0, a number to its int value, and
                        // anything else to 0.
                        isGroup = v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v instanceof Number ? ((Number) v).intValue() : 0;
                    }
                }
            }
            Node node = new Node(id, pId, label, isGroup);
            nodes.add(node);
            // A duplicate id replaces the earlier map entry, so children attach to the last bean
            // with that id.
            byId.put(id, node);
        }
        for (Node node : nodes) {
            Node parent = byId.get(node.getpId());
            // A bean whose pId equals its own id is not made its own parent and stays a root.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        return nodes;
    }

    private void addSorted(Node node) {
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addSorted(child);
        }
    }

    private void filterVisible() {
        // Rebuilt from mAllNodes in order, so visible rows keep tree order; isVisible climbs the
        // parent chain for each node.
        mNodes.clear();
        for (Node node : mAllNodes) {
            if (node.isVisible()) {
                mNodes.add(node);
            }
        }
    }

    public List<Node> getAllList() {
        return mAllNodes;
    }

    /**
     * 展开/收起 the visible row at position (a leaf stays as it is).
     */
    public void clickItem(int position) {
        // position indexes the visible rows, the same positions the ListView reports.
        Node node = mNodes.get(position);
        if (!node.isLeaf()) {
            // Collapsing also collapses every descendant, so expanding again shows only the direct
            // children.
            node.setExpand(!node.isExpand());
            filterVisible();
            notifyDataSetChanged();
        }
    }

    /**
     * Selects or clears the node and all nodes under it; clearing also clears the nodes above,
     * which would otherwise still cover it.
     */
    public void setChecked(Node node, boolean checked) {
        setCheckedDown(node, checked);
        if (!checked) {
            // Every ancestor up to the root is cleared, not only the direct parent.
            for (Node p = node.getParent(); p != null; p = p.getParent()) {
                p.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    private void setCheckedDown(Node node, boolean checked) {
        node.setSelected(checked);
        for (Node child : node.getChildren()) {
            setCheckedDown(child, checked);
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so a row's id changes when rows above it expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        int indent = (int) (node.getLevel() * 20 * mContext.getResources().getDisplayMetrics().density);
        // The left padding is set on every bind so a recycled view does not keep the indent of the
        // node it showed before.
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
