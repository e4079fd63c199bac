/*
 * Lists fourteen event constants. Their declared order fixes each one's ordinal, so inserting a
 * constant shifts the ordinals of all those after it.
 */
package com.calrarex.pay.pa.dto;

/**
 * Events reported through RPCClient.statisticAct.
 */
public enum StatActEvent {

    div_permissionsetting_click, forcemsg_pop, forcemsg_read_click, package_show, package_codeget_succ,
    login_gostart_click, login_mobilelogin_click, login_papaaccount_login, mobilelogin_code_click,
    mobilelogin_codeconfirm_click, mobilelogin_pwdconfirm_click, ad_show, ad_click, installPapa
}
