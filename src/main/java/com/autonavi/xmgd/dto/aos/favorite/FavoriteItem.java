/*
 * One favorite entry: a string id, an integer ac and its data payload.
 */
package com.autonavi.xmgd.dto.aos.favorite;

public class FavoriteItem {
	public String id;
	public int ac;
	public FavoriteItemData data;
}
