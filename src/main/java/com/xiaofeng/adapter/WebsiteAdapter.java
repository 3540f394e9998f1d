/*
 * Fills a GridView with cells built in code: a picture loaded from the item's URL, a title, and a
 * remove mark laid over the corner. Titles are taken by position from the static
 * WebsitActivity.websiteIcons list. The mark is shown or hidden from the static
 * WebsitActivity.editMode on each bind, so toggling edit mode shows after the grid redraws.
 * Tapping the mark removes that position from the titles and from WebsitActivity.websiteUrls, then
 * removes the picture from this adapter, which notifies the grid. The three lists are matched by
 * position.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.xiaofeng.networkresources.WebsitActivity;

import java.util.List;

/**
 * The showcase grid of WebsitActivity: each cell is a picture (the given list holds picture URLs)
 * with its title from WebsitActivity.websiteIcons. In edit mode a cell shows a remove mark that
 * takes the entry out of the three lists.
 */
public class WebsiteAdapter extends ArrayAdapter<String> {
    /**
     * Read only when a new cell is built, for its column count and width.
     */
    private final GridView gridView;

    public WebsiteAdapter(Context context, int resource, List<String> pictures, GridView gridView) {
        super(context, resource, pictures);
        this.gridView = gridView;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        Context context = getContext();
        if (cell == null) {
            // Cells take the grid width split by columns, with 3 columns used when the count is
            // not positive and 100 dp when the grid has no width yet; a 1080 px grid with 3
            // columns gives 360 px cells and 288 px pictures.
            int columns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 3;
            int width = gridView.getWidth() > 0 ? gridView.getWidth() / columns
                    : (int) (100 * context.getResources().getDisplayMetrics().density);
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picture.setBackgroundColor(0xFFDDDDDD);
            // The picture is a square of four fifths of the cell width.
            box.addView(picture, new LinearLayout.LayoutParams(width * 4 / 5, width * 4 / 5));
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            box.addView(title);
            cell.addView(box);
            TextView remove = new TextView(context);
            remove.setText("×");
            remove.setTextColor(Color.WHITE);
            remove.setGravity(Gravity.CENTER);
            remove.setBackgroundColor(0xFFE53935);
            int side = (int) (22 * context.getResources().getDisplayMetrics().density);
            // The mark is a 22 dp square pinned to the top end corner, drawn over the box because
            // it is added after it.
            cell.addView(remove, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
        }
        // Children are read by index: the box is 0 and the mark 1, and inside the box the picture
        // is 0 and the title 1.
        LinearLayout box = (LinearLayout) cell.getChildAt(0);
        Glide.with(context).load(getItem(position)).into((ImageView) box.getChildAt(0));
        List<String> titles = WebsitActivity.websiteIcons;
        ((TextView) box.getChildAt(1)).setText(position < titles.size() ? titles.get(position) : "");
        View remove = cell.getChildAt(1);
        remove.setVisibility(WebsitActivity.editMode ? View.VISIBLE : View.GONE);
        // Set on every bind, so the handler uses the position of this cell's latest bind.
        remove.setOnClickListener(v -> {
            String picture = getItem(position);
            if (position < titles.size()) {
                // Titles and URLs are removed by index before the picture is removed by value,
                // keeping the three lists shifted together; remove(picture) drops the first equal
                // string and notifies the grid.
                titles.remove(position);
            }
            if (position < WebsitActivity.websiteUrls.size()) {
                WebsitActivity.websiteUrls.remove(position);
            }
            remove(picture);
        });
        return cell;
    }
}
