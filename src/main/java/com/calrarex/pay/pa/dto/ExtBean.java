package com.calrarex.pay.pa.dto;

/**
 * Where a forum page was opened from; sent back with its requests.
 */
public class ExtBean {
    private String from;
    private String position;

    public String getFrom() {
        return from;
    }

    public String getPosition() {
        return position;
    }
}
