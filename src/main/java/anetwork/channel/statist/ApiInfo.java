/*
 * Derives connection identifiers and, for gateway calls, an API name and version from a request
 * config's original URL. getApiInfo fills a fresh instance, so any field it cannot derive keeps
 * the empty string set by the constructor rather than null. getApiKey joins the name and version
 * into one lowercase key.
 */
package anetwork.channel.statist;

import anetwork.channel.entity.RequestConfig;

import java.net.URL;

import mtopsdk.common.util.StringUtils;

/**
 * api信息对象类
 */
class ApiInfo {

    public String ip_port;
    public String ip;
    public String port;
    public String path;
    public String apiName;
    public String apiVersion;

    public ApiInfo() {
        ip_port = "";
        ip = "";
        port = "";
        path = "";
        apiName = "";
        apiVersion = "";
    }

    /**
     * 根据请求配置的RequestConfig获取ApiInfo
     */
    public static ApiInfo getApiInfo(RequestConfig config) {
        ApiInfo apiInfo = new ApiInfo();
        URL url = config.getOrigUrl();
        if (url != null) {
            apiInfo.ip_port = url.getAuthority();
            apiInfo.ip = url.getHost();
            // URL.getPort is -1 when the URL names no port, and that case is reported as the
            // protocol's default port (80, or 443 for https).
            apiInfo.port = String.valueOf((url.getPort() > 0) ? url.getPort() : url.getDefaultPort());
            apiInfo.path = url.getPath();
            String ua = config.getUserAgent();
            if (ua != null && ua.contains("MTOPSDK") && apiInfo.path.contains("/gw/")) {
                // Example: path "/gw/mtop.a.b/1.0/" splits into ["", "gw", "mtop.a.b", "1.0"],
                // because split drops trailing empty strings, so index 2 is the name and index 3
                // is the version.
                String[] ucodes = apiInfo.path.split("/");
                if (ucodes.length >= 4) {
                    apiInfo.apiName = ucodes[2];
                    apiInfo.apiVersion = ucodes[3];
                }
            }
        }
        return apiInfo;
    }

    /**
     * 使用API名称和版本拼接的唯一标示
     */
    public String getApiKey() {
        return StringUtils.concatStr2LowerCase(apiName, apiVersion);
    }

}
