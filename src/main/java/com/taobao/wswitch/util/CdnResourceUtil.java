/*
 * Downloads a text resource from a CDN and returns it decoded. syncCdnResource turns a path
 * starting with "/" into a full URL: the production host when ConfigContainer.mIsPrd is set,
 * otherwise one of four daily hosts chosen at random. syncCDN then fetches the URL synchronously,
 * following redirects, and picks the charset from the Content-Type header. Failures that still
 * produce a response are reported through UserTrackUtil.commitFail under sourceName, while
 * exceptions are only logged.
 */
package com.taobao.wswitch.util;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import com.taobao.wswitch.business.ConfigContainer;

import java.util.List;
import java.util.Random;

import mtopsdk.common.util.TBSdkLog;

public class CdnResourceUtil {

    private static final String TAG = "wswitch.CdnResourceUtil";

    public static String syncCdnResource(String cdnUrl, String sourceName) {
        TBSdkLog.d(TAG, "[CdnResourceUtil] syncCdnResource urlPath:" + cdnUrl);
        // Blank URLs return null before any request or failure report.
        if (StringUtils.isBlank(cdnUrl)) {
            return null;
        }
        String requestUrl = cdnUrl;
        if (cdnUrl.startsWith("/")) {
            if (ConfigContainer.getInstance().mIsPrd) {
                requestUrl = "https://gw.alicdn.com/tfscom/" + cdnUrl;
            }
            else {
                // Spreads requests over hosts 1 to 4. Even Integer.MIN_VALUE, whose abs stays
                // negative, has remainder 0 and maps to host 1.
                int imgNum = Math.abs(new Random().nextInt()) % 4 + 1;
                requestUrl = String.format("http://img%d.daily.taobaocdn.net/tfscom%s", imgNum, cdnUrl);
            }
        }

        return syncCDN(requestUrl, sourceName);
    }

    /**
     * get content type from response
     */
    private static String getContentType(Response response) {
        // Returns a charset name, not a media type. Only a single Content-Type value is read, and
        // "utf-8" anywhere in it, ignoring case, selects UTF-8. For example, "text/plain;
        // charset=UTF-8" gives UTF-8. Every other case, including a missing or repeated header,
        // gives GBK.
        List<String> contentTypeList = response.getConnHeadFields().get("Content-Type");
        String contentType = (contentTypeList != null && contentTypeList.size() == 1) ? contentTypeList.get(0) : null;
        if (contentType == null) {
            return "GBK";
        } else if (contentType.toLowerCase().indexOf("utf-8") >= 0) {
            return "UTF-8";
        } else if (contentType.toLowerCase().indexOf("gb2312") >= 0) {
            return "GBK";
        } else if (contentType.toLowerCase().indexOf("gbk") >= 0) {
            return "GBK";
        } else {
            return "GBK";//默认GBK
        }

    }

    /**
     * 同步请求Cdn服务
     *
     * @param url 请求地址
     * @return 请求结果
     */
    private static String syncCDN(String url, String sourceName) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        TBSdkLog.i(TAG, "[syncCDN] syncCDN url:" + url);
        try {
            final Network network = new HttpNetwork(ConfigContainer.getInstance().mGlobalContext);
            final Request request = new RequestImpl(url);
            request.setFollowRedirects(true);
            request.setBizId(4097);
            Response response = network.syncSend(request, null);
            // A null response counts as a failure and is reported with the fixed reason "response
            // is null".
            if (response == null) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[syncCDN]get content by http error,result is null!url:" + url);
                }
                UserTrackUtil.commitFail(sourceName, "response is null", url);
                return null;
            }
            if (response.getStatusCode() == 200) {
                // A 200 with no body, or with a body over 20480 bytes, gives an empty string
                // instead of null, and no failure is reported.
                if (response.getBytedata() != null && response.getBytedata().length <= 20480) {
                    return new String(response.getBytedata(), getContentType(response));
                } else {
                    return "";
                }
            } else {
                // Builds something like "404::" followed by the response description. The same
                // text goes to the log and to commitFail.
                String error = response.getStatusCode() + "::" + response.getDesc();
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[syncCDN]get content from cdn failed! url:" + url + ",detail:" + error);
                }
                UserTrackUtil.commitFail(sourceName, error, url);
                return null;
            }
        } catch (Exception e) {
            // Exceptions from network setup, the send, or decoding (for example an unsupported
            // charset) end here and return null without a commitFail call.
            TBSdkLog.w(TAG, "[syncCDN]get content from cdn exception,url:" + url + ",detail:", e);
        }
        return null;
    }
}
