/*
 * Shows a list of NewModle entries in a RecyclerView, each row either as a text layout with an
 * optional left thumbnail or as a title over three images. onCreateViewHolder inflates a row and
 * installs a click handler, onBindViewHolder fills it through ViewHolder.bindData, and addItems is
 * the only method in this class that changes the data. The loader, display options, item string
 * and loading listener are static, so every adapter shares them and each constructor call replaces
 * them for all. ImageLoadingListenerImpl fades in an image the first time its URI finishes
 * loading.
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

public class RecycleBanshiItemAdapter extends
		RecyclerView.Adapter<RecycleBanshiItemAdapter.ViewHolder> {
	/**
	 * Read by getItemCount and onBindViewHolder; getLists hands out this same list, so callers
	 * that change it directly must notify the adapter themselves.
	 */
	private List<NewModle> lists = new ArrayList<NewModle>();
	static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Stays null until the first constructor call assigns it, and bindData reads it.
	 */
	static DisplayImageOptions options;
	// ==============带监听事件的adapter=====================//
	public interface OnItemClickListener {
		void OnItemClick(View v, NewModle m);
	}

	/**
	 * Null until setOnItemClickListener is called; clicks before that are dropped by the null
	 * check.
	 */
	private OnItemClickListener mListener;
	static String item;
	static ImageLoadingListenerImpl mImageLoadingListenerImpl;

	public RecycleBanshiItemAdapter(String item) {
		options = Options.getListOptions();
		this.item = item;
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;

	}

	// ==============带监听事件的adapter=====================//
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
		final View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.item_banshi, viewGroup, false);
		// The model is read from the tag at click time, so a recycled row reports whatever
		// onBindViewHolder last stored there.
		itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnItemClick(v,
							(NewModle) itemView.getTag());
				}
			}

		});
		ViewHolder vh = new ViewHolder(itemView);
		return vh;

	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout layout_image;// 上面带图片模式
		/**
		 * 无图模式
		 */
		private ImageView left_image;
		private RelativeLayout article_top_layout;
		private ImageView item_image_0;
		private TextView tvTitle;
		private TextView item_time;

		/**
		 * 下面带图片的模式
		 */
		private ImageView item_image_2;
		private ImageView item_image_1;
		private TextView item_abstract;
		/**
		 * 分享查看的条目
		 */
		private TextView tvShare;
		private TextView tvView;
		private TextView tvCommet;

		public ViewHolder(View itemView) {
			super(itemView);
			layout_image = (LinearLayout) itemView
					.findViewById(R.id.layout_image);
			left_image = (ImageView) itemView.findViewById(R.id.left_image);
			article_top_layout = (RelativeLayout) itemView
					.findViewById(R.id.article_top_layout);
			item_image_0 = (ImageView) itemView.findViewById(R.id.item_image_0);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);// 题目
			item_time = (TextView) itemView.findViewById(R.id.item_time);// 时间
			item_image_2 = (ImageView) itemView.findViewById(R.id.item_image_2);
			item_image_1 = (ImageView) itemView.findViewById(R.id.item_image_1);
			item_abstract = (TextView) itemView.findViewById(R.id.item_abstract);// 下面带图片的摘要
			tvShare = (TextView) itemView.findViewById(R.id.tvShare);// 分享
			tvView = (TextView) itemView.findViewById(R.id.tvView);// 查看
			tvCommet = (TextView) itemView.findViewById(R.id.tvCommet);// 评论
		}

		/**
		 * A null model leaves the row untouched, still showing its previous content. With no
		 * images model the text layout is shown; otherwise the three-image layout is shown.
		 */
		public void bindData(NewModle newModle) {
			if (newModle != null) {
				if (newModle.getImagesModle() == null) {
					article_top_layout.setVisibility(View.VISIBLE);
					layout_image.setVisibility(View.GONE);
					tvTitle.setText(newModle.getTitle());
					item_time.setText(newModle.getPtime());
					tvShare.setText(newModle.getShare_count());// 分享点击量
					tvView.setText(newModle.getClick());// 查看量
					tvCommet.setText(newModle.getComment_count());// 评论量
					// Only an exact empty string hides the thumbnail; a null source is not equal
					// to "" and takes the display branch.
					if (!"".equals(newModle.getImgsrc())) {
						left_image.setVisibility(View.VISIBLE);
						imageLoader.displayImage(newModle.getImgsrc(), left_image,
								options);
					} else {
						left_image.setVisibility(View.GONE);
					}
				} else {
					layout_image.setVisibility(View.VISIBLE);
					article_top_layout.setVisibility(View.GONE);
					item_abstract.setText(newModle.getTitle());
					// The list needs at least three entries, since indexes 0, 1 and 2 are read
					// unconditionally.
					List<String> list = newModle.getImagesModle().getImgList();
					// Only these three images go through the fade-in listener; left_image is
					// displayed without it.
					imageLoader.displayImage(list.get(0), item_image_0,
							options, mImageLoadingListenerImpl);
					imageLoader.displayImage(list.get(1), item_image_1,
							options, mImageLoadingListenerImpl);
					imageLoader.displayImage(list.get(2), item_image_2,
							options, mImageLoadingListenerImpl);
				}
			}
		}
	}

	public List<NewModle> getLists() {
		return lists;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		NewModle s = lists.get(position);
		viewHolder.bindData(s);
		// Set after binding so the click handler from onCreateViewHolder finds this row's model.
		viewHolder.itemView.setTag(s);
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}

	/**
	 * A null list is ignored. Otherwise the items are appended; on refresh, the entries held before
	 * are then dropped. For example, [A,B] refreshed with [B,C] becomes [A,B,B,C] and then [B,C].
	 */
	public void addItems(List<NewModle> items, boolean isRefresh) {
		if (items != null) {
			lists.addAll(lists.size(), items);
			if (isRefresh) {
				lists.subList(0, lists.size() - items.size()).clear(); // 只保留新数据
			}
			notifyDataSetChanged();
		}

	}
	/**
	 * 将加载到的图片实现动画
	 * */
	public static class ImageLoadingListenerImpl extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener instance and every adapter. It is never
		 * cleared here, so it gains one entry per distinct URI, and contains scans the linked list
		 * in order.
		 */
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The fade runs once per URI. A URI loaded again, for example in a recycled row,
				// appears without the 500 ms animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
					System.out
							.println("===> loading " + imageUri);
				}
			}
		}
	}

}
