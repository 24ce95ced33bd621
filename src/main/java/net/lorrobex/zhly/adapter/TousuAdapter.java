/*
 * Renders complaints from one growing list into recycled rows of title, department and time.
 * getLists returns that list itself, and appendList adds to it and redraws.
 */
package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.TousuModle;

/**
 * Complaint rows: title, department and time.
 */
public class TousuAdapter extends BaseAdapter {
	private final List<TousuModle> lists = new ArrayList<TousuModle>();
	private final Context context;

	public TousuAdapter(Context context) {
		this.context = context;
	}

	public List<TousuModle> getLists() {
		return lists;
	}

	public void appendList(List<TousuModle> list) {
		// A null list adds nothing but still triggers the redraw below.
		if (list != null) {
			lists.addAll(list);
		}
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
		// Only a missing row is inflated. All three texts are reset on every call, so a recycled
		// row keeps no text from the complaint it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tousu, parent, false);
		}
		// The complainant, text and state are held by TousuModle but not shown in the row.
		TousuModle modle = lists.get(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(modle.getTitle());
		((TextView) convertView.findViewById(R.id.tvName)).setText(modle.getBumen());
		((TextView) convertView.findViewById(R.id.item_time)).setText(modle.getNewstime());
		return convertView;
	}
}
