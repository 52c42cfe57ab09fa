/*
 * Encrypts strings with a block cipher over 32-bit words and returns Base64 text without line
 * wraps. encodeWithKey pads the bytes, and cipherBytes packs the data and key into little-endian
 * ints. xxteaProcess then transforms the data words in place, and toByteArray unpacks them into
 * bytes.
 */
package com.autonavi.xmgd.crypto;

import android.util.Base64;

public class XxteaCodec {

	  public static String encode(String rawString) {
		    return encodeWithKey(rawString, "YOUR_XXTEA_KEY");
	  }

	  /**
	   * getBytes uses the platform default charset. Padding keeps the total a multiple of 4: one
	   * zero byte follows the text, then padLen bytes each equal to padLen. So 5 bytes give padLen
	   * 2 and 8 bytes in all, and 3 bytes give padLen 4 and also 8 bytes. An empty string becomes
	   * a single word, which xxteaProcess returns unchanged.
	   */
	  public static String encodeWithKey(String rawString, String key) {
		    byte[] buffer1 = rawString.getBytes();
		    byte padLen = (byte) (4 - (buffer1.length + 1) % 4);
		    int newLen = buffer1.length + 1 + padLen;
		    byte[] buffer2 = new byte[newLen];
		    System.arraycopy(buffer1, 0, buffer2, 0, buffer1.length);
		    for (int i = 0; i < padLen; i++) {
		      buffer2[buffer1.length + i + 1] = padLen;
		    }
		    byte[] buffer3 = cipherBytes(buffer2, key.getBytes());
		    return Base64.encodeToString(buffer3, Base64.NO_WRAP);
	  }
	  
	  public static byte[] cipherBytes(byte[] bytes, byte[] key) {
		    if (bytes.length == 0) {
		      return bytes;
		    }
		    return toByteArray(xxteaProcess(toIntArray(bytes), toIntArray(key)), false);
	  }

	  private static byte[] toByteArray(int[] data, boolean includeLength) {
		    int n = data.length << 2;
		    if (includeLength) {
		      int m = data[(data.length - 1)];
		      if (m > n) {
		        return null;
		      }
		      n = m;
		    }
		    byte[] result = new byte[n];
		    for (int i = 0; i < n; i++) {
		      result[i] = ((byte) (data[(i >>> 2)] >>> ((i & 0x3) << 3) & 0xFF));
		    }
		    return result;
	  }
	  
	  private static int[] toIntArray(byte[] data) {
		    // Byte i lands in bits (i&3)*8 of word i>>>2. Bytes past the end keep the fill value 4
		    // - length%4, so a 6-byte key ends with two bytes of value 2.
		    int n = 4 - data.length % 4;
		    int m = (data.length & 0x3) == 0 ? data.length >>> 2
		      : (data.length >>> 2) + 1;

		    n = (n << 24) + (n << 16) + (n << 8) + n;
		    int[] result = new int[m];
		    for (int i = 0; i < m; i++) {
		      result[i] = n;
		    }
		    for (int i = 0; i < data.length; i++) {
		      result[(i >>> 2)] = (result[(i >>> 2)] & (255 << ((i & 0x3) << 3)
		        ^ 0xFFFFFFFF));
		      result[(i >>> 2)] |= (data[i] & 0xFF) << ((i & 0x3) << 3);
		    }
		    return result;
	  }
	  
	  
	  /**
	   * Works in place on v and also returns it. Keys shorter than four words are zero-extended,
	   * and only k[0] to k[3] are read. The number of rounds is 6 + 52/words, for example 19 for
	   * four words.
	   */
	  public static int[] xxteaProcess(int[] v, int[] k)
	  {
	    int n = v.length - 1;
	    if (n < 1) {
	      return v; }
	    if (k.length < 4) {
	      int[] key = new int[4];
	      System.arraycopy(k, 0, key, 0, k.length);
	      k = key;
	    }
	    int z = v[n];
	    int y = v[0];
	    int x = 0;
	    int q = 6 + 52 / (n + 1);
	    for (int sum = 0; q-- > 0;) {
	      sum -= 1640531527;
	      int e = sum >>> 2 & 0x3;
	      int p;
	      for (p = 0; p < n; p++) {
	        y = v[(p + 1)];
	        x = v[p];
	        z = x += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) +
	          (k[(p & 0x3 ^ e)] ^ z));
	        v[p] = x;
	        z = x;
	      }
	      y = v[0];
	      x = v[n];
	      x += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) +
	        (k[(p & 0x3 ^ e)] ^ z));
	      v[n] = x;
	      z = x;
	    }
	    return v;
	  }
}
