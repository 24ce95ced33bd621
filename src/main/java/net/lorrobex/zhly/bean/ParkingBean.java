package net.lorrobex.zhly.bean;

import java.io.Serializable;

/**
 * Serializable holder for one parking record with eight String fields: PARK_NO, NUM1 to NUM3,
 * PARK_ADDR, PARK_NAME, PARK_X and PARK_Y. Each getter and setter reads or replaces its field with
 * no conversion or check. Any value meant as a number stays text here and must be parsed by the
 * caller.
 */
public class ParkingBean implements Serializable{
	private String PARK_NO;
	private String NUM1;
	private String NUM2;
	private String NUM3;
	private String PARK_ADDR;	
	private String PARK_NAME;
	private String PARK_X;
	private String PARK_Y;
	public String getPARK_NO() {
		return PARK_NO;
	}
	public void setPARK_NO(String pARK_NO) {
		PARK_NO = pARK_NO;
	}
	public String getNUM1() {
		return NUM1;
	}
	public void setNUM1(String nUM1) {
		NUM1 = nUM1;
	}
	public String getNUM2() {
		return NUM2;
	}
	public void setNUM2(String nUM2) {
		NUM2 = nUM2;
	}
	public String getNUM3() {
		return NUM3;
	}
	public void setNUM3(String nUM3) {
		NUM3 = nUM3;
	}
	public String getPARK_ADDR() {
		return PARK_ADDR;
	}
	public void setPARK_ADDR(String pARK_ADDR) {
		PARK_ADDR = pARK_ADDR;
	}
	public String getPARK_NAME() {
		return PARK_NAME;
	}
	public void setPARK_NAME(String pARK_NAME) {
		PARK_NAME = pARK_NAME;
	}
	public String getPARK_X() {
		return PARK_X;
	}
	public void setPARK_X(String pARK_X) {
		PARK_X = pARK_X;
	}
	public String getPARK_Y() {
		return PARK_Y;
	}
	public void setPARK_Y(String pARK_Y) {
		PARK_Y = pARK_Y;
	}
	
}
