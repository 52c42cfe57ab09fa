// Stand-in for the app's remote servers (sign-in and the car are plain): the server side of the AOS request
// encoding. It reads the parameter "in" the way the app's AosVolleyClient.buildSignedParams writes it:
// Base64(XXTEA(plain + 0x00 + padLen x padLen)) with the key "YOUR_XXTEA_KEY" packed into little-endian ints,
// where plain = "k=URLEncoded(v)&...&sign=S" and S = UPPER(md5hex(signed values + "@" + "YOUR_SIGN_SECRET")).
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class AosCodec {

	static final String XXTEA_KEY = "YOUR_XXTEA_KEY";
	static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
	private static final int DELTA = 0x9E3779B9;

	private AosCodec() {
	}

	/** The plain "k=v&...&sign=S" text inside an "in" value, or null when it is not one. */
	static String decrypt(String in) {
		byte[] bytes;
		try {
			bytes = Base64.getDecoder().decode(in);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (bytes.length == 0 || bytes.length % 4 != 0) {
			return null;
		}
		byte[] plain = toBytes(decrypt(toInts(bytes), toInts(XXTEA_KEY.getBytes(StandardCharsets.UTF_8))));
		int padLen = plain[plain.length - 1];
		int end = plain.length - padLen - 1;
		if (padLen < 1 || padLen > 4 || end < 0 || plain[end] != 0) {
			return null;
		}
		return new String(plain, 0, end, StandardCharsets.UTF_8);
	}

	/** The decoded parameters of an "in" value (the signature under "sign"), or null when it is not one. */
	static Map<String, String> decode(String in) {
		String plain = in == null ? null : decrypt(in);
		return plain == null ? null : parseQuery(plain);
	}

	/** "k=v&k2=v2" with URL-encoded values, in order. */
	static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new LinkedHashMap<>();
		if (query == null || query.isEmpty()) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				params.put(key, value);
			}
		}
		return params;
	}

	/** The signature the client computes over the given fields (absent ones count as ""). */
	static String sign(String[] fields, Map<String, String> params) {
		StringBuilder input = new StringBuilder();
		for (String field : fields) {
			String value = params.get(field);
			input.append(value == null ? "" : value);
		}
		input.append('@').append(SIGN_SECRET);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Inverse of the client's XXTEA rounds (same mixing formula and key indexing). */
	private static int[] decrypt(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1) {
			return v; // one word: the client leaves it as it is
		}
		if (k.length < 4) {
			int[] key = new int[4];
			System.arraycopy(k, 0, key, 0, k.length);
			k = key;
		}
		int rounds = 6 + 52 / (n + 1);
		int sum = rounds * DELTA;
		int y = v[0];
		int z;
		while (rounds-- > 0) {
			int e = sum >>> 2 & 3;
			int p;
			for (p = n; p > 0; p--) {
				z = v[p - 1];
				y = v[p] -= mx(sum, y, z, p, e, k);
			}
			z = v[n];
			y = v[0] -= mx(sum, y, z, 0, e, k);
			sum -= DELTA;
		}
		return v;
	}

	private static int mx(int sum, int y, int z, int p, int e, int[] k) {
		return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
	}

	/** Little-endian packing; a short last word is filled with the pad count, as the client does. */
	private static int[] toInts(byte[] data) {
		int pad = 4 - data.length % 4;
		int[] result = new int[(data.length + 3) >>> 2];
		java.util.Arrays.fill(result, (pad << 24) | (pad << 16) | (pad << 8) | pad);
		for (int i = 0; i < data.length; i++) {
			int shift = (i & 3) << 3;
			result[i >>> 2] = result[i >>> 2] & ~(0xFF << shift) | (data[i] & 0xFF) << shift;
		}
		return result;
	}

	private static byte[] toBytes(int[] data) {
		byte[] result = new byte[data.length << 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
		}
		return result;
	}
}
