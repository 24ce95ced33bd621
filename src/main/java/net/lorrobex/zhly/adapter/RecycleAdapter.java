/*
 * Feeds a RecyclerView with news rows from NewModle items. A ViewHolder keeps the row's views and
 * binds either a title section with time and counts plus an optional thumbnail, or a three-image
 * section, and hides the comment bar when the type is "2". addItems appends items or, on refresh,
 * replaces them, and then notifies. Each bound row carries its item as the view tag, which the
 * click handler reads to pass the item to the OnItemClickListener. Images load through the shared
 * ImageLoader and fade in on a URI's first completed load.
 */
package net.lorrobex.zhly.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.NewModle;
import net.lorrobex.zhly.utl.Options;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
	/**
	 * Optional. It is read on each click, so setting it after rows exist still takes effect.
	 */
	private OnItemClickListener		mListener;
	private List<NewModle>			lists			= new ArrayList<NewModle>();
	/**
	 * These fields are static, so building another RecycleAdapter replaces the options and
	 * listener for every instance. The ViewHolder reads them and its adapter's type directly.
	 */
	static ImageLoader				imageLoader		= ImageLoader.getInstance();
	static DisplayImageOptions		options;
	static ImageLoadingListenerImpl	mImageLoadingListenerImpl;
	/**
	 * The constructor overwrites this default, and ViewHolder.bindData reads it on every bind.
	 */
	String							type			= "1";

	public RecycleAdapter(String type) {
		this.type = type;
		options = Options.getListOptions();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent but not attached, so the row's XML layout params apply and
		// the RecyclerView adds the view itself.
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new, parent, false);
		final ViewHolder vh = new ViewHolder(itemView);
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The tag is the item last bound to this row in onBindViewHolder, so the click
					// passes whatever item the row shows now.
					mListener.OnItemClick(v, (NewModle) itemView.getTag());
				}
			}
		});
		return vh;
	}

	public List<NewModle> getLists() {
		return lists;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		NewModle model = lists.get(position);
		holder.bindData(model);
		// The tag is set on every bind so the click handler from onCreateViewHolder finds the
		// current item.
		holder.itemView.setTag(model);
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}

	/**
	 * An inner class, not static, so bindData reads the owning adapter's type.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout	layout_image;
		private LinearLayout	lytComment;
		private ImageView		left_image;
		private RelativeLayout	article_top_layout;
		private ImageView		item_image_0;
		private TextView		tvTitle;
		private TextView		item_time;
		private ImageView		item_image_2;
		private ImageView		item_image_1;
		private TextView		item_abstract;

		private TextView		tvShare;

		private TextView		tvView;

		private TextView		tvCommet;

		public ViewHolder(View itemView) {
			super(itemView);
			layout_image = (LinearLayout) itemView.findViewById(R.id.layout_image);
			lytComment = (LinearLayout) itemView.findViewById(R.id.lytComment);
			left_image = (ImageView) itemView.findViewById(R.id.left_image);
			article_top_layout = (RelativeLayout) itemView.findViewById(R.id.article_top_layout);
			item_image_0 = (ImageView) itemView.findViewById(R.id.item_image_0);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			item_time = (TextView) itemView.findViewById(R.id.item_time);
			item_image_2 = (ImageView) itemView.findViewById(R.id.item_image_2);
			item_image_1 = (ImageView) itemView.findViewById(R.id.item_image_1);
			item_abstract = (TextView) itemView.findViewById(R.id.item_abstract);
			tvShare = (TextView) itemView.findViewById(R.id.tvShare);
			tvView = (TextView) itemView.findViewById(R.id.tvView);
			tvCommet = (TextView) itemView.findViewById(R.id.tvCommet);
		}

		public void bindData(NewModle model) {
			// The visibility is set on every bind because a recycled holder keeps its last state.
			if ("2".equals(type)) {
				lytComment.setVisibility(View.GONE);
			} else {
				lytComment.setVisibility(View.VISIBLE);
			}
			if (model != null) {
				if (model.getImagesModle() == null) {
					article_top_layout.setVisibility(View.VISIBLE);
					layout_image.setVisibility(View.GONE);
					tvTitle.setText(model.getTitle());

					item_time.setText(model.getPtime());
					tvShare.setText(model.getShare_count());
					tvView.setText(model.getClick());
					tvCommet.setText(model.getComment_count());
					// Only an empty string hides the thumbnail. A null source goes to the loader.
					if (!"".equals(model.getImgsrc())) {
						left_image.setVisibility(View.VISIBLE);
						imageLoader.displayImage(model.getImgsrc(), left_image, options, mImageLoadingListenerImpl);
					} else {
						left_image.setVisibility(View.GONE);
					}

				} else {
					layout_image.setVisibility(View.VISIBLE);
					article_top_layout.setVisibility(View.GONE);
					item_abstract.setText(model.getTitle());
					// Indexes 0 to 2 are read, so at least three URLs are needed or get throws.
					List<String> lists = model.getImagesModle().getImgList();

					imageLoader.displayImage(lists.get(0), item_image_0, options, mImageLoadingListenerImpl);
					imageLoader.displayImage(lists.get(1), item_image_1, options, mImageLoadingListenerImpl);
					imageLoader.displayImage(lists.get(2), item_image_2, options, mImageLoadingListenerImpl);

				}
			}
		}
	}

	/**
	 * A null list is ignored and nothing is notified. On refresh the items are appended first,
	 * then the rows held before are dropped. Held [A, B] with list [B, C] becomes [A, B, B, C]
	 * after the append and [B, C] after the drop.
	 */
	public void addItems(List<NewModle> list, boolean isRefresh) {
		if (list != null) {
			// Index lists.size() appends at the end.
			lists.addAll(lists.size(), list);
			// 刷新时只保留新传入的数据
			if (isRefresh) {
				// The argument's own size decides how many items are kept. An empty list on
				// refresh removes everything: held [A, B] with list [] clears subList(0, 2) and
				// leaves [].
				lists.subList(0, lists.size() - list.size()).clear();
			}
			notifyDataSetChanged();
		}
	}

	public static interface OnItemClickListener {
		void OnItemClick(View view, NewModle model);
	}

	/**
	 * A separate class from NewAdapter's listener, with its own static record, so a URI already
	 * faded in there fades again the first time it completes here.
	 */
	public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener {
		public static final List<String>	displayedImages	= Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The 500 ms fade runs only on a URI's first completed load. The record is
					// shared by every instance and only grows.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
					System.out.println("===> loading " + imageUri);
				}
			}
		}
	}
}
