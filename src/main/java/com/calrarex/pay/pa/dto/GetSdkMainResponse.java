/*
 * Holds a success flag and a list of tab beans; the list is returned itself and may be null.
 */
package com.calrarex.pay.pa.dto;

import java.util.List;

/**
 * The user-centre tabs.
 */
public class GetSdkMainResponse {
    private boolean is_success;
    private List<SdkMainBean> user_info;

    public boolean isIs_success() {
        return is_success;
    }

    public List<SdkMainBean> getUser_info() {
        return user_info;
    }
}
