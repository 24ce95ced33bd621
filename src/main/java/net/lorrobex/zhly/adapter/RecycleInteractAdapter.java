package net.lorrobex.zhly.adapter;

/**
 * The interaction entries: the grid of Lanmu entries, each its icon (a drawable id written as a
 * number) over its name.
 */
public class RecycleInteractAdapter extends RecycleGridAdapter {
}
