package com.calrarex.pay.pa.bean;

/**
 * Has one method only, so it can be written as a lambda.
 */
public interface RealNameIdentificationListener {
    /**
     * @param idInfo 身份证信息
     * @param fcmInfo 防沉迷信息
     */
    void onSuccess(String idInfo, String fcmInfo);
}
