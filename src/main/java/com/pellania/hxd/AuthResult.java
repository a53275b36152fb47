/*
 * Unpacks the map that Alipay's authV2 returns. resultStatus and result are copied as they are,
 * then result is split into key=value pairs and only result_code and auth_code are kept. A null
 * map or a missing result leaves the later fields null.
 */
package com.pellania.hxd;

import java.util.Map;

/**
 * The result map of Alipay's authV2; result_code and auth_code come from the "k=v&k=v" result
 * string, with their quotes stripped when removeBrackets is set.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Example: result_code="200"&auth_code="abc" with removeBrackets gives resultCode 200 and
        // authCode abc, while without it the quotes stay. A repeated key keeps its last value.
        for (String pair : result.split("&")) {
            // Splitting at the first '=' only lets a value itself contain '='. A pair with no '='
            // is skipped.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value = pair.substring(i + 1);
            // The length check keeps a lone quote character, which both starts and ends with a
            // quote, from reaching substring(1, 0), which would throw.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
