package com.drasalix.douanquan.common.util.security.sign;

import com.sina.weibo.sdk.utils.MD5;

import java.util.List;
import java.util.Map;

/**
 * Signs request parameters: the secret, then every key and value in the map's order (leaving out
 * the ignored keys), then the secret again, hashed with MD5.
 */
public class SignUtils {

    public static String signUseMD5(Map<String, String> params, List<String> ignoreKeys, String secret, boolean upperCase) {
        StringBuilder text = new StringBuilder(secret);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (ignoreKeys == null || !ignoreKeys.contains(entry.getKey())) {
                text.append(entry.getKey()).append(entry.getValue());
            }
        }
        text.append(secret);
        String sign = MD5.hexdigest(text.toString());
        return upperCase ? sign.toUpperCase() : sign;
    }
}
