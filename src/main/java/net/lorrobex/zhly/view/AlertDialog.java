package net.lorrobex.zhly.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A loading dialog: it shows as soon as it is made, and its owner dismisses it.
 */
public class AlertDialog extends Dialog {
    public AlertDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
        show();
    }
}
