// Stand-in for the support library's LruCache (support-v4 ships only as an AAR): the same cache as
// the platform's android.util.LruCache, which does all the work.
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}
}
