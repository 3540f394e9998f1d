/*
 * Robolectric tests check XListView's paging and refresh guards on a 30-row list inside a bare
 * activity. A listener counts onLoadMore and onRefresh calls. Tapping the footer's content asks
 * for one page, and further taps do nothing until stopLoadMore. Loading more is also refused while
 * load-more is disabled or a refresh started by a pull gesture is still running.
 */
package com.xiaofeng.refreshlistview.xlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The contact lists page through XListView: one onLoadMore per page until stopLoadMore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewPagingTest {
    private XListView list;
    private View footer;
    private int loads;
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = (XListView) View.inflate(activity, R.layout.ptr_listview, null);
        // Gives the list a fixed 480×800 size.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("row " + i);
        }
        // Both are enabled before the listener and adapter are set; each test turns them off as it
        // needs.
        list.setPullLoadEnable(true);
        list.setPullRefreshEnable(true);
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // header + 30 rows + footer; the footer's content is the tappable "more" row
        footer = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void footerAsksForOnePageAtATime() {
        TextView hint = footer.findViewById(R.id.xlistview_footer_hint_textview);
        // The first tap loads and switches the hint to the loading text. A second tap while
        // loading adds no load.
        footer.performClick();
        assertEquals(1, loads);
        assertEquals("加载中...", hint.getText().toString());
        footer.performClick();
        assertEquals(1, loads);
        // stopLoadMore restores the "more" hint and lets the next tap load page 2.
        list.stopLoadMore();
        assertEquals("查看更多", hint.getText().toString());
        footer.performClick();
        assertEquals(2, loads);
    }

    @Test
    public void noPagingWhenDisabledOrRefreshing() {
        // With load-more disabled the tap is ignored. It is enabled again for the refresh half of
        // the test.
        list.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(0, loads);
        list.setPullLoadEnable(true);

        // The list is measured and laid out so the touch handling has real positions to work with.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A drag from y 100 down to 600 in 20 px moves, then released, pulls the header far enough
        // to start one refresh.
        for (int y = 120; y <= 600; y += 20) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertEquals(1, refreshes);
        // During the refresh a footer tap loads nothing. After stopRefresh the next tap loads.
        footer.performClick();
        assertEquals(0, loads);
        list.stopRefresh();
        footer.performClick();
        assertEquals(1, loads);
    }
}
