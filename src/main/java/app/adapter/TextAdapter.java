/*
 * Shows each string of a public list in a TextView built on every getView call, with 20-pixel
 * padding and 18sp text. Callers may swap or edit items directly, then must call
 * notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class TextAdapter extends BaseAdapter {
	public List<String> items = null;
	private Context context;
	
	public TextAdapter(List<String> items,Context context) {
        this.items = items;
        this.context=context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null and never the string, so callers that rely on getItem get nothing back.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		// A new TextView is built on each call and convertView is not reused.
		TextView textView = new TextView(context);
		textView.setPadding(20, 20, 20, 20);
        textView.setTextSize(18);
        textView.setText(items.get(position));
        return textView;
	}

}
