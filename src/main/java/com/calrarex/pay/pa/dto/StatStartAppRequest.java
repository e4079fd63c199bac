package com.calrarex.pay.pa.dto;

import java.util.Map;

/**
 * A statistic event posted as JSON: its model type and its arguments.
 */
public class StatStartAppRequest {
    private String modeltype;
    private Map<String, String> args;

    public StatStartAppRequest(String modeltype, Map<String, String> args) {
        this.modeltype = modeltype;
        this.args = args;
    }
}
