/*
 * Feeds a list view with news rows built from NewModle items, using one row layout that holds two
 * alternative sections. getView looks up each row's views once and keeps them in a tag holder,
 * then shows either the title-with-thumbnail section or the three-image section, depending on
 * whether the item carries an images model. Items arrive through appendList and leave through
 * clear, and both calls notify the list. Images go through the shared ImageLoader with list
 * options, and a listener fades each URI in only the first time it finishes loading.
 */
package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class NewAdapter extends BaseAdapter {
	/**
	 * Backing list read by getCount, getItem and getView. getLists returns this same list, so
	 * changes made through it need a later notify call before the list view redraws.
	 */
	private List<NewModle>	lists	= new ArrayList<NewModle>();
	Context					context;
	ImageLoader				imageLoader	= ImageLoader.getInstance();
	DisplayImageOptions		options;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	public NewAdapter(Context context){
		this.context = context;
		options = Options.getListOptions();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}

	public List<NewModle> getLists() {
		return lists;
	}

	public void appendList(List<NewModle> lists){
		// Nothing is added when the argument is null or empty, or when every incoming item is
		// already held. A list that shares only some items is added in full, so the shared items
		// then appear twice.
		if (lists != null && !this.lists.containsAll(lists) && lists.size() > 0) {
			this.lists.addAll(lists);
		}
		// Runs whether or not anything was added.
		notifyDataSetChanged();
	}


	public void clear() {
		lists.clear();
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
	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		NewItemView holder = null;
		// A null convertView means there is no recycled row. The findViewById lookups run only
		// here, and the holder stored as the tag lets reused rows skip them.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.item_new, null);
			holder = new NewItemView();
			holder.layout_image = (LinearLayout) convertView.findViewById(R.id.layout_image);
			holder.left_image = (ImageView) convertView.findViewById(R.id.left_image);
			holder.article_top_layout = (RelativeLayout) convertView.findViewById(R.id.article_top_layout);
			holder.item_image_0 = (ImageView) convertView.findViewById(R.id.item_image_0);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			// The digest is shown in the view whose id is item_time.
			holder.item_content = (TextView) convertView.findViewById(R.id.item_time);
			holder.item_image_2 = (ImageView) convertView.findViewById(R.id.item_image_2);
			holder.item_image_1 = (ImageView) convertView.findViewById(R.id.item_image_1);
			holder.item_abstract = (TextView) convertView.findViewById(R.id.item_abstract);
			convertView.setTag(holder);
		} else {
			holder = (NewItemView) convertView.getTag();
		}
		NewModle model = lists.get(position);
		// With no images model the single-thumbnail section is used, otherwise the three-image
		// section. The other section is hidden each time because a recycled row may have shown it
		// before.
		if (model.getImagesModle() == null) {
			holder.article_top_layout.setVisibility(View.VISIBLE);
			holder.layout_image.setVisibility(View.GONE);
			holder.tvTitle.setText(model.getTitle());
			holder.item_content.setText(model.getDigest());
			// An empty source hides the thumbnail. A null source passes this test and goes to the
			// loader.
			if (!"".equals(model.getImgsrc())) {
				holder.left_image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(model.getImgsrc(), holder.left_image,options,mImageLoadingListenerImpl);
			} else {
				holder.left_image.setVisibility(View.GONE);
			}

		} else {
			holder.layout_image.setVisibility(View.VISIBLE);
			holder.article_top_layout.setVisibility(View.GONE);
			holder.item_abstract.setText(model.getTitle());
			// Indexes 0 to 2 are read, so the image list must hold at least three URLs or get
			// throws.
			List<String> lists = model.getImagesModle().getImgList();

			imageLoader.displayImage(lists.get(0), holder.item_image_0,options,mImageLoadingListenerImpl);
			imageLoader.displayImage(lists.get(1), holder.item_image_1,options,mImageLoadingListenerImpl);
			imageLoader.displayImage(lists.get(2), holder.item_image_2,options,mImageLoadingListenerImpl);

		}

		return convertView;
	}

	public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener {
		/**
		 * Static, so one record of completed URIs is shared by every instance of this listener
		 * class and only grows.
		 */
		public static final List<String>	displayedImages	= Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The 500 ms fade runs only on a URI's first completed load. When a recycled row
				// shows it again, the image appears without animation. Example: the first load of
				// a URI animates and records it, and a second load finds it in the record and
				// skips the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
					System.out.println("===> loading " + imageUri);
				}
			}
		}
	}

	/**
	 * Tag holder that keeps a row's views after the first lookup.
	 */
	static class NewItemView {
		public LinearLayout		layout_image;
		public ImageView		left_image;
		public RelativeLayout	article_top_layout;
		public ImageView		item_image_0;
		public TextView			tvTitle;
		public TextView			item_content;
		public ImageView		item_image_2;
		public ImageView		item_image_1;
		public TextView			item_abstract;

	}
}
