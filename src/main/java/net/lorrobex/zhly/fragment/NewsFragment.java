/*
 * Shows one news category as a paged list with a picture banner on top or, when the category name
 * is 办事指南, as a three-column grid of sub-items. onCreate reads the category id, name and type from
 * the arguments. onCreateView builds the banner header and footer, then either fills the grid from
 * the app cache or a Volley request, or calls initData for page 1. Each successful initData
 * rebuilds the banner and the list adapter; hitting the bottom appends the next page to the same
 * newModleList. A single-thread scheduler moves currentItem every two seconds and posts to a
 * Handler that turns the banner pager.
 */
package net.lorrobex.zhly.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.erhu.android.component.strongimageview.StrongImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.activity.BanshiItemActivity;
import net.lorrobex.zhly.activity.ImageDetailActivity;
import net.lorrobex.zhly.activity.NewsDetailsActivity;
import net.lorrobex.zhly.adapter.NewsTypeAdapter;
import net.lorrobex.zhly.adapter.RecycleGridAdapter;
import net.lorrobex.zhly.bean.NewModle;
import net.lorrobex.zhly.bean2.Lanmu;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.recyclerview.layoutmanager.ABaseGridLayoutManager;
import net.lorrobex.zhly.recyclerview.layoutmanager.ABaseLinearLayoutManager;
import net.lorrobex.zhly.recyclerview.listener.OnRecyclerViewScrollListener;
import net.lorrobex.zhly.recyclerview.listener.OnRecyclerViewScrollLocationListener;

import org.json.JSONObject;

public class NewsFragment extends Fragment implements
		NewsTypeAdapter.OnRecyclerViewListener {
	private List<View> dotList;
	private ViewPager adViewPager;
	private List<ImageView> imageViews = new ArrayList<ImageView>();// 滑动的图片集合
	private List<View> dots; // 图片标题正文的那些点
	/**
	 * The header holds the banner; the footer shows loading, and its tips text and pbr progress
	 * bar switch to a no-more-data state when paging ends.
	 */
	private View headView, footerView;
	private TextView tv_title; // 轮播描述文字
	/**
	 * Five dot views exist, but the banner never uses more than four of them.
	 */
	private View dot0, dot1, dot2, dot3, dot4; // 轮播点
	/**
	 * Replaced by each page-1 success and extended by each later page; the banner pager, dots and
	 * title all index into its first four entries.
	 */
	private List<NewModle> newModleList; // 新闻数据
	private RecyclerView recyclerView; // 列表控件
	private SwipeRefreshLayout refreshLayout;
	private NewsTypeAdapter adapter;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * These defaults are overwritten in onCreate by the argument values, even when an argument is
	 * absent and yields null.
	 */
	private String itemId = "T1348647909107";
	private String itemName = "";
	private String type = "1";
	/**
	 * Page of the last list request; each request asks for ten rows.
	 */
	private int nowPage = 1;
	/**
	 * Written by the scheduler thread in ScrollTask and read on the main thread by the Handler and
	 * onPageSelected, hence volatile.
	 */
	private volatile int currentItem = 0; // 当前图片的索引号
	private Activity activity;
	/**
	 * Keeps initData from starting a second page-1 request while one is in flight; both callbacks
	 * clear it.
	 */
	private boolean isRefreshing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment must be created with arguments, or getArguments() returns null and this
		// line throws.
		itemId = (String) getArguments().get("itemId");
		itemName = (String) getArguments().get("itemName");
		type = (String) getArguments().get("type");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.page3,
				null);
		recyclerView = (RecyclerView) view
				.findViewById(R.id.recycler_view_linear_rv);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.recycler_view_linear_srl);
		// A pull during a request already in flight does nothing new; the spinner stops when that
		// request's callback runs.
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						initData();
					}
				});

		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.recycler_view_item_type_footer, null);
		// Inflating with a null parent gives the footer no layout params, so full width and
		// wrap-content height are set here.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		footerView.setLayoutParams(lp);
		recyclerView.setHasFixedSize(true);

		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.banner, null);
		dots = new ArrayList<View>();// 图标轮播的点
		dotList = new ArrayList<View>(); // 动态修改ViewPager指示器

		tv_title = (TextView) headView.findViewById(R.id.tv_title); // 文本轮播描述
		dot0 = headView.findViewById(R.id.v_dot0);
		dot1 = headView.findViewById(R.id.v_dot1);
		dot2 = headView.findViewById(R.id.v_dot2);
		dot3 = headView.findViewById(R.id.v_dot3);
		dot4 = headView.findViewById(R.id.v_dot4);
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);
		adViewPager = (ViewPager) headView.findViewById(R.id.vp);

		// The category name picks the mode: the grid of sub-items loads once and does not page,
		// while any other name gets the paged news list.
		if ("办事指南".equals(itemName)) {
			gridLayoutManager = new ABaseGridLayoutManager(getActivity(), 3);

			mAdapter = new RecycleGridAdapter();
			recyclerView.setAdapter(mAdapter);

			recyclerView.setHasFixedSize(true); // 固定size可提高性能

			GridLayoutManager mgr = new GridLayoutManager(getActivity(), 3);
			recyclerView.setLayoutManager(mgr);
			
			mAdapter.setOnItemClickListener(new RecycleGridAdapter.OnItemClickListener() {
				public void OnItemClick(View view, Lanmu data) {
					startActivity(new Intent(getActivity(),BanshiItemActivity.class).putExtra(
							"lanmu", data));
				}
			});

			// The grid always asks for page 1 with ten items, and the full URL doubles as the
			// cache key.
			String reqParams = "?cid=" + itemId + "&nowpage=" + 1
					+ "&pagesize=10";
			String url = ServerSetting.URLS.get("category_art_list")
					+ reqParams;
			List<Lanmu> lanmuResponse = (List<Lanmu>) App.getInstance()
					.getCacheObject(url);
			// A cached list fills the grid with no network call; otherwise the request below
			// fetches it and stores it under the same key.
			if (lanmuResponse != null) {
				mAdapter.addItems(lanmuResponse);
			} else {

				JsonObjectRequest req = new JsonObjectRequest(url, null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								RetData<List<Lanmu>> retData = JSON.parseObject(response.toString(), new TypeReference<RetData<List<Lanmu>>>() {});
								// Caching before the adapter update lets the next creation of this
								// view skip the request.
								App.getInstance().setCacheObject(url,(Serializable) retData.getData());
								mAdapter.addItems(retData.getData());
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Errors are only logged, so the grid stays empty until the view
								// is built again.
								VolleyLog.e("Error: ", error.getMessage());
							}
						});

				// Adding request to request queue
				req.addMarker("category_art_list");
				App.getInstance().addToRequestQueue(req);
			}

		} else {

			layoutManager = new ABaseLinearLayoutManager(getActivity());
			// "触底事件"在列表停止滑动之后才发生，此时加载下一页。
			layoutManager.setOnRecyclerViewScrollLocationListener(recyclerView, new OnRecyclerViewScrollLocationListener() {
				@Override
				public void onTopWhenScrollIdle(RecyclerView recyclerView) {
				}
	
				@Override
				public void onBottomWhenScrollIdle(RecyclerView recyclerView) {
					footerView.setVisibility(View.VISIBLE);
					// The page number goes up before the request is sent. If the server returns no
					// data or the request fails it is stepped back, so the next bottom hit asks for
					// the same page again.
					nowPage++;
					// For example, with itemId T1348647909107 and nowPage raised to 2 this yields
					// "?cid=T1348647909107&nowpage=2&pagesize=10".
					String reqParams = "?cid=" + itemId + "&nowpage=" + nowPage
							+ "&pagesize=10";
					String url = ServerSetting.URLS.get("top") + reqParams;
					MyXUtil.sendGetReq(
							url,
							null,
							new TypeReference<RetData<List<NewModle>>>() {
							},
							new MyXUtil.SuccessCallBackListener<RetData<List<NewModle>>>() {
	
								@Override
								public void successData(
										RetData<List<NewModle>> successData) {
									// A response without data counts as the end of the list: the
									// page is stepped back and the footer turns to the
									// no-more-data text.
									if (successData.getData() != null) {
										newModleList.addAll(successData.getData());
										adapter.notifyDataSetChanged();
										footerView.setVisibility(View.GONE);
									} else {
										nowPage--;
										((TextView) footerView
												.findViewById(R.id.tips))
												.setText("无更多数据");
										footerView.findViewById(R.id.pbr)
												.setVisibility(View.GONE);
									}
								}

								@Override
								public void failed() {
									nowPage--;
								}
							});
				}
			});
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
	
			layoutManager.getRecyclerViewScrollManager().addScrollListener(
					recyclerView, new OnRecyclerViewScrollListener() {
						@Override
						public void onScrollStateChanged(RecyclerView recyclerView,
								int newState) {
						}
	
						@Override
						public void onScrolled(RecyclerView recyclerView, int dx,
								int dy) {
							// Pull-to-refresh is enabled only while the first row is fully
							// visible, so a downward drag in mid-list scrolls the list rather than
							// refreshing it.
							refreshLayout
									.setEnabled(layoutManager
											.findFirstCompletelyVisibleItemPosition() == 0);
						}
	
					});
			recyclerView.setLayoutManager(layoutManager);

			// The list mode loads page 1 at once; later pages come from bottom hits.
			initData();

		
		}


		return view;
	}

	/**
	 * Builds one banner image per leading news row, at most four, and shows a dot for each: with 3
	 * rows the pager gets 3 pages and dots 0–2, with 10 rows it gets 4.
	 */
	private void addDynamicView() {
		// 刷新时重新生成轮播图片，避免旧图片累积
		imageViews.clear();
		// The dots of an earlier banner go too; the new pager starts on page 0, its dot focused.
		for (View dot : dots) {
			dot.setVisibility(View.GONE);
			dot.setBackgroundResource(R.drawable.dot_normal);
		}
		dots.get(0).setBackgroundResource(R.drawable.dot_focused);
		int num = 4;
		if (newModleList.size() <= 4) {
			num = newModleList.size();
		}
		for (int i = 0; i < num; i++) {
			StrongImageView imageView = new StrongImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 避免空指针
			if (newModleList.get(i).getImgsrc() != null) {
				imageView.loadImage(newModleList.get(i).getImgsrc());
			}
			imageViews.add(imageView);
			dots.get(i).setVisibility(View.VISIBLE);
			dotList.add(dots.get(i));
		}
	}

	/**
	 * Loads page 1 and, on success, rebuilds the whole screen: banner pages, pager adapter, page
	 * listener, timer and a new list adapter over the new data.
	 */
	private void initData() {
		if (!isRefreshing) {
			// Resetting to 1 makes the next bottom hit ask for page 2 of the fresh data.
			nowPage = 1;
			String reqParams = "?cid=" + itemId + "&nowpage=" + nowPage
					+ "&pagesize=10";
			String url = ServerSetting.URLS.get("top") + reqParams;
			isRefreshing = true;
			MyXUtil.sendGetReq(
					url,
					null,
					new TypeReference<RetData<List<NewModle>>>() {
					},
					new MyXUtil.SuccessCallBackListener<RetData<List<NewModle>>>() {

						@Override
						public void successData(
								RetData<List<NewModle>> successData) {
							// The flag and spinner are cleared before the data check, so an empty
							// response still lets the next pull start.
							isRefreshing = false;
							refreshLayout.setRefreshing(false);
							// A screen left while the page loaded takes no rows and starts no banner timer.
							if (successData.getData() != null && getView() != null) {
								newModleList = successData.getData();
								// The pager makes its pages from imageViews at once, so they are built first.
								addDynamicView();
								adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
								adViewPager // 设置一个监听器，当ViewPager中的页面改变时调用
										.setOnPageChangeListener(new MyPageChangeListener());
								// startAd stops any earlier scheduler first, so a refresh leaves
								// one timer running.
								startAd();

								// A new adapter is made for the new list object, so rows added by
								// later pages go into the list this adapter holds.
								adapter = new NewsTypeAdapter(getActivity(),
										newModleList, headView, footerView,
										type);
								adapter.setOnRecyclerViewListener(NewsFragment.this);
								recyclerView.setAdapter(adapter);
								refreshLayout
										.setColorSchemeColors(0xFF0000FF, 0xFFFF0000,
												0xFFFFFF00, 0xFF00FF00);
								// A first page with fewer than ten rows is also the last, so the
								// footer shows no-more-data at once.
								if (newModleList.size() < 10) {
									((TextView) footerView
											.findViewById(R.id.tips))
											.setText("无更多数据");
									footerView.findViewById(R.id.pbr)
											.setVisibility(View.GONE);
								}
							}
						}

						@Override
						public void failed() {
							isRefreshing = false;
							// On failure the rows already shown stay as they are.
							refreshLayout.setRefreshing(false);
						}
					});
		}

	}

	@Override
	public void onItemClick(final int position) {
		final NewModle newModle = newModleList.get(position);
		Class<?> detailClass ;
		// More than one image opens the gallery screen; for example 3 images go to
		// ImageDetailActivity and 1 image or none to NewsDetailsActivity.
		if (newModle.getImagesModle() != null && newModle.getImagesModle().getImgList().size() > 1){
			detailClass = ImageDetailActivity.class;
		} else {
			detailClass = NewsDetailsActivity.class;
		}
		// Type "2" only changes the title passed to the detail screen.
		if ("2".equals(type)) {
			startActivity(new Intent(App.getInstance(), detailClass).putExtra(
					"newModle", newModle).putExtra("title", "政务咨询详情"));
		} else {
			startActivity(new Intent(App.getInstance(), detailClass).putExtra(
					"newModle", newModle).putExtra("title", "信息资讯详情"));
		}
	}

	@Override
	public boolean onItemLongClick(int position) {
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Shutting the scheduler with the view stops ticks from posting page changes to a pager
		// that is gone.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		imageViews.clear();
	}

	/**
	 * Page count is the news count capped at four, which matches the number of ImageViews
	 * addDynamicView builds.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return newModleList.size() <=4 ? newModleList.size(): 4;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Pages reuse the ImageViews built in addDynamicView instead of making new ones.
			ImageView iv = imageViews.get(position);
			container.addView(iv);
			final NewModle newModle = newModleList.get(position);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is read again at click time, so after a refresh a click opens the
					// current row at that position.
					NewModle newModle = newModleList.get(position);
					Class<?> detailClass ;
					if (newModle.getImagesModle() != null && newModle.getImagesModle().getImgList().size() > 1){
						detailClass = ImageDetailActivity.class;
					} else {
						detailClass = NewsDetailsActivity.class;
					}
					if ("2".equals(type)) {
						startActivity(new Intent(App.getInstance(), detailClass).putExtra(
								"newModle", newModle).putExtra("title", "政务咨询详情"));
					} else {
						startActivity(new Intent(App.getInstance(), detailClass).putExtra(
								"newModle", newModle).putExtra("title", "信息资讯详情"));
					}
				}
			});
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the view is its own key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Storing the page lets a manual swipe and the timer agree: the next tick moves on
			// from the page the user chose.
			currentItem = position;
			tv_title.setText(newModleList.get(position).getTitle());
			// oldPosition is the previously focused dot, switched back to normal before the new
			// one is focused.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	/**
	 * 使用 ScheduledExecutorService 执行定时任务 改变ViewPager viewPager的下标
	 */
	private class ScrollTask implements Runnable {
		/**
		 * Runs on the scheduler thread; with four pictures and currentItem 3, the next value is (3
		 * + 1) % 4 = 0, wrapping to the first page.
		 */
		public void run() {
			synchronized (adViewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				// The pager itself is only changed through the Handler, not on this thread.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	private void startAd() {
		// Any running timer is shut down first, and currentItem returns to 0 to match a pager that
		// starts on page 0.
		stopAd();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 延迟1秒后，每两秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
	}

	/**
	 * 停止自动翻页
	 */
	private void stopAd() {
		if (scheduledExecutorService != null
				&& !scheduledExecutorService.isShutdown()) {
			scheduledExecutorService.shutdown();
			currentItem = 0;
		}
	}

	RecycleGridAdapter mAdapter;
	ABaseGridLayoutManager gridLayoutManager;
	ABaseLinearLayoutManager layoutManager;
	// 轮播图片更新Handler
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Moves the pager to the index ScrollTask last computed.
			adViewPager.setCurrentItem(currentItem);
		}
	};
}
