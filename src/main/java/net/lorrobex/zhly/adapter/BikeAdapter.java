/*
 * Keeps parking spots in one list that appendList grows and clear empties, each followed by a
 * redraw, and draws each spot into a recycled row. getLists returns that same list, so a caller
 * that changes it must call notifyDataSetChanged itself.
 */
package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.ParkingBean;

/**
 * Lists parking spots: name, address, bikes to borrow (NUM1) and free docks (NUM2). Its list is
 * an ArrayList, so it can be passed on as a Serializable.
 */
public class BikeAdapter extends BaseAdapter {
    /**
     * Final and created here, so getLists always returns the same instance and never null.
     */
    private final ArrayList<ParkingBean> lists = new ArrayList<ParkingBean>();
    private final Context context;

    public BikeAdapter(Context context) {
        this.context = context;
    }

    public List<ParkingBean> getLists() {
        return lists;
    }

    /** A null list adds nothing. */
    public void appendList(List<ParkingBean> list) {
        if (list != null) {
            lists.addAll(list);
        }
        // Runs even when list is null, so a null append still redraws the rows.
        notifyDataSetChanged();
    }

    public void clear() {
        lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the rows are cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the four TextViews, so only a missing row is inflated.
        // Every text is then set again, overwriting what the recycled row showed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bike, parent, false);
        }
        ParkingBean pb = lists.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(pb.getPARK_NAME());
        ((TextView) convertView.findViewById(R.id.tvAddr)).setText(pb.getPARK_ADDR());
        ((TextView) convertView.findViewById(R.id.tvNum1)).setText("可借 " + pb.getNUM1());
        ((TextView) convertView.findViewById(R.id.tvNum2)).setText("可还 " + pb.getNUM2());
        return convertView;
    }
}
