/*
 * Renders the replies to one comment as rows of writer name, a full-width colon and the reply
 * text. CommentAdapter builds one of these per comment row and measures its rows to size the
 * nested list.
 */
package net.lorrobex.zhly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.PingLun;

/**
 * Lists the replies to one comment: who wrote each and what.
 */
public class CommentReplyAdapter extends BaseAdapter {
    private final Context context;
    private final List<PingLun> list;

    public CommentReplyAdapter(Context context, List<PingLun> list) {
        this.context = context;
        // A null reply list becomes an empty one, so getCount returns 0 and the nested list shows
        // nothing instead of failing.
        this.list = list == null ? new ArrayList<PingLun>() : list;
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
        // CommentAdapter calls getView with a null convertView when it measures, so each of those
        // calls inflates a new row.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_comment_reply, null);
        }
        PingLun reply = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_comment_reply_writer)).setText(reply.getUsername() + "：");
        ((TextView) convertView.findViewById(R.id.tv_comment_reply_text)).setText(reply.getContent());
        return convertView;
    }
}
