/*
 * Public fields of a favorites reply: status code and flags, version, counts, timestamps and the
 * list of FavoriteItem entries.
 */
package com.autonavi.xmgd.dto.aos.favorite;

import java.util.List;

public class FavoriteResponse {
	public int code;
	public boolean result;
	public String message;
	public String version;
	public int count;
	public String need_down;
	public double ts;
	public String done;
	public double timestamp;
	public List<FavoriteItem> data;
}
