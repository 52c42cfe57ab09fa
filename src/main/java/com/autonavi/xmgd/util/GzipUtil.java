/*
 * Gzip-compresses and decompresses byte arrays held in memory. Each public method wraps its array
 * in a ByteArrayInputStream, has a private stream helper copy it in 1024-byte chunks into a
 * ByteArrayOutputStream, and then returns that buffer's bytes. A null argument returns null.
 * IOExceptions are printed, and whatever bytes were written before the failure are returned.
 */
package com.autonavi.xmgd.util;

import com.autonavi.xmgd.log.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

	/**
	 * 使用gzip压缩
	 */
	private static void compressStream(InputStream is, OutputStream os) {
		
		if (null == is || null == os) {
			AppLog.log("compress is= {?} os= {?}", is, os);
			return;
		}

		try {
			GZIPOutputStream gos = new GZIPOutputStream(os);
			try {
				byte[] b = new byte[1024];
				int count = 0;

				while ((count = is.read(b)) != -1) {
					gos.write(b, 0, count);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != gos) {
					// finish writes the gzip trailer, and closing also closes the wrapped output
					// stream. compress reads the buffer only after this helper returns, so the
					// trailer is included.
					gos.finish();
					gos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 压缩 byte 数组
	 */
	public static byte[] compress(byte[] data) {

		if (null == data) {
			return null;
		}
		byte[] compressData = null;
		InputStream is = new ByteArrayInputStream(data);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		compressStream(is, os);
		
		// toByteArray still works after the stream is closed, so the later close order does not
		// matter for the result.
		compressData = os.toByteArray();
		
		try {
			if (null != is) {
				is.close();
			}

			if (null != os) {
				os.flush();
				os.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return compressData;
	}

	/**
	 * 使用gzip解压缩
	 */
	private static void decompressStream(InputStream is, OutputStream os) {

		if (null == is || null == os) {
			AppLog.log("unCompress is= {?} os= {?}", is, os);
			return;
		}

		try {
			// The constructor reads the gzip header, so input that is not gzip, or is empty,
			// throws here. The outer catch handles it, and decompress then returns an empty array
			// rather than null.
			GZIPInputStream gis = new GZIPInputStream(is);

			try {
				byte[] b = new byte[1024];
				int count = 0;

				while ((count = gis.read(b)) != -1) {
					os.write(b, 0, count);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != gis) {
					gis.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解压缩 byte 数组
	 */
	public static byte[] decompress(byte[] data) {
		if (null == data) {
			return null;
		}
		byte[] compressData = null;
		InputStream is = new ByteArrayInputStream(data);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		decompressStream(is, os);
		
		// After a mid-stream read error, this holds only the bytes decompressed before the
		// failure.
		compressData = os.toByteArray();
		
		try {
			if (null != is) {
				is.close();
			}

			if (null != os) {
				os.flush();
				os.close();
			}

		} catch (IOException e) {
			AppLog.logError("unGZipCompress ", e);
		}

		return compressData;
	}

}
