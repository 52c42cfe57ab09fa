/*
 * Converts a hex string into bytes, two characters per byte, accepting either letter case.
 */
package anetwork.channel.util;

public class HexUtil {
    private static byte charToByte(char c) {
        return (byte) ("0123456789ABCDEF".indexOf(c));
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // For "a5", upper-casing gives "A5", so 10<<4 | 5 = 0xA5. An odd trailing character is
            // dropped, so five characters give two bytes.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }
}
