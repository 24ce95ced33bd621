/*
 * Feeds a list view with news rows from NewModle items, using a tag holder. Each row shows either
 * a title section with time, share, view and comment counts plus an optional thumbnail, or a
 * three-image section. The type string given at construction controls the comment bar: "2" hides
 * it and any other value shows it. appendList can clear the held items before adding, and every
 * change ends with a notify. Images are loaded by the StrongImageView widgets through loadImage.
 */
package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erhu.android.component.strongimageview.StrongImageView;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.NewModle;

public class NewAdapter3 extends BaseAdapter {
	private List<NewModle>	lists	= new ArrayList<NewModle>();
	Context					context;
	/**
	 * The constructor overwrites this default. A null argument leaves the comment bar visible,
	 * since "2".equals(null) is false.
	 */
	String					type	= "1";

	public NewAdapter3(Context context, String type) {
		this.type = type;
		this.context = context;

	}

	public List<NewModle> getLists() {
		return lists;
	}

	public void appendList(List<NewModle> lists, boolean isClear) {
		// With isClear set, the held items are dropped first, so the containsAll test below checks
		// against an empty list and any non-empty argument is added. Example: held [A], with
		// isClear and [A], becomes [] and then [A].
		if (isClear) {
			this.lists.clear();
		}
		if (lists != null && !this.lists.containsAll(lists) && lists.size() > 0) {
			this.lists.addAll(lists);
		}
		// Notifies even when nothing was cleared or added.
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
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.item_new, null);
			holder = new NewItemView();
			holder.layout_image = (LinearLayout) convertView.findViewById(R.id.layout_image);
			holder.lytComment = (LinearLayout) convertView.findViewById(R.id.lytComment);
			holder.left_image = (StrongImageView) convertView.findViewById(R.id.left_image);
			holder.article_top_layout = (RelativeLayout) convertView.findViewById(R.id.article_top_layout);
			holder.item_image_0 = (StrongImageView) convertView.findViewById(R.id.item_image_0);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			holder.item_image_2 = (StrongImageView) convertView.findViewById(R.id.item_image_2);
			holder.item_image_1 = (StrongImageView) convertView.findViewById(R.id.item_image_1);
			holder.item_abstract = (TextView) convertView.findViewById(R.id.item_abstract);
			holder.tvShare = (TextView) convertView.findViewById(R.id.tvShare);
			holder.tvView = (TextView) convertView.findViewById(R.id.tvView);
			holder.tvCommet = (TextView) convertView.findViewById(R.id.tvCommet);

			convertView.setTag(holder);
		} else {
			holder = (NewItemView) convertView.getTag();
		}
		NewModle model = lists.get(position);
		// Set before the null-model check, so the comment bar follows the type even for a null
		// item.
		if ("2".equals(type)) {
			holder.lytComment.setVisibility(View.GONE);
		} else {
			holder.lytComment.setVisibility(View.VISIBLE);
		}
		// A null item skips the rest of the binding, so the row keeps the text and images it last
		// showed.
		if (model != null) {
			if (model.getImagesModle() == null) {
				holder.article_top_layout.setVisibility(View.VISIBLE);
				holder.layout_image.setVisibility(View.GONE);
				holder.tvTitle.setText(model.getTitle());

				holder.item_time.setText(model.getPtime());
				holder.tvShare.setText(model.getShare_count());
				holder.tvView.setText(model.getClick());
				holder.tvCommet.setText(model.getComment_count());
				// A null or empty source hides the thumbnail.
				if (!"".equals(model.getImgsrc()) && model.getImgsrc() != null) {
					holder.left_image.setVisibility(View.VISIBLE);
					holder.left_image.loadImage(model.getImgsrc());
				} else {
					holder.left_image.setVisibility(View.GONE);
				}

			} else {
				holder.layout_image.setVisibility(View.VISIBLE);
				holder.article_top_layout.setVisibility(View.GONE);
				holder.item_abstract.setText(model.getTitle());
				// Indexes 0 to 2 are read, so at least three URLs are needed.
				List<String> lists = model.getImagesModle().getImgList();
				holder.item_image_0.loadImage(lists.get(0));
				holder.item_image_1.loadImage(lists.get(1));
				holder.item_image_2.loadImage(lists.get(2));

			}
		}
		return convertView;
	}

	static class NewItemView {
		public LinearLayout		layout_image;
		public LinearLayout		lytComment;
		public StrongImageView	left_image;
		public RelativeLayout	article_top_layout;
		public StrongImageView	item_image_0;
		public TextView			tvTitle;
		public TextView			item_time;
		public StrongImageView	item_image_2;
		public StrongImageView	item_image_1;
		public TextView			item_abstract;

		public TextView			tvShare;

		public TextView			tvView;

		public TextView			tvCommet;

	}

}
