/*
 * Fetches the forecast with a Volley JsonObjectRequest through App's shared queue, then converts
 * the JSON with fastjson into a RetData of WeatherModle. The resulting days are appended to
 * WeatherAdapter. setWeatherImage is a static helper for the rows. It searches the day's weather
 * text for each entry of WORDS in order and uses the ICONS entry at the same index.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.adapter.WeatherAdapter;
import net.lorrobex.zhly.bean.WeatherModle;
import net.lorrobex.zhly.bean2.RetData;
import net.lorrobex.zhly.config.ServerSetting;

import org.json.JSONObject;

/**
 * The weather forecast from the server, one row a day.
 */
public class WeatherActivity extends Activity {
    /** Weather words, the most particular first, and the icon each one picks. */
    private static final String[] WORDS = {"冰雹", "雷", "特大暴雨", "大暴雨", "暴雨", "暴雪", "雨夹雪",
            "阵雪", "大雪", "中雪", "雪", "阵雨", "大雨", "中雨", "雨", "沙", "尘", "雾", "霾", "阴", "云", "晴"};
    /**
     * Matched to WORDS by index, so both arrays must keep the same length and order. Some words
     * share an icon: 沙 and 尘 both use shachenbao, and 雾 and 霾 both use wu.
     */
    private static final int[] ICONS = {R.drawable.biz_plugin_weather_leizhenyubingbao,
            R.drawable.biz_plugin_weather_leizhenyu, R.drawable.biz_plugin_weather_tedabaoyu,
            R.drawable.biz_plugin_weather_dabaoyu, R.drawable.biz_plugin_weather_baoyu,
            R.drawable.biz_plugin_weather_baoxue, R.drawable.biz_plugin_weather_yujiaxue,
            R.drawable.biz_plugin_weather_zhenxue, R.drawable.biz_plugin_weather_daxue,
            R.drawable.biz_plugin_weather_zhongxue, R.drawable.biz_plugin_weather_xiaoxue,
            R.drawable.biz_plugin_weather_zhenyu, R.drawable.biz_plugin_weather_dayu,
            R.drawable.biz_plugin_weather_zhongyu, R.drawable.biz_plugin_weather_xiaoyu,
            R.drawable.biz_plugin_weather_shachenbao, R.drawable.biz_plugin_weather_shachenbao,
            R.drawable.biz_plugin_weather_wu, R.drawable.biz_plugin_weather_wu,
            R.drawable.biz_plugin_weather_yin, R.drawable.biz_plugin_weather_duoyun,
            R.drawable.biz_plugin_weather_qing};

    private WeatherAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new WeatherAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // With a null body, this constructor sends a GET.
        JsonObjectRequest req = new JsonObjectRequest(ServerSetting.URLS.get("weather_forecast"), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response is turned back into text so that fastjson can build the
                        // generic RetData<List<WeatherModle>> through the TypeReference.
                        RetData<List<WeatherModle>> retData = JSON.parseObject(response.toString(),
                                new TypeReference<RetData<List<WeatherModle>>>() {
                                });
                        // status is not checked; whatever data holds, null included, goes to
                        // appendList.
                        adapter.appendList(retData.getData());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged, and the list stays empty.
                VolleyLog.e("Error: ", error.getMessage());
            }
        });
        // The marker tags this request's entries in Volley's debug event log.
        req.addMarker("weather_forecast");
        App.getInstance().addToRequestQueue(req);
    }

    /**
     * Shows the icon of the day's weather words; for a change ("小雨转多云") the words before "转"
     * count. Words it doesn't know leave the view empty.
     */
    public static void setWeatherImage(ImageView view, String weather) {
        // A null weather is treated as text with no words, so no entry matches and the image is
        // cleared.
        String now = weather == null ? "" : weather.split("转")[0];
        // The first match wins because contains matches any substring. For "雷阵雨" the search stops
        // at 雷 (index 1) before it reaches 阵雨. For "中雨" it passes 阵雨 and 大雨 and stops at index 13,
        // before the plain 雨 at index 14.
        for (int i = 0; i < WORDS.length; i++) {
            if (now.contains(WORDS[i])) {
                view.setImageResource(ICONS[i]);
                return;
            }
        }
        view.setImageDrawable(null);
    }
}
