package net.lorrobex.zhly.bean;

import java.util.List;

/**
 * Wrapper whose one field holds a list of ChannelItem objects, read and replaced through its
 * getter and setter.
 */
public class Lanmu {
	private List<ChannelItem> lanmu;

	public List<ChannelItem> getLanmu() {
		return lanmu;
	}

	public void setLanmu(List<ChannelItem> lanmu) {
		this.lanmu = lanmu;
	}
}
