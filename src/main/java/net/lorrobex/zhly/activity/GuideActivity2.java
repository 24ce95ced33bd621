/*
 * Shows three guide images in a slider and, after a ten-second countdown, opens MainActivity2 and
 * closes; a tap on the float image skips straight there. The countdown is a chain of delayed
 * messages of type 1 on handler, each one posting the next while recLen stays above zero.
 */
package net.lorrobex.zhly.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.widget.imageslider.SliderLayout;
import net.lorrobex.zhly.widget.imageslider.SliderTypes.TextSliderView;

/**
 * 引导界面2
 */
public class GuideActivity2 extends FragmentActivity {
    private SliderLayout mDemoSlider;

    //设置定时器
    private int recLen = 10; //倒计时秒数
    private boolean isTg = false;//是否点击跳过
    /**
     * Message 1 arrives once a second: starting from 10, recLen reaches 9 after the first, and the
     * tenth message brings it to 0, which opens the main screen unless skip was tapped.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    if (recLen > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        // isTg stops a second launch if a countdown message is still handled after
                        // the skip button already started the main screen.
                        if (!isTg) {
                            startActivity(new Intent(GuideActivity2.this, MainActivity2.class));
                            finish();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide2);


        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        findViewById(R.id.img_float).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTg = true;
                // Zeroing recLen also keeps any pending message from queuing another.
                recLen = 0;
                startActivity(new Intent(GuideActivity2.this, MainActivity2.class));
                finish();
            }
        });

        final TextSliderView textSliderView = new TextSliderView(this);
        textSliderView.image(R.drawable.guide1);
        final TextSliderView textSliderView2 = new TextSliderView(this);
        textSliderView2.image(R.drawable.guide2);
        final TextSliderView textSliderView3 = new TextSliderView(this);
        textSliderView3.image(R.drawable.guide3);
        mDemoSlider.addSlider(textSliderView);
        mDemoSlider.addSlider(textSliderView2);
        mDemoSlider.addSlider(textSliderView3);


        //设置定时器
        Message message = handler.obtainMessage(1);
        // The first message after one second starts the countdown chain.
        handler.sendMessageDelayed(message, 1000);

    }

    @Override
    protected void onDestroy() {
        // Leaving by back ends the countdown, so the main screen does not open later.
        handler.removeMessages(1);
        super.onDestroy();
    }
}
