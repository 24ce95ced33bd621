/*
 * Adapts a NewModle list to a recycler view whose base class adds a header view and a footer view
 * around the items. Counts and view types here leave out those extra views, and every item uses
 * view type 0. Binding is passed to a NewsTypeRender that is built with this adapter and the type
 * string. The click listener is stored here and read by the render when a click happens.
 */
package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import net.lorrobex.zhly.bean.NewModle;
import net.lorrobex.zhly.recyclerview.adapter.extra.ABRecyclerViewTypeExtraHolder;
import net.lorrobex.zhly.recyclerview.adapter.extra.ABRecyclerViewTypeExtraViewAdapter;
import net.lorrobex.zhly.recyclerview.base.adapter.typeadapter.ABAdapterTypeRender;

public class NewsTypeAdapter extends ABRecyclerViewTypeExtraViewAdapter {

	public interface OnRecyclerViewListener {
		void onItemClick(int position);

		boolean onItemLongClick(int position);
	}

	private static final String TAG = NewsTypeAdapter.class.getSimpleName();

	/**
	 * Kept by reference, not copied, so the caller's later changes to this list are what the
	 * adapter counts and the render binds.
	 */
	private List<NewModle> list;

	private OnRecyclerViewListener onRecyclerViewListener;
	private String type;
	private Context context;

	public NewsTypeAdapter(Context context, List<NewModle> list, View headView, View footView, String type) {
		super(headView, footView);
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
		this.onRecyclerViewListener = onRecyclerViewListener;
	}

	public List<NewModle> getList() {
		return list;
	}

	public OnRecyclerViewListener getOnRecyclerViewListener() {
		return onRecyclerViewListener;
	}

	@Override
	public ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> getAdapterTypeRenderExcludeExtraView(int realViewType) {
		// Each call makes a new render, and with it a newly inflated row. The view type argument
		// is not used.
		ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> adapterTypeRender = new NewsTypeRender(context, this, type);
		return adapterTypeRender;
	}

	@Override
	public int getItemCountExcludeExtraView() {
		return list.size();
	}

	@Override
	public int getItemViewTypeExcludeExtraView(int realItemPosition) {
		return 0; // 固定一种类型
	}

}
