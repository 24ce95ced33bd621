package net.lorrobex.zhly.bean;

import java.util.List;

/**
 * Holds a list of NewModle entries in the field T1348647909107. The getter and setter read and
 * replace that list as is.
 */
public class News{
	private List<NewModle> T1348647909107;//数据
	public List<NewModle> getT1348647909107() {
		return T1348647909107;
	}
	public void setT1348647909107(List<NewModle> t1348647909107) {
		T1348647909107 = t1348647909107;
	}
	
}
