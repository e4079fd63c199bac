/*
 * Groups eleven configuration sections into one holder with plain getters and setters: nested
 * objects for icons, login options, welfare, position, real-name authentication, resource URLs,
 * env and netearn, plus an agreement URL string and a real-name mode switch. Object fields that
 * were never set stay null and isUseOldRealName defaults to false, so readers must handle a
 * missing section.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.authentication.AuthenticationInfo;
import com.calrarex.pay.pa.bean.WelfareInfo;

public class SdkConfigResponce {
    /**
     * Fields have package-private access, so other classes in com.calrarex.pay.pa.dto can read and
     * write them directly without going through the accessors.
     */
    ResourceIconResponse icon;
    JverificationLoginStatusInfo flash_login;
    WelfareInfo login_welfare;
    LocationInfo position_data;
    AuthenticationInfo realname_authentication;
    ResourceUrlResponse resource_url;
    ChuangLanShanYanBean shanyan;
    String user_agreement;//平台协议地址
    boolean isUseOldRealName;//true:原来弹窗直接查询三码是否三要素，false:认证+父母可见
    EvnBean env;
    NetEarnConfig netearn;//网赚相关

    /**
     * These accessors form the bean property useOldRealName, while the field itself is named
     * isUseOldRealName. Reflection that binds by field name and reflection that binds by accessor
     * therefore see different names for the same value.
     */
    public boolean isUseOldRealName() {
        return isUseOldRealName;
    }

    public void setUseOldRealName(boolean useOldRealName) {
        isUseOldRealName = useOldRealName;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
    }

    public LocationInfo getPosition_data() {
        return position_data;
    }

    public void setPosition_data(LocationInfo position_data) {
        this.position_data = position_data;
    }

    public ResourceUrlResponse getResource_url() {
        return resource_url;
    }

    public void setResource_url(ResourceUrlResponse resource_url) {
        this.resource_url = resource_url;
    }

    public ResourceIconResponse getIcon() {
        return icon;
    }

    public void setIcon(ResourceIconResponse icon) {
        this.icon = icon;
    }

    public JverificationLoginStatusInfo getFlash_login() {
        return flash_login;
    }

    public void setFlash_login(JverificationLoginStatusInfo flash_login) {
        this.flash_login = flash_login;
    }

    public WelfareInfo getLogin_welfare() {
        return login_welfare;
    }

    public void setLogin_welfare(WelfareInfo login_welfare) {
        this.login_welfare = login_welfare;
    }

    public AuthenticationInfo getRealname_authentication() {
        return realname_authentication;
    }

    public void setRealname_authentication(AuthenticationInfo realname_authentication) {
        this.realname_authentication = realname_authentication;
    }

    public ChuangLanShanYanBean getShanyan() {
        return shanyan;
    }

    public void setShanyan(ChuangLanShanYanBean shanyan) {
        this.shanyan = shanyan;
    }

    public EvnBean getEnv() {
        return env;
    }

    public void setEnv(EvnBean env) {
        this.env = env;
    }

    public NetEarnConfig getNetearn() {
        return netearn;
    }

    public void setNetearn(NetEarnConfig netearn) {
        this.netearn = netearn;
    }
}
