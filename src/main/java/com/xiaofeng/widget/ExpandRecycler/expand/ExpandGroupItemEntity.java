package com.xiaofeng.widget.ExpandRecycler.expand;

import java.util.ArrayList;
import java.util.List;

/** One group of an expandable list: its parent value, its children and whether it is open. */
public class ExpandGroupItemEntity<P, C> {
    private P parent;
    private List<C> childList = new ArrayList<>();
    private boolean expand;

    public P getParent() {
        return parent;
    }

    public void setParent(P parent) {
        this.parent = parent;
    }

    public List<C> getChildList() {
        return childList;
    }

    public void setChildList(List<C> childList) {
        this.childList = childList != null ? childList : new ArrayList<>();
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
