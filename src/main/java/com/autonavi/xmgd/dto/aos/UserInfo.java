/*
 * Public fields of a logged-in account; AosVolleyClient reads batch_id and ts when building
 * favorite sync requests.
 */
package com.autonavi.xmgd.dto.aos;

public class UserInfo {
	public String uid;
	public String username;
	public String mobile;
	public String phone_no;
	public String nickname;
	public String email;
	public String avatar;
	public String access_token;
	public String batch_id;
	public double ts;
}
