package com.calrarex.pay.pa.dto;

/**
 * Result of the old real-name check: aduit 2 means under age; close tells whether the dialog may
 * close.
 */
public class AutienticationResponse {
    private int aduit;
    private int age;
    private boolean close;
    private String content;

    public int getAduit() {
        return aduit;
    }

    public int getAge() {
        return age;
    }

    public boolean isClose() {
        return close;
    }

    public String getContent() {
        return content;
    }
}
