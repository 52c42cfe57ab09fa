package anet.channel.e;

/**
 * Makes URLs usable.
 */
public class t {

    private static final t INSTANCE = new t();

    public static t a() {
        return INSTANCE;
    }

    /**
     * A scheme-relative URL ("//host/path") made absolute over http; null for a URL that needs
     * nothing.
     */
    public String a(String url) {
        return url != null && url.startsWith("//") ? "http:" + url : null;
    }
}
