/*
 * Static helpers that read an HTTP response's headers and body: they merge header lists into a
 * map, derive the body length, status code and gzip flag, find a redirect target, store cookie
 * headers through CookieManager, and gunzip a body. The class holds no state, but
 * parseContentEncoding removes the content-encoding entry from the map it is given, so a second
 * call on the same map returns false. The status code is read from the ":status" pseudo-header
 * key.
 */
package anetwork.channel.anet;

import android.text.TextUtils;

import anet.channel.UrlSchemeFixer;

import anetwork.channel.cookie.CookieManager;
import anetwork.channel.entity.RequestConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import org.apache.http.Header;

public class ResponseHelper{
	
	private static final String HTTP_LENGTH = "content-length";

	/**
	 * When present and numeric, this header's value replaces content-length as the body length.
	 */
	private static final String M_BIN_LENGTH = "m-bin-length";
	
	private static final String STATUS_CODE = ":status";
	private static final String CONTENT_ENCODING = "content-encoding";
	
	private static final String VERSION_ZERO_HEADER = "Set-cookie";
	private static final String VERSION_ONE_HEADER = "Set-cookie2";
	
	private static final String TAG = "ANet.ResponseHelper";
	
	/**
	 * Builds a name-to-value map in which repeated names are joined with commas: "Via: a" then
	 * "Via: b" gives "a,b". Names are compared case-sensitively. A null or empty list yields an
	 * immutable empty map.
	 */
	public static Map<String, String> headerListToMap(List<Header> headerList) {
		Map<String, String> headerMap = Collections.emptyMap();
		if (headerList != null && !headerList.isEmpty()) {
			headerMap = new HashMap<>();
			// Locks the list so that indexed access stays consistent if other code mutates the
			// list while holding the same lock.
			synchronized (headerList) {
				for (int i = 0; i < headerList.size(); i++) {
					Header header = headerList.get(i);
					if (header != null) {
						String name = header.getName();
						String value = header.getValue();
						if (name != null && value != null) {
							String preValue = headerMap.get(name);
							// An empty earlier value is overwritten rather than joined, so no
							// leading comma appears.
							if (!TextUtils.isEmpty(preValue)) {
								value = preValue + "," + value;
							}
							headerMap.put(name, value);
						}
					}
				}
			}
		}
		return headerMap;
	}
	
	/**
	 * Returns 0 when neither header parses. Example: content-length 100 and m-bin-length 80 give
	 * 80, while content-length 100 alone gives 100.
	 */
	public static int parseBodyLength(Map<String, List<String>> headers) {
		int bodyLength = 0;
		try {
			String lenStr = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, HTTP_LENGTH);
			if (StringUtils.isNotBlank(lenStr)) {
				bodyLength = Integer.valueOf(lenStr);
			} else {
				TBSdkLog.i(TAG, "[parseBodyLength]there is no Content-Length response header field ");
			}
		} catch (Exception e) {
			TBSdkLog.i(TAG, "[parseBodyLength]content-length prase exception");
		}
		
		// -1 marks that no m-bin-length value was read, so content-length is kept.
		int mBinLength = -1;
	    try{
			String lenStr = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, M_BIN_LENGTH);
			if (StringUtils.isNotBlank(lenStr)) {
				mBinLength = Integer.valueOf(lenStr);
			}
	    } catch (Exception e) {
	        TBSdkLog.i(TAG, "[parseBodyLength]m-bin-length prase exception");	    	
	    }
	    if (mBinLength != -1) {
	    	bodyLength = mBinLength;
	    }
	    return bodyLength;
	}
	
	/**
	 * Only the first value of the lowercase "content-encoding" key is checked, case-insensitively.
	 * True tells the caller that the body needs unGZip.
	 */
	public static boolean parseContentEncoding(Map<String, List<String>> headers){
		if(headers != null){
			List<String> contentEncoding = headers.get(CONTENT_ENCODING);
			if(contentEncoding != null && "GZIP".equalsIgnoreCase(contentEncoding.get(0))){
				headers.remove(CONTENT_ENCODING);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns -1 when headers are null, the key is absent (the NullPointerException is caught) or
	 * the value is not an integer.
	 */
	public static int parseStatusCode(Map<String, List<String>> headers) {
        try{
            if(headers!=null){
                return Integer.valueOf(headers.get(STATUS_CODE).get(0));
            }
        }catch (Exception e){
            TBSdkLog.i(TAG, "status code prase exception");
        }
        return -1;
	    
	}
	
	/**
	 * Each Set-cookie or Set-cookie2 value is parsed and stored under url. Any exception, such as
	 * a parse failure, is printed and stops processing of the remaining headers.
	 */
	public static void storeCookies(String url, Map<String, List<String>> headers, String originalUrl){
		if(url != null && headers != null){
			try {
                for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                    String key = e.getKey();
                    if(key != null && (key.equalsIgnoreCase(VERSION_ZERO_HEADER) || key.equalsIgnoreCase(VERSION_ONE_HEADER))){
                    	List<String> cookieStrs = e.getValue();
                        for(String cookieStr:cookieStrs){
                            // A single header value can yield several cookies when it uses the
                            // Set-Cookie2 list form.
                            List<HttpCookie> cookies = HttpCookie.parse(cookieStr);
                            CookieManager.setCookie(url, cookies);
                        }
						// Runs once per matching header, after all of that header's values are
						// stored.
						CookieManager.sync();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @param config
	 * @param statusCode
	 * @param headers 响应头
	 * @return 3xx跳转location
	 */
	public static URL tryGetRedirectLocation(RequestConfig config, int statusCode,  Map<String, List<String>> headers){
		// Returns null unless the config permits redirects and the status is a 3xx other than 304,
		// with a Location header whose URL parses.
		if(config == null || !config.isAllowRedirect()){
			return null;
		}
		boolean redirect = statusCode >= 300 && statusCode < 400 && statusCode!= 304;
		if(!redirect){
			return null;
		}
		URL url = null;
		List<String> locationHeader = null;
		// If several keys match "Location" in different cases, the last one iterated wins.
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			String key = e.getKey();
			if(key != null && key.equalsIgnoreCase("Location")){
				locationHeader = e.getValue();
			}
		}
		if(locationHeader != null && locationHeader.size() > 0){
			String redirectUrl = locationHeader.get(0);
			if(redirectUrl != null){
			    // Absolute and scheme-relative locations pass through fixScheme. When that returns
			    // null, the location is used as given.
			    if(redirectUrl.startsWith("http://") || redirectUrl.startsWith("https://") || redirectUrl.startsWith("//")){
			        try {
			        	String schemeUrl = UrlSchemeFixer.getInstance().fixScheme(redirectUrl);
						url = schemeUrl == null ? new URL(redirectUrl) : new URL(schemeUrl);
					} catch (MalformedURLException e) {
				        e.printStackTrace();
					}
			    }else{
			        try {
						url = new URL(config.getOrigUrl(), redirectUrl);
					} catch (MalformedURLException e) {
				        e.printStackTrace();
					}
			    }	
			}
		}
		return url;
	}
	
	/**
	 * Returns null for null input or when the data is not valid gzip, and any partially inflated
	 * output is discarded. Each stream is closed separately, so a failed close does not skip the
	 * others.
	 */
	public static byte[] unGZip(byte[] datas) {
		byte[] ret = null;
		if(datas == null){
			return ret;
		}
		GZIPInputStream gzipInputStream = null;
		ByteArrayOutputStream out = null;
		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream(datas);
			gzipInputStream = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			out = new ByteArrayOutputStream();
			int offset = -1;
			// Reads up to 1024 bytes per call until end of stream.
			while ((offset = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, offset);
			}
			out.flush();
			ret = out.toByteArray();
		} catch (IOException e) {
			TBSdkLog.w(TAG, "unzip error.", e);
		}catch (Exception e) {
			TBSdkLog.w(TAG, "unzip error.", e);
		}
		finally {
			if (out != null) {
		        try { 
		        	out.close(); 
		        }catch(IOException ioe) {  
		        	TBSdkLog.w(TAG, "close stream error.", ioe);
		        } 	
			}
			if(gzipInputStream != null){
				try { 
					gzipInputStream.close(); 
				}catch(IOException ioe) { 
					TBSdkLog.w(TAG, "close stream error.", ioe);
				} 
			}
			if(in != null){
			    try { 
			    	in.close(); 
			    }catch(IOException ioe) { 			    
			    	TBSdkLog.w(TAG, "close stream error.", ioe);
			    }   
			}
		}
		return ret;
	}
}
