/*
 * Holds a status code as an int and a birthday as a string with plain accessors; an unset status
 * reads as 0.
 */
package com.calrarex.pay.pa.dto;

public class RealNameStatus {
    private int realNameStatus;
    private String birthday;

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
