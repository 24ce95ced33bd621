package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.PingLun;

/**
 * Lists an article's comments, each with its replies below it. Each row carries its PingLun as
 * its tag, and a tap on it goes to the listener, which opens the reply dialog.
 */
public class CommentAdapter extends BaseAdapter {
    private final Context context;
    private final List<PingLun> list;
    private final View.OnClickListener listener;

    /** replyAdapter is not kept: each row makes the adapter of its own replies. */
    public CommentAdapter(Context context, List<PingLun> list, View.OnClickListener listener,
                          CommentReplyAdapter replyAdapter) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_comment, null);
        }
        PingLun pingLun = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(pingLun.getUsername());
        ((TextView) convertView.findViewById(R.id.tv_user_comment)).setText(pingLun.getContent());
        ((TextView) convertView.findViewById(R.id.tv_user_comment_date)).setText(pingLun.getTime());
        int replies = pingLun.getReplys() == null ? 0 : pingLun.getReplys().size();
        ((TextView) convertView.findViewById(R.id.tv_user_reply)).setText(replies > 0 ? "回复(" + replies + ")" : "回复");
        ListView lv = (ListView) convertView.findViewById(R.id.lv_user_comment_replys);
        CommentReplyAdapter replyAdapter = new CommentReplyAdapter(context, pingLun.getReplys());
        lv.setAdapter(replyAdapter);
        // a list inside a row shows all its rows only at their full height
        int height = 0;
        for (int i = 0; i < replies; i++) {
            View row = replyAdapter.getView(i, null, lv);
            row.measure(0, 0);
            height += row.getMeasuredHeight() + lv.getDividerHeight();
        }
        lv.getLayoutParams().height = height;
        lv.setVisibility(replies > 0 ? View.VISIBLE : View.GONE);
        convertView.setTag(pingLun);
        convertView.setOnClickListener(listener);
        return convertView;
    }
}
