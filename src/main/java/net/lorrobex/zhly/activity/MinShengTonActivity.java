/*
 * Builds three pages and a tab bar from the parallel arrays TABS and ACTIONS, matched by index.
 * Page i gets ACTIONS[i] as its "action" argument, and the text view made for TABS[i] moves the
 * pager to that page. Pages 0 and 1 are TousuFragment and page 2 is TousuFragment2. select
 * recolours the tabs when the page changes. onRestart asks each fragment that has a view to
 * refresh its pull-to-refresh list.
 */
package net.lorrobex.zhly.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.fragment.TousuFragment;
import net.lorrobex.zhly.fragment.TousuFragment2;
import net.lorrobex.zhly.widget.pullandloadlistview.PullToRefreshListView;

/**
 * 民声通道: the complaint lists in tabs (all, handled, the raw answers) and the way to write one.
 * Coming back from another screen refreshes the lists, so a complaint just sent shows.
 */
public class MinShengTonActivity extends FragmentActivity {
    private static final String[] TABS = {"最新投诉", "已处理", "原始回复"};
    /**
     * Same length and order as TABS: this is the "action" argument each page receives, so position
     * 2 (原始回复) gets "4".
     */
    private static final String[] ACTIONS = {"1", "2", "4"};
    /**
     * Filled in onCreate before select first runs; select reads every entry, so none may be null
     * by then.
     */
    private final TextView[] tabs = new TextView[TABS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minshengton);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvComplaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MinShengTonActivity.this, WriteComplaintActivity.class));
            }
        });
        final ViewPager pager = (ViewPager) findViewById(R.id.vPager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 share TousuFragment and differ only in the action they get,
                // "1" or "2"; position 2 gets TousuFragment2.
                Fragment fragment = position < 2 ? new TousuFragment() : new TousuFragment2();
                Bundle args = new Bundle();
                args.putString("action", ACTIONS[position]);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        LinearLayout bar = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        for (int i = 0; i < TABS.length; i++) {
            final int position = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(TABS[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 shares the bar evenly, so each of the three tabs takes a
            // third.
            bar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The initial page does not fire onPageSelected, so the first tab is coloured here.
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#1565C0") : Color.parseColor("#616161"));
        }
    }

    /**
     * onRestart runs when the screen comes back from being stopped, for example after
     * WriteComplaintActivity closes, but not when the screen first starts.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Fragments without a view, because they were never created or their view was destroyed,
        // are skipped. Each fragment that has a view must hold a PullToRefreshListView under
        // pullAndLoadListView, or the cast or the call fails.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                ((PullToRefreshListView) fragment.getView().findViewById(R.id.pullAndLoadListView)).onRefresh();
            }
        }
    }
}
