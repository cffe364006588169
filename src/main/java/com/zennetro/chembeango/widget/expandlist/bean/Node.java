package com.zennetro.chembeango.widget.expandlist.bean;

import com.zennetro.chembeango.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的一个节点
 */
public class Node {

    private String id;
    private String pId;
    private String name;
    private int isGroup;
    private boolean isExpand;
    private boolean selected;
    private Node parent;
    private List<Node> children = new ArrayList<>();

    public Node(String id, String pId, String name, int isGroup) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.isGroup = isGroup;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing a node collapses all nodes under it too.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    /**
     * 0 for a top-level node, one more for each parent above.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * Shown only when every parent up to the top is expanded.
     */
    public boolean isVisible() {
        return parent == null || parent.isExpand() && parent.isVisible();
    }

    /**
     * The expand arrow of a node with children, or -1 for a leaf.
     */
    public int getIcon() {
        if (isLeaf()) {
            return -1;
        }
        return isExpand ? R.mipmap.arrow_down_s : R.mipmap.arrow_right_s;
    }

    /**
     * Whether any node above this one is selected (then it already covers this one).
     */
    public boolean hasParentsSelect() {
        for (Node p = parent; p != null; p = p.getParent()) {
            if (p.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
