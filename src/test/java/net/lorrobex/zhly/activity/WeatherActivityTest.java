/*
 * Checks WeatherActivity, opened from the life-service grid, against TestServer's forecast, and
 * the static setWeatherImage mapping from a weather description to an icon. icon reads back which
 * drawable resource the ImageView was given, so the chosen icon can be compared with R ids.
 */
package net.lorrobex.zhly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void forecastRowsShowDayTemperatureAndIcon() throws Exception {
        WeatherActivity weather = LifeServiceActivity2Test.openFromGrid("天气", WeatherActivity.class);
        final ListView list = (ListView) weather.findViewById(R.id.listView);
        // Five forecast days arrive asynchronously.
        assertTrue(TestServer.await(() -> list.getAdapter().getCount() == 5));
        // the server's second day: "雷阵雨", "高温 29℃ 低温 23℃"
        android.view.View row = list.getAdapter().getView(1, null, list);
        // The weekday depends on the run date, so only its form is checked.
        assertTrue(((TextView) row.findViewById(R.id.week)).getText().toString().matches("星期[一二三四五六日]"));
        // The high and low from "高温 29℃ 低温 23℃" become " 29℃ ~ 23℃", leading space included.
        assertEquals(" 29℃ ~ 23℃", ((TextView) row.findViewById(R.id.temperature)).getText().toString());
        assertEquals("雷阵雨", ((TextView) row.findViewById(R.id.weather)).getText().toString());
        assertEquals("东南风3-4级", ((TextView) row.findViewById(R.id.wind)).getText().toString());
        assertEquals(R.drawable.biz_plugin_weather_leizhenyu, icon((ImageView) row.findViewById(R.id.weahter_image)));
    }

    @Test
    public void iconGoesByTheMostParticularWordsBeforeAChange() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // words and icons are parallel. A longer phrase wins over a shorter one it contains (大暴雨
        // over 暴雨, 雷阵雨伴有冰雹 over 雷阵雨), and with 转 the part before it decides: 小雨转多云 gives the
        // small-rain icon, 多云转小雨 the cloudy one.
        String[] words = {"大暴雨", "暴雨", "中到大雨", "雷阵雨伴有冰雹", "小雨转多云", "多云转小雨", "雨夹雪", "霾", "晴"};
        int[] icons = {R.drawable.biz_plugin_weather_dabaoyu, R.drawable.biz_plugin_weather_baoyu,
                R.drawable.biz_plugin_weather_dayu, R.drawable.biz_plugin_weather_leizhenyubingbao,
                R.drawable.biz_plugin_weather_xiaoyu, R.drawable.biz_plugin_weather_duoyun,
                R.drawable.biz_plugin_weather_yujiaxue, R.drawable.biz_plugin_weather_wu,
                R.drawable.biz_plugin_weather_qing};
        for (int i = 0; i < words.length; i++) {
            WeatherActivity.setWeatherImage(view, words[i]);
            // words[i] is the failure message, naming the word that mapped wrong.
            assertEquals(words[i], icons[i], icon(view));
        }
        // The view still holds the previous icon, so an unknown word must clear it rather than
        // leave it.
        WeatherActivity.setWeatherImage(view, "未知");
        assertNull(view.getDrawable());
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId gives the resource id the drawable was loaded from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
