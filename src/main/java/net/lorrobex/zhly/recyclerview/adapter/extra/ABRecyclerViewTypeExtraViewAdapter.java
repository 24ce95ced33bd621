/*
 * Maps adapter positions to item positions by shifting past an optional head view and treating
 * every position after the items as the foot view. getItemCount and getItemViewType wrap the
 * subclass's counts and types. onCreateViewHolder builds head and foot holders straight from their
 * views, and item holders from their type's render, which it stores on the holder.
 * onBindViewHolder then binds only holders that carry a render, passing the item position.
 */
package net.lorrobex.zhly.recyclerview.adapter.extra;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import net.lorrobex.zhly.recyclerview.base.adapter.typeadapter.ABAdapterTypeRender;

/**
 * An adapter whose items sit between an optional head view and an optional foot view. Subclasses
 * give the items (count, type, render) without the extra views; each item holder comes from its
 * type's render.
 */
public abstract class ABRecyclerViewTypeExtraViewAdapter extends RecyclerView.Adapter<ABRecyclerViewTypeExtraHolder> {
    /**
     * These two smallest int values mark the extra views, so a subclass item type equal to either
     * would be taken for a head or foot.
     */
    public static final int TYPE_HEAD = Integer.MIN_VALUE;
    public static final int TYPE_FOOT = Integer.MIN_VALUE + 1;

    private final View headView;
    private final View footView;

    public ABRecyclerViewTypeExtraViewAdapter(View headView, View footView) {
        this.headView = headView;
        this.footView = footView;
    }

    public abstract ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> getAdapterTypeRenderExcludeExtraView(int realViewType);

    public abstract int getItemCountExcludeExtraView();

    public abstract int getItemViewTypeExcludeExtraView(int realItemPosition);

    private int headCount() {
        return headView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headCount() + getItemCountExcludeExtraView() + (footView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a head view and 5 items, position 0 is the head, positions 1 to 5 map to
        // items 0 to 4, and position 6 is the foot.
        if (position < headCount()) {
            return TYPE_HEAD;
        }
        if (position >= headCount() + getItemCountExcludeExtraView()) {
            return TYPE_FOOT;
        }
        return getItemViewTypeExcludeExtraView(position - headCount());
    }

    @Override
    public ABRecyclerViewTypeExtraHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD || viewType == TYPE_FOOT) {
            View view = viewType == TYPE_HEAD ? headView : footView;
            // A view can have only one parent, so the head or foot view is taken out of any parent
            // it still has before a new holder wraps it.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // head and foot views span the list's width
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            return new ABRecyclerViewTypeExtraHolder(view);
        }
        ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> render = getAdapterTypeRenderExcludeExtraView(viewType);
        // The render supplies its own holder; events are fitted once here, while data is fitted on
        // every bind.
        ABRecyclerViewTypeExtraHolder holder = render.getReusableComponent();
        holder.render = render;
        render.fitEvents();
        return holder;
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewTypeExtraHolder holder, int position) {
        // Head and foot holders have no render, so binding skips them.
        if (holder.render != null) {
            holder.realItemPosition = position - headCount();
            holder.render.fitDatas(holder.realItemPosition);
        }
    }
}
