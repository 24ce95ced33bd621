package net.lorrobex.zhly.bean;

/**
 * Plain holder for one phone entry: an id, a secondary id, a name and a number. All four are
 * Strings, read or replaced through matching getters and setters.
 */
public class Numbers {
	private String ph_id ; //  号码id
	private String cid;// 辅助ID
	private String ph_name;// 电话名称
	private String ph_number;//电话号码
	public String getPh_id() {
		return ph_id;
	}
	public void setPh_id(String ph_id) {
		this.ph_id = ph_id;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getPh_name() {
		return ph_name;
	}
	public void setPh_name(String ph_name) {
		this.ph_name = ph_name;
	}
	public String getPh_number() {
		return ph_number;
	}
	public void setPh_number(String ph_number) {
		this.ph_number = ph_number;
	}
		
}
