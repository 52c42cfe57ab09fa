package mtopsdk.mtop.cache.domain;

/**
 * One API's cache settings.
 */
public class ApiCacheDo {

    /** Whether a call of the API made with no network is queued and sent when the network returns. */
    public boolean offlineOp;
}
