/*
 * Null-tolerant string tests and key building used across the SDK, all static with no state.
 */
package mtopsdk.common.util;

/**
 * String checks and the SDK's composite keys.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // E.g. " " is blank but not empty, since isEmpty counts characters and this trims first.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * The pieces of str between the matches of the regex, or null for a blank str.
     */
    public static String[] splitString(String str, String regex) {
        // String.split drops trailing empty pieces: "a,b,," split on "," gives ["a", "b"].
        return isBlank(str) ? null : str.split(regex);
    }

    /**
     * The parts joined with "$" in lower case, e.g. ("4097", "0", "Api.Example") gives
     * "4097$0$api.example"; null parts are left out.
     */
    public static String concatStr2LowerCase(String... parts) {
        StringBuilder key = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                // The separator goes in only once key has text, so leading empty parts vanish:
                // ("", "b") gives "b", but ("a", "", "b") gives "a$$b".
                if (key.length() > 0) {
                    key.append('$');
                }
                key.append(part.toLowerCase());
            }
        }
        return key.toString();
    }
}
