package net.lorrobex.zhly.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder that pairs an integral value, kept as a String, with a list of record_
 * entries, using plain getters and setters.
 */
public class IntegralData  implements Serializable {
	private String integral;
	private List<record_> record;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public List<record_> getRecord() {
		return record;
	}

	public void setRecord(List<record_> record) {
		this.record = record;
	}


}
