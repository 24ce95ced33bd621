package net.lorrobex.zhly.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.bean.Sentence;

/**
 * Shows its sentences one after another, each for STEP_MS, then starts again from the first.
 */
public class MarqueeTextView extends TextView {
    public static final long STEP_MS = 3000;
    private List<Sentence> list = new ArrayList<Sentence>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % list.size();
            setText(list.get(index).getName());
            postDelayed(this, STEP_MS);
        }
    };

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<Sentence> list) {
        this.list = list;
    }

    /** Shows the first sentence (none: no text) and moves on while there are more. */
    public void updateUI() {
        removeCallbacks(next);
        index = 0;
        setText(list.isEmpty() ? "" : list.get(0).getName());
        if (list.size() > 1) {
            postDelayed(next, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
