/*
 * String checks on URLs and hosts. Scheme detection uses a prefix match, hosts are checked with
 * whole-string regular expressions, and background APIs are found by a substring search over a
 * fixed list of API names.
 */
package anetwork.channel.util;

public class URLUtils {
    private static final String mtopHostRegexPattern = "^(\\w+\\.)?api\\.(m|wapa|waptest)\\.mall\\.example";
    private static final String accsHostRegexPatthern = "^(acs|unitacs)\\.(m|wapa|waptest)\\.taobao\\.com";
    private static final String[] bgApiList = {
            "mtop.auks.mc.synconfig",
            "mtop.taobao.client.gethotpatchupdate",
            "mtop.taobao.wlc.location.fencecallback",
            "mtop.yamato.sync.getsyncdataversion",
    };

    public static boolean isHttpUrl(String url){
        if(url != null && url.length()>0){
            // Also true for "https" URLs, since only the prefix is compared.
            return url.startsWith("http");
        }
        return false;
    }

    public static boolean isHttpsUrl(String url){
        if(url != null && url.length()>0){
            return url.startsWith("https");
        }
        return false;
    }

    public static boolean isMtopHost(String host){
        // matches() requires the whole host to fit, so trailing text or a port fails. One optional
        // leading label is allowed, e.g. "x.api.m.mall.example".
        return host != null && host.matches(mtopHostRegexPattern);
    }

    /**
     * The first label must be exactly acs or unitacs, with no optional leading label as the mtop
     * pattern allows.
     */
    public static boolean isAccsHost(String host){
        return host != null && host.matches(accsHostRegexPatthern);
    }

    public static boolean isBackgroundApi(String url){
        // A URL counts as background if any listed name appears anywhere in it. Unlike the host
        // checks there is no null guard, so url must not be null.
        for(int i=0; i< bgApiList.length; i++){
            if(url.contains(bgApiList[i])){
                return true;
            }
        }
        return false;
    }

}
