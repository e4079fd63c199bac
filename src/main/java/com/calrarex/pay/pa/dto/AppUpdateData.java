/*
 * Update reply read through getters only. The numbers and flags that decide whether and how to
 * update arrive as text, except game_upgrade_type.
 */
package com.calrarex.pay.pa.dto;

/**
 * Update reply. sdk_version is a version code as text; upgrade_prompt 1 makes the update forced.
 */
public class AppUpdateData {
    /**
     * The only int field; every other value here is a String.
     */
    private int game_upgrade_type;
    private String sdk_package;
    /**
     * A version code held as text. It must be parsed to an int before comparing against the
     * installed code; a plain string comparison would rank "9" above "10".
     */
    private String sdk_version;
    private String upgrade_title;
    private String upgrade_content;
    /**
     * Held as text, so a forced-update check compares against the string "1", not the number.
     */
    private String upgrade_prompt;
    private String upgrade_but;
    private String upgrade_url;

    public int getGame_upgrade_type() {
        return game_upgrade_type;
    }

    public String getSdk_package() {
        return sdk_package;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getUpgrade_title() {
        return upgrade_title;
    }

    public String getUpgrade_content() {
        return upgrade_content;
    }

    public String getUpgrade_prompt() {
        return upgrade_prompt;
    }

    public String getUpgrade_but() {
        return upgrade_but;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }
}
