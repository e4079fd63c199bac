package com.calrarex.pay.pa.dto;

/**
 * Server environment, shown in a toast when display is set.
 */
public class EvnBean {
    private boolean display;
    private String ip;
    private String label;

    public boolean isDisplay() {
        return display;
    }

    public String getIp() {
        return ip;
    }

    public String getLabel() {
        return label;
    }
}
