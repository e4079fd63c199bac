/*
 * Pulls the resultStatus value out of a raw result text and ignores the other parts.
 */
package com.calrarex.pay.pa.dto;

/**
 * Result text of an Alipay payment: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;

    public String getResultStatus() {
        return resultStatus;
    }

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        for (String param : rawResult.split(";")) {
            if (param.startsWith("resultStatus")) {
                // For "resultStatus={9000}", the value starts after "={" at index 14 and ends
                // before the last "}" at index 18, giving "9000".
                resultStatus = param.substring(param.indexOf("={") + 2, param.lastIndexOf("}"));
            }
        }
    }
}
