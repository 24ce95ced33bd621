package net.lorrobex.zhly.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean2.Lanmu;

/**
 * The interaction entries, each its icon (a drawable id written as a number) over its name.
 */
public class RecycleInteractAdapter extends RecyclerView.Adapter<RecycleInteractAdapter.ViewHolder> {
	public interface OnItemClickListener {
		void OnItemClick(View view, Lanmu data);
	}

	private final List<Lanmu> lists = new ArrayList<Lanmu>();
	private OnItemClickListener mListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public void addItems(List<Lanmu> items) {
		lists.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnItemClick(v, (Lanmu) itemView.getTag());
				}
			}
		});
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Lanmu lanmu = lists.get(position);
		holder.itemView.setTag(lanmu);
		holder.iv.setImageResource(Integer.parseInt(lanmu.getPic()));
		holder.tv.setText(lanmu.getName());
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView iv;
		final TextView tv;

		ViewHolder(View itemView) {
			super(itemView);
			iv = (ImageView) itemView.findViewById(R.id.iv);
			tv = (TextView) itemView.findViewById(R.id.tv);
		}
	}
}
