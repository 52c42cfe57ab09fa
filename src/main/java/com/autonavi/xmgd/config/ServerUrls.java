/*
 * Holds the endpoint URLs as mutable static strings, which stay null until setServerType runs.
 * setServerType picks one of three host triples from the given server type, and setUrls appends a
 * fixed path to each host. Account, profile, verify-code, device and favorites endpoints use the
 * first host, the send-to-car and last-location endpoints use the second, and the weather forecast
 * uses the third. Any type other than DAILY or PRE_FORMAL, including null, falls into the last
 * branch.
 */
package com.autonavi.xmgd.config;

import com.autonavi.xmgd.dto.FactoryModeSeverType;

public final class ServerUrls {
    public static String verifyCodeUrl;
    public static String loginMobileUrl;
    public static String logoutUrl;
    public static String weatherForecastUrl;
    public static String userDeviceUrl;
    public static String sendToCarUrl;
    public static String profileUpdateUrl;
    public static String profileGetUrl;
    public static String favoritesUploadUrl;
    public static String favoritesDownloadUrl;
    public static String lastLocationUrl;

    public static void setServerType(FactoryModeSeverType serverType) {
        if (serverType == FactoryModeSeverType.DAILY) {
            setUrls("http://account-test.example", "http://car-dev.example", "http://geo-dev.example");
        } else if (serverType == FactoryModeSeverType.PRE_FORMAL) {
            setUrls("http://account-test.example", "http://car-test.example", "http://geo-test.example");
        } else {
            setUrls("https://account.example", "https://car.example", "https://geo.example");
        }
    }

    /**
     * Every call overwrites all eleven fields together, so switching the server type later
     * replaces every URL at once. Code that copied a URL string earlier keeps the old value.
     */
    private static void setUrls(String snsHost, String tickHost, String mapHost) {
        verifyCodeUrl = snsHost + "/ws/pp/verifycode/get/";
        loginMobileUrl = snsHost + "/ws/pp/account/login/mobile/";
        logoutUrl = snsHost + "/ws/pp/account/logout/";
        weatherForecastUrl = mapHost + "/ws/valueadded/weather/forecast/";
        userDeviceUrl = snsHost + "/ws/auth/user-device/";
        sendToCarUrl = tickHost + "/ws/tservice/send2car/poi";
        profileUpdateUrl = snsHost + "/ws/pp/account/profile/update/";
        profileGetUrl = snsHost + "/ws/pp/account/profile/get/";
        favoritesUploadUrl = snsHost + "/ws/archive/favorites/upload/";
        favoritesDownloadUrl = snsHost + "/ws/archive/favorites/download/";
        lastLocationUrl = tickHost + "/ws/tservice/location/getLast";
    }
}
