/*
 * Stores the SDK's login, account, buoy, pay channel and first-run flags in one private
 * SharedPreferences file. getInstance builds a new wrapper on each call, but every wrapper and the
 * static helpers read the same file, so a value written through one is seen by all. Strings
 * default to "", flags and numbers to the defaults in their getters, and objects go through
 * JsonMapper, so a missing or unreadable object comes back as null.
 */
package com.calrarex.pay.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * The SDK's own SharedPreferences. Each getter reads the key its setter writes; objects are kept
 * as JSON.
 */
public class PrefUtil {

    /**
     * Renaming this file name leaves everything stored under the old name unread.
     */
    private static final String PREF_NAME = "papasdk_pref";

    /**
     * Kept only for getUid, which reads the account through AccountUtil.
     */
    private final Context context;
    private final SharedPreferences sp;

    private PrefUtil(Context context) {
        this.context = context;
        sp = getPref(context);
    }

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PrefUtil getInstance(Context context) {
        // No caching: each call wraps the context anew, which is cheap because
        // getSharedPreferences returns the same preferences object for the same name within a
        // process.
        return new PrefUtil(context);
    }

    private String get(String key) {
        // The default "" means every string getter built on get returns "" for a key that was
        // never written.
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        // apply updates the in-memory values at once, so a following get sees the new value, and
        // writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    private void putJson(String key, Object value) {
        // Gson writes a null value as the text null, which reads back as null.
        put(key, JsonMapper.getInstance().toJson(value));
    }

    public String getString(String key, String defaultValue) {
        // Unlike get, the caller chooses the value returned for a missing key.
        return sp.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    /** The logged-in account, encrypted (AccountUtil). */
    public String getAccountData() {
        return get("account_data");
    }

    public void setAccountData(String data) {
        put("account_data", data);
    }

    /** The uid of the logged-in account, 0 when there is none. */
    public int getUid() {
        // The uid is held as text by AccountUtil and parsed here; Integer.parseInt throws
        // NumberFormatException for text that is not a whole number.
        return Integer.parseInt(AccountUtil.getInstance(context).getUid());
    }

    public String getUserLocalIcon() {
        return get("user_local_icon");
    }

    public void setUserLocalIcon(String icon) {
        put("user_local_icon", icon);
    }

    public boolean isShowPapaGift() {
        // True until setShowPapaGift(false) is stored.
        return sp.getBoolean("show_papa_gift", true);
    }

    public void setShowPapaGift(boolean show) {
        sp.edit().putBoolean("show_papa_gift", show).apply();
    }

    /** Accounts used on this device, by account name; null when none was stored. */
    public Map<String, AccountBean> getAllAccountHistory() {
        // The anonymous TypeToken subclass carries the generic type, so Gson builds AccountBean
        // values rather than plain maps.
        return JsonMapper.getInstance().fromJson(get("all_account_history"), new TypeToken<Map<String, AccountBean>>() {
        }.getType());
    }

    public void setAllAccountHistory(Map<String, AccountBean> accounts) {
        putJson("all_account_history", accounts);
    }

    /** Accounts registered on this device, by uid; null when none was stored. */
    public Map<String, AccountBean> getAllAccount() {
        return JsonMapper.getInstance().fromJson(get("all_account"), new TypeToken<Map<String, AccountBean>>() {
        }.getType());
    }

    public void setAllAccount(Map<String, AccountBean> accounts) {
        putJson("all_account", accounts);
    }

    public AccountBean getLastAccount() {
        // Null both when no last account was saved and when the stored text cannot be parsed.
        return JsonMapper.getInstance().fromJson(get("last_account"), AccountBean.class);
    }

    public void setLastAccount(AccountBean account) {
        putJson("last_account", account);
    }

    public boolean getAutoLogin() {
        // Auto login stays on until it is explicitly switched off.
        return sp.getBoolean("auto_login", true);
    }

    public void setAutoLogin(boolean autoLogin) {
        sp.edit().putBoolean("auto_login", autoLogin).apply();
    }

    public BuoyBean getBuoy() {
        // Same null rules as getLastAccount.
        return JsonMapper.getInstance().fromJson(get("buoy"), BuoyBean.class);
    }

    public void setBuoy(BuoyBean buoy) {
        putJson("buoy", buoy);
    }

    /** True when the buoy has any unread count. */
    public boolean isShowUnreadIcon(BuoyBean buoy) {
        // A null buoy gives false; counts of zero or below are read as nothing unread.
        return buoy != null && (buoy.getMessage() > 0 || buoy.getAccount() > 0 || buoy.getGift() > 0
                || buoy.getForum() > 0 || buoy.getCustomer() > 0);
    }

    /** True when the stored buoy has an unread count for the tab icon (message, account, gift, forum, customer). */
    public boolean isShowUnreadIcon(String icon) {
        // Reads the stored buoy on every call, so it reflects the last setBuoy; an icon name
        // outside the five below gives false.
        BuoyBean buoy = getBuoy();
        if (buoy == null || icon == null) {
            return false;
        }
        if (icon.equals("message")) {
            return buoy.getMessage() > 0;
        } else if (icon.equals("account")) {
            return buoy.getAccount() > 0;
        } else if (icon.equals("gift")) {
            return buoy.getGift() > 0;
        } else if (icon.equals("forum")) {
            return buoy.getForum() > 0;
        } else if (icon.equals("customer")) {
            return buoy.getCustomer() > 0;
        }
        return false;
    }

    public static String getUnread_count(Context context) {
        // Static and string-typed: callable with only a Context, defaults to "0", and shares the
        // file with the instance methods.
        return getPref(context).getString("unread_count", "0");
    }

    public static void setUnread_count(Context context, String count) {
        getPref(context).edit().putString("unread_count", count).apply();
    }

    public static String getAd(Context context) {
        // "" when nothing is stored under ad.
        return getPref(context).getString("ad", "");
    }

    /** The user centre tabs; null when none was stored. */
    public List<SdkMainBean> getSdkMain() {
        // Same TypeToken approach as the account maps, giving a typed list of SdkMainBean.
        return JsonMapper.getInstance().fromJson(get("sdk_main"), new TypeToken<List<SdkMainBean>>() {
        }.getType());
    }

    public void setSdkMain(List<SdkMainBean> list) {
        putJson("sdk_main", list);
    }

    public String getPayType() {
        // The chosen pay type text, "" when none was stored.
        return get("pay_type");
    }

    public void putPayType(String payType) {
        put("pay_type", payType);
    }

    public int getWechatPaytype() {
        // Each of the three pay type ints defaults to 0 when never stored.
        return sp.getInt("wechat_pay_type", 0);
    }

    public void putWechatPayType(int type) {
        sp.edit().putInt("wechat_pay_type", type).apply();
    }

    public int getAliPaytype() {
        return sp.getInt("ali_pay_type", 0);
    }

    public void putAliPayType(int type) {
        sp.edit().putInt("ali_pay_type", type).apply();
    }

    public int getunionPayType() {
        return sp.getInt("union_pay_type", 0);
    }

    public void putunionPayType(int type) {
        sp.edit().putInt("union_pay_type", type).apply();
    }

    public String getAliPayH5() {
        return get("ali_pay_h5");
    }

    public void putAliPayH5(String url) {
        put("ali_pay_h5", url);
    }

    public String getWeichatH5() {
        return get("weichat_h5");
    }

    public void putWeichatH5(String url) {
        put("weichat_h5", url);
    }

    public String getjdpayH5() {
        return get("jdpay_h5");
    }

    public void putjdpayH5(String url) {
        put("jdpay_h5", url);
    }

    public String getunionPayH5() {
        return get("union_pay_h5");
    }

    public void putunionPayH5(String url) {
        put("union_pay_h5", url);
    }

    public String getXwhfH5() {
        return get("xwhf_h5");
    }

    public void putXwhfH5(String url) {
        put("xwhf_h5", url);
    }

    public String getPayAdverInfo() {
        return get("pay_adver_info");
    }

    public void putPayAdverInfo(String info) {
        put("pay_adver_info", info);
    }

    public String getResourceUrl() {
        return get("resource_url");
    }

    public void putResourceUrl(String info) {
        put("resource_url", info);
    }

    public String getResourceIcon() {
        return get("resource_icon");
    }

    public void putResourceIcon(String icon) {
        put("resource_icon", icon);
    }

    public String getRoleInfo() {
        return get("role_info");
    }

    public void putRoleInfo(String roleInfo) {
        put("role_info", roleInfo);
    }

    public String getUserRoleInfo() {
        return get("user_role_info");
    }

    public void setUserRoleInfo(String roleInfo) {
        put("user_role_info", roleInfo);
    }

    public boolean getPapaFirstInit() {
        // True until setPapaFirstInit(false) records that the first start has passed.
        return sp.getBoolean("papa_first_init", true);
    }

    public void setPapaFirstInit(boolean first) {
        sp.edit().putBoolean("papa_first_init", first).apply();
    }

    public boolean getPapaNoticeFirst() {
        // Likewise true until the notice is marked seen with false.
        return sp.getBoolean("papa_notice_first", true);
    }

    public void setPapaNoticeFirst(boolean first) {
        sp.edit().putBoolean("papa_notice_first", first).apply();
    }

    public boolean isSubmitActivate() {
        // False when the key has never been stored.
        return sp.getBoolean("submit_activate", false);
    }
}
