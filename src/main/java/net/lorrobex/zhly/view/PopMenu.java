/*
 * The constructor inflates the menu layout, binds an ArrayAdapter to a list the menu owns, and
 * wraps the view in a focusable PopupWindow of fixed width. addItems appends to that list and
 * refreshes the adapter, so words can be added before or after showing. showAsDropDown places the
 * window under the given view, shifted down by a dimension resource.
 */
package net.lorrobex.zhly.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;

/**
 * A drop-down menu of words under a view; picking one tells the listener its index and closes
 * the menu.
 */
public class PopMenu {
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final Context context;
    /**
     * The adapter reads this list directly, so changes here show after notifyDataSetChanged.
     */
    private final List<String> items = new ArrayList<String>();
    private final ArrayAdapter<String> adapter;
    private final PopupWindow popupWindow;
    private OnItemClickListener listener;

    public PopMenu(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(context, R.layout.pomenu_item, R.id.textView, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                // The menu closes on a pick even with no listener set.
                popupWindow.dismiss();
            }
        });
        // The height follows the content.
        popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // a background lets a touch outside close the menu
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the window take key events, so the back key closes it.
        popupWindow.setFocusable(true);
    }

    public void addItems(String[] words) {
        for (String w : words) {
            // Duplicates are kept; the index sent to the listener is the row position across all
            // words added so far.
            items.add(w);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(parent, 0, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
    }
}
