/*
 * Keeps strings in one list and builds each row in code as a padded TextView, with no layout file.
 * getLists returns the backing list itself.
 */
package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of plain text, one TextView each.
 */
public class StringAdapter extends BaseAdapter {
	private final List<String> lists = new ArrayList<String>();
	private final Context context;

	public StringAdapter(Context context) {
		this.context = context;
	}

	public List<String> getLists() {
		return lists;
	}

	public void appendList(List<String> list) {
		lists.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled view coming from this adapter, and getView only ever
		// returns TextViews.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// 12 dp of padding, converted to pixels. Density 2 gives 24 px, and the cast
			// truncates, so 1.5 gives 18 and 1.33 gives 15. The padding is set only when the view
			// is created, because a recycled TextView keeps it.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
		}
		tv.setText(lists.get(position));
		return tv;
	}
}
