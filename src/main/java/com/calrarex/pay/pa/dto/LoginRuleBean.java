/*
 * Plain holder for login rule settings: a birthday string, two integer flags, and two parallel
 * groups of guide text (title, content, button text and URL), one for play and one for pay. It
 * does no parsing or checking.
 */
package com.calrarex.pay.pa.dto;

public class LoginRuleBean {
    /**
     * Kept as raw text; no date format is enforced here.
     */
    private String birthday;
    private int autonym;
    /**
     * Starts at 2 on every new instance and stays 2 until it is set; autonym, by contrast, starts
     * at 0.
     */
    private int play_game = 2;
    /**
     * Has the same default of 2 as play_game but is kept independently of it.
     */
    private int pay_game = 2;
    /**
     * The play_guide_* and pay_guide_* fields mirror each other one for one. Each is stored and
     * returned unchanged and is null when never set.
     */
    private String play_guide_title;
    private String play_guide_content;
    private String play_guide_btn_copywriting;
    private String play_guide_url;
    private String pay_guide_title;
    private String pay_guide_content;
    private String pay_guide_btn_copywriting;
    private String pay_guide_url;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAutonym() {
        return autonym;
    }

    public void setAutonym(int autonym) {
        this.autonym = autonym;
    }

    public int getPlay_game() {
        return play_game;
    }

    public void setPlay_game(int play_game) {
        this.play_game = play_game;
    }

    public int getPay_game() {
        return pay_game;
    }

    public void setPay_game(int pay_game) {
        this.pay_game = pay_game;
    }

    public String getPlay_guide_title() {
        return play_guide_title;
    }

    public void setPlay_guide_title(String play_guide_title) {
        this.play_guide_title = play_guide_title;
    }

    public String getPlay_guide_content() {
        return play_guide_content;
    }

    public void setPlay_guide_content(String play_guide_content) {
        this.play_guide_content = play_guide_content;
    }

    public String getPlay_guide_btn_copywriting() {
        return play_guide_btn_copywriting;
    }

    public void setPlay_guide_btn_copywriting(String play_guide_btn_copywriting) {
        this.play_guide_btn_copywriting = play_guide_btn_copywriting;
    }

    public String getPlay_guide_url() {
        return play_guide_url;
    }

    public void setPlay_guide_url(String play_guide_url) {
        this.play_guide_url = play_guide_url;
    }

    public String getPay_guide_title() {
        return pay_guide_title;
    }

    public void setPay_guide_title(String pay_guide_title) {
        this.pay_guide_title = pay_guide_title;
    }

    public String getPay_guide_content() {
        return pay_guide_content;
    }

    public void setPay_guide_content(String pay_guide_content) {
        this.pay_guide_content = pay_guide_content;
    }

    public String getPay_guide_btn_copywriting() {
        return pay_guide_btn_copywriting;
    }

    public void setPay_guide_btn_copywriting(String pay_guide_btn_copywriting) {
        this.pay_guide_btn_copywriting = pay_guide_btn_copywriting;
    }

    public String getPay_guide_url() {
        return pay_guide_url;
    }

    public void setPay_guide_url(String pay_guide_url) {
        this.pay_guide_url = pay_guide_url;
    }
}
