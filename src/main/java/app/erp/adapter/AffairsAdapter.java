/*
 * Shows a work log as a list in which row i pairs dates[i] with contents[i]. Both lists are read
 * fresh at every draw, so changes to them appear after notifyDataSetChanged.
 */
package app.erp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;

import java.util.List;

/** Work-log rows: the date and the work content of each entry (two parallel lists, kept by reference). */
public class AffairsAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> dates;
    private final List<String> contents;

    public AffairsAdapter(Context context, List<String> dates, List<String> contents) {
        this.context = context;
        this.dates = dates;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        // The row count follows dates alone, so contents must hold at least as many entries, or
        // getView fails on the missing index.
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as it is; both text fields are overwritten below, so no old
            // text remains.
            view = LayoutInflater.from(context).inflate(R.layout.affairs_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_date)).setText(dates.get(position));
        ((TextView) view.findViewById(R.id.tv_content)).setText(contents.get(position));
        return view;
    }
}
