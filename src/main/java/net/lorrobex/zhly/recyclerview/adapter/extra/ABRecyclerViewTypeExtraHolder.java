package net.lorrobex.zhly.recyclerview.adapter.extra;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import net.lorrobex.zhly.recyclerview.base.adapter.typeadapter.ABAdapterTypeRender;

/**
 * A holder that finds its views once by id and knows the position of its item among the items,
 * head view not counted.
 */
public class ABRecyclerViewTypeExtraHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    ABAdapterTypeRender<ABRecyclerViewTypeExtraHolder> render;
    int realItemPosition = RecyclerView.NO_POSITION;

    public ABRecyclerViewTypeExtraHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T obtainView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T obtainView(int id, Class<T> type) {
        return type.cast(obtainView(id));
    }

    public int getRealItemPosition() {
        return realItemPosition;
    }
}
