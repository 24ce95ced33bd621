/*
 * Main screen wiring. initChannels builds a pager with one NewsFragment for each row of CHANNELS.
 * Each row's tab id both jumps to its page and is recoloured when pages change, so tab and page
 * stay matched by index. The other buttons are bound through open. Each starts its screen with the
 * button's text as the title and an optional url extra.
 */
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
        initChannels();
        // These screens get a null url; the extra is still put, with a null value.
        open(R.id.btnLife, LifeServiceActivity2.class, null);
        open(R.id.tvLogin, UserInfoActivity.class, null);
        open(R.id.btnDisc, InteractActivity.class, null);
        open(R.id.btnCom, ComplaintActivity.class, null);
        open(R.id.btnBroke, BrokeActivity.class, null);
        open(R.id.btnGov, PhoneTonActivity.class, null);
        // VoteActivity gets the URL stored in ServerSetting under "vote", while VoteActivity2 gets
        // the literal text "vote" as its url extra.
        open(R.id.btnVote, VoteActivity.class, ServerSetting.URLS.get("vote"));
        open(R.id.btnNetMall, VoteActivity2.class, "vote");
    }

    /** The channels' pages, and their tabs that go to them. */
    private void initChannels() {
        final ViewPager pager = (ViewPager) findViewById(R.id.mViewPager);
        // FragmentPagerAdapter keeps the fragments it creates in the fragment manager. getItem
        // therefore runs only the first time a page is needed, and the arguments set then stay
        // with that fragment.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // Columns 1 to 3 hold Strings and column 0 an Integer, hence the casts. A value of
                // another type in CHANNELS throws ClassCastException here when the page is built.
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
            // Copied into a final local so that each listener keeps its own index.
            final int position = i;
            findViewById((Integer) CHANNELS[i][0]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
        // onPageSelected does not fire for the page shown first, so the first tab is coloured
        // here.
        selectTab(0);
    }

    /**
     * The selected tab gets the first colour and every other tab the second; only the text colour
     * changes.
     */
    private void selectTab(int position) {
        for (int i = 0; i < CHANNELS.length; i++) {
            ((TextView) findViewById((Integer) CHANNELS[i][0])).setTextColor(i == position ? 0xFF1565C0 : 0xFF212121);
        }
    }

    /** The view with this id opens that screen, titled with the view's text, at this url. */
    private void open(int id, final Class<?> screen, final String url) {
        // v is cast to TextView, so every id passed here must be a TextView or a subclass of it.
        // The title is read at click time, so it matches the text the view shows then.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity2.this, screen)
                        .putExtra("title", ((TextView) v).getText().toString()).putExtra("url", url));
            }
        });
    }
}
