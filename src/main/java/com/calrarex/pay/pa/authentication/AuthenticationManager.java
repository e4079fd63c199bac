/*
 * Keeps one process-wide instance that stores the current authentication flags, location info and
 * welfare info between calls. getAuthenticationInfo never returns null: if nothing is stored,
 * including after setAuthenticationInfo(null), it creates and keeps a fresh AuthenticationInfo
 * with login_certification and close set to false.
 */
package com.calrarex.pay.pa.authentication;

import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.dto.LocationInfo;

public class AuthenticationManager {
    private static AuthenticationManager manager;
    AuthenticationInfo authenticationInfo;
    LocationInfo locationInfo;
    WelfareInfo welfareInfo;

    private AuthenticationManager() {
    }

    /**
     * Creates the instance on the first call; every later call returns the same one, so all
     * callers share its stored values.
     */
    public static AuthenticationManager getInstance() {

        if (manager == null) {

            manager = new AuthenticationManager();
        }
        return manager;
    }



    public void setAuthenticationInfo(AuthenticationInfo authenticationInfo){
        this.authenticationInfo= authenticationInfo;


    }
    public AuthenticationInfo getAuthenticationInfo(){

        if(authenticationInfo==null){
            authenticationInfo = new AuthenticationInfo();
            authenticationInfo.setLogin_certification(false);
            authenticationInfo.setClose(false);
        }

        return authenticationInfo;
    }

    public void setWelfareInfo(WelfareInfo info){
        welfareInfo = info;

    }

    public WelfareInfo getWelfareInfo(){
        return welfareInfo;

    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
