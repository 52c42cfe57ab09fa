/*
 * Builds an uppercase MD5-based signature over selected request parameters and a secret string.
 */
package com.autonavi.xmgd.crypto;

import com.autonavi.xmgd.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class RequestSigner {

    private static final String DEFAULT_SIGN_TOKEN = "YOUR_SIGN_SECRET";

    public static String sign(String[] fields, Map<String, String> params)
            throws UnsupportedEncodingException {
        return signWithSecret(fields, params, DEFAULT_SIGN_TOKEN);
    }

    /**
     * Concatenates the values of fields in array order, using an empty string for a missing key,
     * then appends "@" and the secret. For example, fields {"a","b"} with a=1 and no b hash "1@"
     * followed by the secret. Field names are not part of the hashed input.
     */
    public static String signWithSecret(String[] fields,
            Map<String, String> params, String secret)
            throws UnsupportedEncodingException {
        StringBuilder input = new StringBuilder();
        for (String field : fields) {
            String value = params.get(field);
            if (value == null) {
                value = "";
            }
            input.append(value);
        }
        input.append("@").append(secret);

        return DeviceUtil.md5(input.toString().getBytes("utf-8")).toUpperCase();
    }
}
