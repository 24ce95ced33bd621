package net.lorrobex.zhly.bean;

/**
 * Wraps one RetTousuData in the field data, read and replaced through its getter and setter.
 */
public class RetTousu {
	private RetTousuData data;

	public RetTousuData getData() {
		return data;
	}

	public void setData(RetTousuData data) {
		this.data = data;
	}
	
}
