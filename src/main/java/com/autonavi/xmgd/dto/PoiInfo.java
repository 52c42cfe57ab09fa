/*
 * Mutable point-of-interest record with plain getters and setters. String getters never return
 * null: an unset name, address, id, tel, adcode, phone_no or processTime reads as an empty string.
 * AosVolleyClient divides the integer x and y by 1,000,000 to get degrees.
 */
package com.autonavi.xmgd.dto;

public class PoiInfo {
	private String name;
	private String adcode;
	private String tel;
	private String address;
	private String id;
	private int x;//longitude
	private int y;//latitude
	private PoiRemark remark;
	private String processTime;
	private int edogtype;
	private int _id;
	/**
	 * oprtype and subtype start at 1 rather than 0, so a new record reports 1 for both until they
	 * are set.
	 */
	private int oprtype =1;
	private int subtype=1;
	private long oprtime;
	private String phone_no;
	
	public String getAdcode() {
		return adcode!=null?adcode:"";
	}
	public String getAddress() {
		return address!=null?address:"";
	}
	public int getEdogtype() {
		return edogtype;
	}
	public String getId() {
		return id!=null?id:"";
	}
	public String getName() {
		return name!=null?name:"";
	}
	public long getOprtime() {
		return oprtime;
	}
	public int getOprtype() {
		return oprtype;
	}
	public String getPhone_no() {
		return phone_no!=null?phone_no:"";
	}
	public String getProcessTime() {
		return processTime!=null?processTime:"";
	}
	/**
	 * On the first read with no remark set, creates a PoiRemark from the string ",," and stores
	 * it. Later reads return that same instance, so callers always get a non-null remark they can
	 * change in place.
	 */
	public PoiRemark getRemark() {
		if(remark==null){
			remark = new PoiRemark(",,");
		}
		return remark;
	}
	public int getSubtype() {
		return subtype;
	}
	public String getTel() {
		return tel!=null?tel:"";
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public int get_id() {
		return _id;
	}
	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setEdogtype(int edogtype) {
		this.edogtype = edogtype;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOprtime(long oprtime) {
		this.oprtime = oprtime;
	}
	public void setOprtype(int oprtype) {
		this.oprtype = oprtype;
	}
	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}
	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}
	public void setRemark(PoiRemark remark) {
		this.remark = remark;
	}
	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
	}
	public void set_id(int id) {
		_id = id;
	}
}
