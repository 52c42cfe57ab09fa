/*
 * Counts cache size in bytes rather than entries, so maxSize is a byte budget. A 100 by 50
 * ARGB_8888 bitmap typically has 400 row bytes and counts as 20000.
 */
package com.autonavi.xmgd.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * {@link BitmapCache} 的内存 LRU: 容量按字节计，每张图按其像素数据的字节数占用。
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

	final BitmapCache cache;

	BitmapLruCache(BitmapCache cache, int maxSize) {
		super(maxSize);
		this.cache = cache;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
