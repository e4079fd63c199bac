package com.calrarex.pay.callback;

/**
 * 退出监听接口.
 */
public interface PpExitListener {

    /**
     * 超时码
     */
    int TIME_OVER = 1;

    /**
     * 退出回调.
     * @param listenMark 整型结果码
     */
    void onExit(int listenMark);

}
