/*
 * Plain holder of one complaint's six text fields. TousuAdapter reads it for its rows, and it
 * holds more than a row shows.
 */
package net.lorrobex.zhly.bean;

/**
 * One complaint as the "tousu" lists give it: title, department, complainant, text, state
 * ("2" handled, else accepted) and time.
 */
public class TousuModle {
	private String title;
	private String bumen;
	private String realname;
	private String newstext;
	/**
	 * A string, not a number, so test it with "2".equals(statu), which also copes with null.
	 */
	private String statu;
	/**
	 * TousuAdapter shows this as given, with no parsing or formatting.
	 */
	private String newstime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBumen() {
		return bumen;
	}

	public void setBumen(String bumen) {
		this.bumen = bumen;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getNewstext() {
		return newstext;
	}

	public void setNewstext(String newstext) {
		this.newstext = newstext;
	}

	public String getStatu() {
		return statu;
	}

	public void setStatu(String statu) {
		this.statu = statu;
	}

	public String getNewstime() {
		return newstime;
	}

	public void setNewstime(String newstime) {
		this.newstime = newstime;
	}
}
