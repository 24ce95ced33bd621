/*
 * Fetches the complaint list for the action argument with xUtils HttpUtils and shows the raw
 * response body as a single text row in a pull-to-refresh list. The view is inflated once and kept
 * in mView, and onDestroyView detaches it so the next onCreateView can return it again. Each pull
 * resets nowPage to 1 and calls loadData, so every request asks for page 1 with ten items.
 */
package net.lorrobex.zhly.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.adapter.StringAdapter;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.widget.pullandloadlistview.PullAndLoadListView;
import net.lorrobex.zhly.widget.pullandloadlistview.PullToRefreshListView;

public class TousuFragment2 extends Fragment {
	private View mView;
	private PullAndLoadListView pullAndLoadListView;
	protected StringAdapter stringAdapter;
	protected List<String> listsModles;
	private int nowPage = 1;
	private String action = "4";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later calls return the view and list kept from the first call.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_tousu, null);
			// The action argument replaces the default "4" in the query.
			action = (String) getArguments().get("action");
			pullAndLoadListView = (PullAndLoadListView) mView
					.findViewById(R.id.pullAndLoadListView);
			stringAdapter = new StringAdapter(App.getInstance());
			pullAndLoadListView.setAdapter(stringAdapter);
			pullAndLoadListView
					.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
						@Override
						public void onRefresh() {
							nowPage = 1;
							loadData();
						}
					});
			// Triggers the list's refresh as soon as the view is first built, so the first request
			// runs without a pull.
			pullAndLoadListView.onRefresh();
		}

		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A kept view that still has a parent could not be attached again, so it is removed from
		// its old container here.
		if (mView != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
	}

	private void loadData() {
		// For example, action 4 gives "?action=4&nowpage=1&pagesize=10", appended directly to the
		// tousu URL.
		String reqParams = "?action=" + action + "&nowpage=" + nowPage
				+ "&pagesize=10";

		// A new HttpUtils is made for each request, which sends a GET to the full URL.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, ServerSetting.URLS.get("tousu")+reqParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Each successful response shows one row holding the whole body, in place
						// of the rows before.
						List<String> list = new ArrayList<String>();
						list.add(responseInfo.result);
						stringAdapter.getLists().clear();
						stringAdapter.appendList(list);
						pullAndLoadListView.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure a toast is shown and the refresh ends.
						Toast.makeText(App.getInstance(), "网络错误",
								Toast.LENGTH_SHORT).show();
						pullAndLoadListView.onRefreshComplete();
					}
				});

	}

}
