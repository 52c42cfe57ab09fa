package anet.channel;

/**
 * Makes URLs usable.
 */
public class UrlSchemeFixer {

    private static final UrlSchemeFixer INSTANCE = new UrlSchemeFixer();

    public static UrlSchemeFixer getInstance() {
        return INSTANCE;
    }

    /**
     * A scheme-relative URL ("//host/path") made absolute over http; null for a URL that needs
     * nothing.
     */
    public String fixScheme(String url) {
        return url != null && url.startsWith("//") ? "http:" + url : null;
    }
}
