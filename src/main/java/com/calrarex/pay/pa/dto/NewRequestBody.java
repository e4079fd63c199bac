/*
 * Builds JSON request bodies as strings. getBaseJson produces the common envelope, and
 * getRealNameAuthJson adds an args object holding idCard and name. Both take appKey, token and
 * userId from PPayCenter at call time rather than from this object's fields, so only idCard and
 * name need to be set on the instance.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.business.PPayCenter;

import org.json.JSONObject;

public class NewRequestBody {
    private String appKey;

    private String platform;

    private String token;

    private int userId;

    private String idCard;

    private String name;

    /**
     * platform is always "android". token and userId are added only when PPayCenter.getUserInfo()
     * is not null, so without user info the body carries just appKey and platform. Any exception
     * ends in an empty string, so an empty result marks a failed build.
     */
    public String getBaseJson(){
        try {
            JSONObject object = new JSONObject();
            object.put("appKey", PPayCenter.getAppKey());
            object.put("platform", "android");
            if(PPayCenter.getUserInfo() != null){
                object.put("token", PPayCenter.getUserInfo().getToken());
                object.put("userId", PPayCenter.getUserInfo().getUid());
            }
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getRealNameAuthJson(){
        try {
            JSONObject object = new JSONObject();
            object.put("appKey", PPayCenter.getAppKey());
            object.put("platform", "android");
            if(PPayCenter.getUserInfo() != null){
                object.put("token", PPayCenter.getUserInfo().getToken());
                object.put("userId", PPayCenter.getUserInfo().getUid());
            }
            
            JSONObject argsObject = new JSONObject();
            // org.json drops a key whose value is null, so an unset idCard or name is left out of
            // args rather than sent as null.
            argsObject.put("idCard", idCard);
            argsObject.put("name", name);
            
            object.put("args",argsObject);

            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
