/*
 * Lists the points rules, keyed by name. appendList merges each incoming rule in place or appends
 * it, then redraws. getView shows the points with a plus sign and the daily cap inside a sentence.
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
import net.lorrobex.zhly.bean.RuleBean;

/**
 * Lists the points rules: name, points and the day's limit.
 */
public class RuleAdapter extends BaseAdapter {
    private final List<RuleBean> lists = new ArrayList<RuleBean>();
    private final Context context;

    public RuleAdapter(Context context) {
        this.context = context;
    }

    /** Adds the rules; one already listed under the same name is replaced, so a refresh adds no rows twice. */
    public void appendList(List<RuleBean> list) {
        if (list != null) {
            for (RuleBean rule : list) {
                // at starts at the list size, which means "not found"; the scan moves it to a
                // matching index.
                int at = lists.size();
                // The scan runs through the whole list, so if several entries share a name, the
                // last of them is the one replaced.
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).getName().equals(rule.getName())) {
                        at = i;
                    }
                }
                // For example, list [A, B] and incoming [B', C]: B' matches index 1 and takes B's
                // place, and C finds no match and is appended, giving [A, B', C]. Rules in the
                // same incoming list also match one another once they have been added.
                if (at < lists.size()) {
                    lists.set(at, rule);
                } else {
                    lists.add(rule);
                }
            }
        }
        // Redraws even when the list is null.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rule, parent, false);
        }
        RuleBean rule = lists.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(rule.getName());
        ((TextView) convertView.findViewById(R.id.tvNum1)).setText("+" + rule.getIntegral());
        ((TextView) convertView.findViewById(R.id.tvNum2)).setText("每日上限 " + rule.getDaymax() + " 次");
        return convertView;
    }
}
