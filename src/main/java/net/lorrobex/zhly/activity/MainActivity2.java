package net.lorrobex.zhly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.fragment.NewsFragment;
import net.lorrobex.zhly.config.ServerSetting;

/**
 * The main screen: the news channels (信息资讯, 政务资讯 and 办事指南) in a pager under their
 * tabs, and above them what opens each screen that nothing else opens.
 */
public class MainActivity2 extends FragmentActivity {
    /** Each channel: tab id, itemId (the server's cid), itemName, type. */
    private static final Object[][] CHANNELS = {
            {R.id.news, "1", "信息资讯", "1"},
            {R.id.political, "2", "政务资讯", "2"},
            {R.id.center, "3", "办事指南", "1"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        open(R.id.btnLife, LifeServiceActivity2.class);
        initChannels();
        open(R.id.tvLogin, UserInfoActivity.class);
        open(R.id.btnDisc, InteractActivity.class);
        open(R.id.btnCom, ComplaintActivity.class);
        open(R.id.btnBroke, BrokeActivity.class);
        open(R.id.btnGov, PhoneTonActivity.class);
        openPage(R.id.btnVote, VoteActivity.class, "投票", ServerSetting.URLS.get("vote"));
        openPage(R.id.btnNetMall, VoteActivity2.class, "投票", "/vote");
    }

    /** The channels' pages, and their tabs that go to them. */
    private void initChannels() {
        final ViewPager pager = (ViewPager) findViewById(R.id.mViewPager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("itemId", (String) CHANNELS[position][1]);
                args.putString("itemName", (String) CHANNELS[position][2]);
                args.putString("type", (String) CHANNELS[position][3]);
                NewsFragment fragment = new NewsFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return CHANNELS.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < CHANNELS.length; i++) {
            final int position = i;
            findViewById((Integer) CHANNELS[i][0]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < CHANNELS.length; i++) {
            ((TextView) findViewById((Integer) CHANNELS[i][0])).setTextColor(i == position ? 0xFF1565C0 : 0xFF212121);
        }
    }

    /** The view with this id opens that screen. */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity2.this, screen).putExtra("title", ((TextView) v).getText().toString()));
            }
        });
    }

    /** The view with this id opens that page screen with its title and url. */
    private void openPage(int id, final Class<?> screen, final String title, final String url) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity2.this, screen).putExtra("title", title).putExtra("url", url));
            }
        });
    }
}
