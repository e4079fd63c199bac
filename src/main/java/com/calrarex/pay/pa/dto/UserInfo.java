/*
 * Holds user account data with plain accessors: ids, account, balance, level and experience, token
 * and password, text fields such as title, content and button_title, and nested rule, welfare,
 * buoy, message and ad objects. getAccountBean converts it into an AccountBean. Numeric profile
 * values are held as strings and are parsed to int only during that conversion. Because the class
 * is Serializable, Java serialization of an instance also needs every non-null nested object it
 * holds to be serializable.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping fields changes that value, and instances serialized before the change will then fail
 * to deserialize.
 */
public class UserInfo implements Serializable {

    private String uid;
    private String account;
    private String papaMoney;
    private String registerTime;
    private String avatarSrc;
    private int gender;
    private String token;
    private String level;
    private String exp;
    private String surplusExp;
    private String code;
    private String time;
    private String businessid;
    private String password;
    private String bbs_id;
    private String mobile;
    /**
     * getSdk_main returns the stored list itself, so changes made through it alter this UserInfo.
     */
    private List<SdkMainBean> sdk_main;
    private BuoyBean buoy;
    private String login_num;
    private String title;
    private String content;
    private String url;
    private String is_test;
    /**
     * status is a boxed Boolean, so besides true and false it is null when never set, and unboxing
     * that null throws NullPointerException.
     */
    private Boolean status;
    private String download_url;
    private String button_title;
    private Msg msg;
    private String unread_count;
    /**
     * account_type defaults to 0 when never set, and getAccountBean copies it unchanged.
     */
    private int account_type;
    /**
     * fromPhone defaults to false and phoneCode to "", so getAccountBean passes an empty string
     * rather than null when they were never set.
     */
    private boolean fromPhone = false;
    private String phoneCode = "";
    private LoginRuleBean rule;
    private LoginAd login_ad;//登录红包开关
    private LoginWelfareInfo certification;
    public LoginWelfareInfo getCertification() {
        return certification;
    }

    public void setCertification(LoginWelfareInfo certification) {
        this.certification = certification;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public boolean isFromPhone() {
        return fromPhone;
    }

    public void setFromPhone(boolean fromPhone) {
        this.fromPhone = fromPhone;
    }



    public LoginRuleBean getRule() {
        return rule;
    }

    public void setRule(LoginRuleBean rule) {
        this.rule = rule;
    }

    public LoginAd getLogin_ad() {
        return login_ad;
    }

    public void setLogin_ad(LoginAd login_ad) {
        this.login_ad = login_ad;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    /**
     * 未读消息
     *
     * @return
     */
    public String getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(String unread_count) {
        this.unread_count = unread_count;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public String getButton_title() {
        return button_title;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_test() {
        return is_test;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public BuoyBean getBuoy() {
        return buoy;
    }

    public void setBuoy(BuoyBean buoy) {
        this.buoy = buoy;
    }

    /**
     * Copies fields onto a fresh AccountBean. uid, level and papaMoney are parsed with
     * Integer.parseInt only when non-empty, so an empty value leaves the bean's own field as it
     * was. A value that is not a whole number within int range, such as "12.5" or "3000000000",
     * throws NumberFormatException and no bean is returned. For example, uid "1001" and level "5"
     * give setUid(1001) and setLevel(5).
     */
    public AccountBean getAccountBean() {
        AccountBean accountBean = new AccountBean();
        // The account string fills both userName and account on the bean.
        accountBean.setUserName(this.getAccount());
        // This current-millis value stays only when registerTime is empty; a non-empty
        // registerTime replaces it further down. That string must fit in an int, so a millisecond
        // count above Integer.MAX_VALUE makes parseInt throw.
        accountBean.setRegisterTime(System.currentTimeMillis());
        accountBean.setGameName("");
        String uidStr = this.getUid();
        if (StringUtils.isNotEmpty(uidStr)) {
            accountBean.setUid(Integer.parseInt(uidStr));
        }
        accountBean.setGender(this.getGender());
        accountBean.setAccount(this.getAccount());
        accountBean.setAvatarSrc(this.getAvatarSrc());
        accountBean.setExp(this.getExp());
        String levelStr = this.getLevel();
        if (StringUtils.isNotEmpty(levelStr)) {
            accountBean.setLevel(Integer.parseInt(levelStr));
        }
        String papaMoneyStr = this.getPapaMoney();
        if (StringUtils.isNotEmpty(papaMoneyStr)) {
            accountBean.setPapaMoney(Integer.parseInt(papaMoneyStr));
        }
        String registerTimeStr = this.getRegisterTime();
        if (StringUtils.isNotEmpty(registerTimeStr)) {
            accountBean.setRegisterTime(Integer.parseInt(registerTimeStr));
        }
        accountBean.setToken(this.getToken());
        accountBean.setSurplusExp(this.getSurplusExp());
        accountBean.setPass(this.getPassword());
        accountBean.setMobile(this.getMobile());
        accountBean.setAccount_type(this.getAccount_type());
        // The nested rule object is stored as JSON text made by JsonMapper, so AccountBean keeps a
        // string rather than a LoginRuleBean.
        accountBean.setRule(JsonMapper.getInstance().toJson(rule));

        accountBean.setFromPhone(this.fromPhone);

        accountBean.setPhoneCode(this.phoneCode);
        return accountBean;
    }

    public String getLogin_num() {
        return login_num;
    }

    public void setLogin_num(String login_num) {
        this.login_num = login_num;
    }

    public String getBbs_id() {
        return bbs_id;
    }

    public void setBbs_id(String bbs_id) {
        this.bbs_id = bbs_id;
    }

    public List<SdkMainBean> getSdk_main() {
        return sdk_main;
    }

    public void setSdk_main(List<SdkMainBean> sdk_main) {
        this.sdk_main = sdk_main;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPapaMoney() {
        return papaMoney;
    }

    public void setPapaMoney(String papaMoney) {
        this.papaMoney = papaMoney;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getAvatarSrc() {
        return avatarSrc;
    }

    public void setAvatarSrc(String avatarSrc) {
        this.avatarSrc = avatarSrc;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSurplusExp() {
        return surplusExp;
    }

    public void setSurplusExp(String surplusExp) {
        this.surplusExp = surplusExp;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Covers the fields from uid through unread_count, and nested objects print through their own
     * toString. account_type, fromPhone, phoneCode, rule, login_ad and certification do not
     * appear.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", account='" + account + '\'' +
                ", papaMoney='" + papaMoney + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", avatarSrc='" + avatarSrc + '\'' +
                ", gender=" + gender +
                ", token='" + token + '\'' +
                ", level='" + level + '\'' +
                ", exp='" + exp + '\'' +
                ", surplusExp='" + surplusExp + '\'' +
                ", code='" + code + '\'' +
                ", time='" + time + '\'' +
                ", businessid='" + businessid + '\'' +
                ", password='" + password + '\'' +
                ", bbs_id='" + bbs_id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sdk_main=" + sdk_main +
                ", buoy=" + buoy +
                ", login_num='" + login_num + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", is_test='" + is_test + '\'' +
                ", status=" + status +
                ", download_url='" + download_url + '\'' +
                ", button_title='" + button_title + '\'' +
                ", msg=" + msg +
                ", unread_count='" + unread_count + '\'' +
                '}';
    }
}
