/*
 * Configures one popup dialog as shown by GameProcessManager.showPopuDialog: image, main and sub
 * text, button label, close-button visibility, event tags for both buttons and optional welfare
 * info. certification_config nests another PrefectGuide, so a chain of dialogs can be described,
 * and showPopuDialog follows one link per button click.
 */
package com.calrarex.pay.pa.bean;

public class PrefectGuide {
    String img;
    String text;
    String sub_text;//副文案里直接返回“\n”这样的文本,要避免转成了“\\n”
    String btn_text;
    String btn_event;// 点击按钮后执行的事件
    boolean close_btn;// 是否显示关闭按钮
    String close_btn_event;// 点击关闭按钮后执行的事件
    int pop_window_time;
    /**
     * Set by GameProcessManager from the current user just before the centre dialog is shown.
     */
    String uid;
    String token;
    /**
     * A non-null welfare changes how showPopuDialog treats btn_event: close then dismisses, and
     * other non-crash tags dismiss and open certification_config.
     */
    WelfareInfo welfare;
    PrefectGuide certification_config;//某些情况下点击弹框确定之后会去展现实名认证或者完善信息弹框；
	String show_type;// 显示类型

	public String getClose_btn_event() {
		return close_btn_event;
	}

	public void setClose_btn_event(String close_btn_event) {
		this.close_btn_event = close_btn_event;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public PrefectGuide getCertification_config() {
		return certification_config;
	}

	public void setCertification_config(PrefectGuide certification_config) {
		this.certification_config = certification_config;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public String getImg() {
		return img;
	}

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Needs sub_text set, or replace throws NullPointerException; a value holding a backslash
     * followed by n comes back with a newline in its place.
     */
    public String getSub_text() {
    	// 将本地的文本反转义 \\n 为 换行符
        return sub_text.replace("\\n", "\n");
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }

    public int getPop_window_time() {
        return pop_window_time;
    }

    public void setPop_window_time(int pop_window_time) {
        this.pop_window_time = pop_window_time;
    }

	public WelfareInfo getWelfare() {
		return welfare;
	}

	public void setWelfare(WelfareInfo welfare) {
		this.welfare = welfare;
	}

	public String getBtn_text() {
		return btn_text;
	}

	public void setBtn_text(String btn_text) {
		this.btn_text = btn_text;
	}

	public boolean isClose_btn() {
		return close_btn;
	}

	public void setClose_btn(boolean close_btn) {
		this.close_btn = close_btn;
	}

	public String getBtn_event() {
		return btn_event;
	}

	public void setBtn_event(String btn_event) {
		this.btn_event = btn_event;
	}
}
