/*
 * Describes one tab. Its type, name, icon and action can be both read and set, while the tab and
 * drawer icons have getters only, so callers cannot change them and they keep whatever was filled
 * in reflectively.
 */
package com.calrarex.pay.pa.dto;

/**
 * A user-centre tab: type predefine or customize, the icon name, and the action that opens it.
 */
public class SdkMainBean {
    private String type;
    private String name;
    private String icon;
    private String action;
    /**
     * Four icon names, clicked and unclicked, for the tab and for the drawer; each reads null when
     * not filled.
     */
    private String no_click_tab_icon;
    private String click_tab_icon;
    private String no_click_drawer_icon;
    private String click_drawer_icon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNo_click_tab_icon() {
        return no_click_tab_icon;
    }

    public String getClick_tab_icon() {
        return click_tab_icon;
    }

    public String getNo_click_drawer_icon() {
        return no_click_drawer_icon;
    }

    public String getClick_drawer_icon() {
        return click_drawer_icon;
    }
}
