package net.lorrobex.zhly.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid layout manager of this package.
 */
public class ABaseGridLayoutManager extends GridLayoutManager {
    public ABaseGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
