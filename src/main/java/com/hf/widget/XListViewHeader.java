/*
 * Wraps an inflated header layout in a bottom-aligned LinearLayout. setVisiableHeight and
 * getVisiableHeight write and read the container's layout-param height directly. setState switches
 * between the shortcut content and the refreshing row, and dims the content unless the state is
 * release-to-refresh.
 */
package com.hf.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaofeng.androidframework.R;

/**
 * Header of com.hf.widget.XListView: shortcut icons while pulled, a progress row while
 * refreshing. Its visible height is the pulled distance. States: 0 pulling, 1 release to
 * refresh, 2 refreshing.
 */
public class XListViewHeader extends LinearLayout {
    private final View container;
    private final View normalContent;
    private final View refreshView;

    public XListViewHeader(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        container = inflate(context, R.layout.hf_xlistview_header, null);
        // The container starts at height 0, so the header is collapsed until a height is set.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        normalContent = container.findViewById(R.id.rl_normal_header_content);
        refreshView = container.findViewById(R.id.ll_refresh_header_view);
    }

    public void setState(int state) {
        boolean refreshing = state == 2;
        refreshView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        // Only state 1 shows the content fully opaque, and other states use 0.6 alpha. In state 2
        // the content is hidden by the next line anyway.
        normalContent.setAlpha(state == 1 ? 1f : 0.6f);
        normalContent.setVisibility(refreshing ? View.GONE : View.VISIBLE);
    }

    public void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // A negative height is stored as 0, so -15 becomes 0 and the header simply stays
        // collapsed.
        lp.height = Math.max(height, 0);
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the stored layout height, not a measured one, so it reflects the last
        // setVisiableHeight at once, even before the next layout pass.
        return container.getLayoutParams().height;
    }
}
