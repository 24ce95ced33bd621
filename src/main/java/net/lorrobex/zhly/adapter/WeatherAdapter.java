/*
 * Feeds weather entries into a ListView through BaseAdapter. appendList and clear change the list
 * and refresh the view. getView reuses recycled rows through a tag holder and splits the date and
 * temperature strings to build the displayed text. The icon is chosen by
 * WeatherActivity.setWeatherImage.
 */
package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.activity.WeatherActivity;
import net.lorrobex.zhly.bean.WeatherModle;
import net.lorrobex.zhly.utl.Options;

public class WeatherAdapter extends BaseAdapter {  
	static class WeatherItemView {
		public TextView mWeek;
		public ImageView mWeatherImage;
		public TextView mTemperature;
		public TextView mWeather;
		public TextView mWind;
	}
	public List<WeatherModle> lists = new ArrayList<WeatherModle>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	Context context;
	DisplayImageOptions options;
	public WeatherAdapter(Context context) {
		this.context = context;
		options= Options.getListOptions();
	}

	public void appendList(List<WeatherModle> list) {
		// The list is skipped if it is null, empty, or has every element already held, as judged
		// by WeatherModle.equals. The view is refreshed even when nothing is added.
		if (list != null && list.size() > 0 && !lists.containsAll(list)) {
			lists.addAll(list);
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		WeatherItemView mItemView;
		if (convertView == null) {

			// Inflated without a parent, so the holder is created only for new rows and is fetched
			// back from the tag on reuse.
			convertView = LinearLayout.inflate(this.context,
					R.layout.item_weather, null);
			mItemView = new WeatherItemView();
			mItemView.mWeek = (TextView)convertView.findViewById(R.id.week);
			mItemView.mWeatherImage = (ImageView)convertView.findViewById(R.id.weahter_image);
			mItemView.mTemperature = (TextView)convertView.findViewById(R.id.temperature);
			mItemView.mWeather = (TextView)convertView.findViewById(R.id.weather);
			mItemView.mWind = (TextView)convertView.findViewById(R.id.wind);
			convertView.setTag(mItemView);
		} else {
			mItemView = (WeatherItemView) convertView.getTag();
		}
		WeatherModle weatherModle = lists.get(position);
		// The date must contain "日星", or index 1 is out of range. For example, "12日星期三" splits
		// into "12" and "期三", and "星" is put back in front to give "星期三".
		mItemView.mWeek.setText("星"+weatherModle.getDate().split("日星")[1]);
		// For example, "高温 25℃低温 18℃" becomes "高温 25℃~ 18℃", and the part after "高温" is " 25℃~
		// 18℃".
		mItemView.mTemperature.setText(weatherModle.getTemperature().replace("低温", "~").split("高温")[1]);
		mItemView.mWeather.setText(weatherModle.getWeather());
		mItemView.mWind.setText(weatherModle.getWind());
		WeatherActivity.setWeatherImage(mItemView.mWeatherImage,weatherModle.getWeather());
		return convertView;
	}
}
