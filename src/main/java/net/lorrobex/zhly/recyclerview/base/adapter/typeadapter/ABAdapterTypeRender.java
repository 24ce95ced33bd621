package net.lorrobex.zhly.recyclerview.base.adapter.typeadapter;

/**
 * Renders one item type: it owns a reusable component (the holder of its view), fits the
 * component's events once and its data for each position it is bound to.
 */
public interface ABAdapterTypeRender<T> {
    T getReusableComponent();

    void fitEvents();

    void fitDatas(int position);
}
