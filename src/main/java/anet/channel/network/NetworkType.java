/*
 * Network kinds seen by NetworkMonitor, with helpers that group them: GPRS, CDMA and EDGE are 2G;
 * those plus G3 and G4 are mobile; WIFI stands alone. NONE and NO belong to no group. getLabel
 * gives "2G", "3G" or "4G" for cellular types and the enum name otherwise, e.g. "WIFI".
 */
package anet.channel.network;

public enum NetworkType {
    NONE, NO,
    /* Mobile Cellular Network */
    GPRS, CDMA, EDGE, G3, G4,
    /* WIFI Network */
    WIFI;

    /**
     * 是否是2G网络
     */
    public boolean isCellular2G() {
        return this == GPRS || this == CDMA || this == EDGE;
    }

    public boolean isMobile() {
        return isCellular2G() || this == G4 || this == G3;
    }


    public boolean isWifi() {
        return this == WIFI;
    }


    public String getLabel() {
        return isCellular2G() ? "2G"
                : (this == G3 ? "3G"
                : (this == G4 ? "4G"
                : toString()));
    }
}
