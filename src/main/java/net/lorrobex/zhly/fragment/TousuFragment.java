/*
 * Lists complaint records ten per page in a pull-to-refresh, load-more list, for the action given
 * in the arguments. The inflated view is kept in mView and returned on later view creations, so
 * listeners and the first refresh are set up once. onDestroyView detaches it from its old parent
 * so it can be returned again. A pull resets nowPage to 1 and a load-more raises it, both calling
 * loadData, whose callbacks use nowPage to decide between replacing or appending rows and which
 * completion call to make.
 */
package net.lorrobex.zhly.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.activity.TousuDetailActivity;
import net.lorrobex.zhly.adapter.TousuAdapter;
import net.lorrobex.zhly.bean.RetTousu;
import net.lorrobex.zhly.bean.TousuModle;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.widget.pullandloadlistview.PullAndLoadListView;
import net.lorrobex.zhly.widget.pullandloadlistview.PullToRefreshListView;

public class TousuFragment extends Fragment {
	private View mView;
	private PullAndLoadListView pullAndLoadListView;
	private TousuAdapter tousuAdapter;
	protected List<TousuModle> listsModles;
	private int nowPage = 1;
	private String action = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls return the view and list state kept from the first call.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_tousu, null);
			action = (String) getArguments().get("action");
			pullAndLoadListView = (PullAndLoadListView) mView
					.findViewById(R.id.pullAndLoadListView);
			tousuAdapter = new TousuAdapter(App.getInstance());
			pullAndLoadListView.setAdapter(tousuAdapter);
			pullAndLoadListView
					.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							nowPage = 1;
							loadData();
						}
					});
			pullAndLoadListView
					.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							nowPage++;
							loadData();
						}
					});
			// Triggers the list's refresh as soon as the view is first built, so page 1 loads
			// without a pull.
			pullAndLoadListView.onRefresh();
			pullAndLoadListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							TousuModle tousuModle = (TousuModle) parent
									.getItemAtPosition(position);
							Bundle bundle = new Bundle();
							// The detail screen gets the row's text, title, status, name and
							// department under these keys.
							bundle.putString("newstext",
									tousuModle.getNewstext());
							bundle.putString("tittle", tousuModle.getTitle());
							bundle.putString("statu", tousuModle.getStatu());
							bundle.putString("realname", tousuModle.getRealname());
							bundle.putString("bumen", tousuModle.getBumen());
							startActivity(new Intent(App.getInstance(),
									TousuDetailActivity.class).putExtras(bundle)
									.putExtra("title", "投诉详情"));
						}
					});

		}

		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mView != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
	}

	private void loadData() {
		// For example, action 1 on page 2 gives "action=1&nowpage=2&pagesize=10", passed to
		// sendGetReq apart from the URL.
		String reqParams = "action=" + action + "&nowpage=" + nowPage
				+ "&pagesize=10";
		MyXUtil.sendGetReq(ServerSetting.URLS.get("tousu"), reqParams,
				new TypeReference<RetTousu>() {
				}, new MyXUtil.SuccessCallBackListener<RetTousu>() {

					@Override
					public void successData(RetTousu successData) {
						if (successData != null) {
							List<TousuModle> list = successData.getData()
									.getTousu();
							// An empty later page leaves the current rows as they are; an empty page 1
							// clears them.
							if (list != null && list.size() == 0) {
								if (nowPage == 1) {
									tousuAdapter.getLists().clear();
									tousuAdapter.notifyDataSetChanged();
								}
							} else {
								// Page 1 replaces the rows; any later page appends to them.
								if (nowPage == 1) {
									tousuAdapter.getLists().clear();
								}
								tousuAdapter.appendList(list);
							}
							// nowPage tells which indicator is running: the refresh header for
							// page 1, the load-more footer for later pages.
							if (nowPage == 1) {
								pullAndLoadListView.onRefreshComplete();
							} else {
								pullAndLoadListView.onLoadMoreComplete();
							}
						}
					}

					@Override
					public void failed() {
						// Failure ends whichever indicator matches the requested page, leaving the
						// rows shown as they were.
						if (nowPage == 1) {
							pullAndLoadListView.onRefreshComplete();
						} else {
							pullAndLoadListView.onLoadMoreComplete();
						}
					}
				});

	}

}
