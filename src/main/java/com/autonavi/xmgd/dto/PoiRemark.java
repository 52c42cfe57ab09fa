/*
 * Holds a POI's province, city and district names and converts to and from the comma-joined text
 * stored with it. Parsing and toString round-trip as long as no name contains a comma.
 */
package com.autonavi.xmgd.dto;

/**
 * POI 的行政区备注: 省、市、区名。数据库中存为 "省,市,区"（toString 的形式，缺省 ",,"）。
 */
public class PoiRemark {

	/**
	 * The empty-string defaults make a new instance print ",," rather than "null,null,null".
	 */
	private String pname = "";
	private String cname = "";
	private String dname = "";

	public PoiRemark() {
	}

	/** 从 "省,市,区" 解析；缺少的部分为空串 */
	public PoiRemark(String remark) {
		if (remark != null) {
			// The limit -1 keeps trailing empty fields, so "p,," yields three parts; for example,
			// "p,c" fills pname and cname and leaves dname empty.
			String[] parts = remark.split(",", -1);
			if (parts.length > 0) pname = parts[0];
			if (parts.length > 1) cname = parts[1];
			// Any parts after the third are ignored.
			if (parts.length > 2) dname = parts[2];
		}
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	@Override
	public String toString() {
		return pname + "," + cname + "," + dname;
	}
}
