package net.lorrobex.zhly.bean;

/**
 * One entry of a Lanmu's channel list.
 */
public class ChannelItem {
}
