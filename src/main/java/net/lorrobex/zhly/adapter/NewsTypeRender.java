/*
 * Builds and binds one news row for NewsTypeAdapter. The constructor inflates the row and wraps it
 * in an extra holder, fitEvents wires click and long-click on it, and fitDatas fills it from the
 * adapter's list at a position. As in the list adapters, the row shows either a title section with
 * time, counts and an optional thumbnail, or a three-image section. The comment bar is always
 * hidden here, whatever type was passed.
 */
package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erhu.android.component.strongimageview.StrongImageView;

import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.NewModle;
import net.lorrobex.zhly.recyclerview.adapter.extra.ABRecyclerViewTypeExtraHolder;
import net.lorrobex.zhly.recyclerview.base.adapter.typeadapter.ABAdapterTypeRender;

public class NewsTypeRender implements ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> {

	/**
	 * 可复用的view
	 */
	private ABRecyclerViewTypeExtraHolder holder;

	/**
	 * Adapter
	 */
	private NewsTypeAdapter adapter;
	private String type;
	private Context context;

	public NewsTypeRender(Context context, NewsTypeAdapter adapter, String type) {
		this.context = context;
		this.adapter = adapter;
		this.type = type;

		// The row is inflated with no parent, so its root gets no layout params from the XML. The
		// next lines give it full width and content height.
		View view = LayoutInflater.from(context).inflate(R.layout.item_new, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		holder = new ABRecyclerViewTypeExtraHolder(view);
	}

	@Override
	public ABRecyclerViewTypeExtraHolder getReusableComponent() {
		return holder;
	}

	@Override
	public void fitEvents() {
		// Both handlers go on the item_layout view inside the row.
		View view = holder.obtainView(R.id.item_layout);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is fetched on each click, so one set on the adapter after the row
				// was built still gets events. Without a listener the click does nothing.
				NewsTypeAdapter.OnRecyclerViewListener onRecyclerViewListener = adapter.getOnRecyclerViewListener();

				if (onRecyclerViewListener != null) {
					// The position is read from the holder when the click happens, not fixed when
					// the events were wired, so it follows rebinding.
					onRecyclerViewListener.onItemClick(holder.getRealItemPosition());
				}
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				NewsTypeAdapter.OnRecyclerViewListener onRecyclerViewListener = adapter.getOnRecyclerViewListener();

				if (onRecyclerViewListener != null) {
					onRecyclerViewListener.onItemLongClick(holder.getRealItemPosition());
				}

				// Returns false whatever the listener returns, so the long click is not consumed.
				return false;
			}
		});
	}

	@Override
	public void fitDatas(int position) {
		// Indexes the adapter's list directly, so the position must be within its size.
		NewModle model = adapter.getList().get(position);

		LinearLayout lytComment = holder.obtainView(R.id.lytComment, LinearLayout.class);
		lytComment.setVisibility(View.GONE);

		if (model != null) {
			if (model.getImagesModle() == null) {
				holder.obtainView(R.id.article_top_layout, RelativeLayout.class).setVisibility(View.VISIBLE);
				holder.obtainView(R.id.layout_image, LinearLayout.class).setVisibility(View.GONE);
				TextView tvtitle = holder.obtainView(R.id.tvTitle, TextView.class);
				tvtitle.setText(model.getTitle());

				TextView item_time = holder.obtainView(R.id.item_time, TextView.class);
				item_time.setText(model.getPtime());
				TextView tvShare = holder.obtainView(R.id.tvShare, TextView.class);
				tvShare.setText(model.getShare_count());

				TextView tvView = holder.obtainView(R.id.tvView, TextView.class);
				tvView.setText(model.getClick());

				TextView tvCommet = holder.obtainView(R.id.tvCommet, TextView.class);
				tvCommet.setText(model.getComment_count());

				StrongImageView iv = holder.obtainView(R.id.left_image, StrongImageView.class);
				// A null or empty source hides the thumbnail.
				if (!"".equals(model.getImgsrc()) && model.getImgsrc() != null) {
					iv.setVisibility(View.VISIBLE);
					iv.loadImage(model.getImgsrc());
				} else {
					iv.setVisibility(View.GONE);
				}

			} else {
				// Both visibilities are set because this holder's view may have shown the other
				// section before.
				holder.obtainView(R.id.layout_image, LinearLayout.class).setVisibility(View.VISIBLE);
				holder.obtainView(R.id.article_top_layout, RelativeLayout.class).setVisibility(View.GONE);
				holder.obtainView(R.id.item_abstract, TextView.class).setText(model.getTitle());
				// The list needs at least three URLs, as in the other news adapters.
				List<String> list = model.getImagesModle().getImgList();
				holder.obtainView(R.id.item_image_0, StrongImageView.class).loadImage(list.get(0));
				holder.obtainView(R.id.item_image_1, StrongImageView.class).loadImage(list.get(1));
				holder.obtainView(R.id.item_image_2, StrongImageView.class).loadImage(list.get(2));
			}
		}

	}
}
