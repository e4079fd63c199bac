/*
 * Holds the app key, device id, version and error text of one report. With setters only and no
 * getters, its fields can be read only reflectively.
 */
package com.calrarex.pay.pa.dto;

/**
 * An error report sent to the server.
 */
public class PAPAErrorDto {
    private String app_key;
    private String imei;
    private String version;
    private String error;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setError(String error) {
        this.error = error;
    }
}
