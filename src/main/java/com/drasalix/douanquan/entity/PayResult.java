package com.drasalix.douanquan.entity;

import android.text.TextUtils;

/**
 * 支付宝支付结果
 * <p>
 * Parses the text PayTask.pay returns, e.g.
 * {@code resultStatus={9000};memo={...};result={...}}. Each part is "key={value}"; the parts are
 * separated by ";". 9000 means paid, 8000 means the payment is being confirmed.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last "}" of the part.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
