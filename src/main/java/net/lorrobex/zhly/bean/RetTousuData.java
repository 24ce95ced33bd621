package net.lorrobex.zhly.bean;

import java.util.List;

/**
 * Holds the list of TousuModle entries in the field tousu, with a plain getter and setter.
 */
public class RetTousuData {
	private List<TousuModle> tousu;

	public List<TousuModle> getTousu() {
		return tousu;
	}

	public void setTousu(List<TousuModle> tousu) {
		this.tousu = tousu;
	}
	
}
