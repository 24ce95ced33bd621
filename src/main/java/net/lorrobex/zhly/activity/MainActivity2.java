package net.lorrobex.zhly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.config.ServerSetting;

/**
 * The main screen: it opens each screen that nothing else opens.
 */
public class MainActivity2 extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        openPage(R.id.btnVote, VoteActivity.class, "投票", ServerSetting.URLS.get("vote"));
        openPage(R.id.btnDisc, VoteActivity2.class, "投票", "/vote");
    }

    /** The view with this id opens that screen. */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity2.this, screen));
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
