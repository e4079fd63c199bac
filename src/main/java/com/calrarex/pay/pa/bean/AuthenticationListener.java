package com.calrarex.pay.pa.bean;

public interface AuthenticationListener {
    /**
     * Values for the code argument of onResult, telling success, under review and not yet
     * certified apart.
     */
    int RESULT_CODE_SUCCESS = 1; // 认证成功
    int RESULT_CODE_REVIEWING = 2;// 认证审核中
    int RESULT_CODE_NOT_YET = 3;// 未认证

    /**
     * @param code 结果code
     * @param idInfo 身份证信息
     * @param fcmInfo 防沉迷信息
     */
    void onResult(int code, String idInfo, String fcmInfo);

    void onCancel();
    void onFail();
}
