/*
 * Shows life-service items in a RecyclerView, binding each item's title, address and phone to
 * three TextViews found once per holder. addItems both replaces and extends the single backing
 * list, then redraws everything.
 */
package net.lorrobex.zhly.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean2.LifeItem;

/**
 * Feeds the items of a life-service category to a RecyclerView: name, address and phone.
 */
public class RecycleLifeAdapter extends RecyclerView.Adapter<RecycleLifeAdapter.ViewHolder> {
    private final List<LifeItem> lists = new ArrayList<LifeItem>();

    /**
     * Looking the views up once in the holder spares a findViewById call on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvAddr;
        final TextView tvPhone;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvAddr = (TextView) itemView.findViewById(R.id.tvAddr);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LifeItem item = lists.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvAddr.setText(item.getAddress());
        holder.tvPhone.setText(item.getPhone());
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /** A refresh replaces the items shown, else the items are appended; a null list is ignored. */
    public void addItems(List<LifeItem> items, boolean isRefresh) {
        if (items != null) {
            // Clearing happens only once the new list is known to be non-null, so a null refresh
            // leaves the old items on screen. For example, with 10 items shown, a refresh with 5
            // leaves 5, while an append of 5 gives 15.
            if (isRefresh) {
                lists.clear();
            }
            lists.addAll(items);
            // The whole data set is reported changed, so every visible row is rebound, not only
            // the new ones.
            notifyDataSetChanged();
        }
    }
}
