/*
 * Shows a chain of blocking prompts: a warning dialog built from PerfectWarmInfo, whose right
 * button, depending on its event string, exits the game, opens a PerfectAccountDialog for the
 * certification config, or hands back to the caller. Account dialogs can open further account
 * dialogs for nested certification configs, and the caller's ConfirmDialogCall is passed along the
 * chain, so its left and right callbacks fire from whichever dialog the user finishes in.
 */
package com.calrarex.pay.widget.dialog;

import android.content.Context;

import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.pa.bean.PerfectWarmInfo;
import com.calrarex.pay.pa.bean.PrefectGuide;
import com.calrarex.pay.pa.business.PPayCenter;

/**
 * 完善信息的 弹窗管理
 */
public class PerfectDialogManger {

    /**
     * The callback is set after show(); this works because PerfectWarmDialog reads its callback
     * only when a button is clicked, not while the dialog is being created.
     */
    public void showWarmDialog(Context context, PerfectWarmInfo warmInfo, DialogUtils.ConfirmDialogCall call) {

        final PerfectWarmDialog dialog = DialogUtils.createPerfectWarmDialog(context, warmInfo);
        dialog.show();

        dialog.setCallBack(new DialogUtils.ConfirmDialogCall() {
            @Override
            public void onLeftClick() {
                call.onLeftClick();
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {

                String btn_event = warmInfo.getButton_event();

                if ("crash".equals(btn_event)) { //crash 退出游戏；certification 认证；perfect 完善信息

                    PPayCenter.exitGame(0);

                } else if ("certification".equals(btn_event)) {

                    dialog.dismiss();
                    // Dismisses the warning first, so only the account dialog stays on screen, and
                    // passes the same caller callback along.
                    showPerfectAccountDialog(context, warmInfo.getCertification_config(), call);

                } else if ("perfect".equals(btn_event)) {

                    // The warning is not dismissed here, but PerfectWarmDialog's own right-button
                    // handler dismisses it after this callback returns.
                    showPerfectAccountDialog(context, warmInfo.getCertification_config(), call);

                } else {

                    call.onRightClick();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 渲染 弹出框
     *
     * @param mContext
     * @param guide                  弹出框的 实体对象
     * @param call                   回调
     */
    public void showPerfectAccountDialog(Context mContext, PrefectGuide guide, final DialogUtils.ConfirmDialogCall call) {

        final PerfectAccountDialog dialog = DialogUtils.createPerfectAccountDialog(mContext, guide);
        dialog.show();
        // Left clicks are only forwarded; this handler does not dismiss the account dialog.
        dialog.setCall(new DialogUtils.ConfirmDialogCall() {
            @Override
            public void onLeftClick() {
                call.onLeftClick();
            }

            @Override
            public void onRightClick() {

                String btn_event = guide.getBtn_event();

                // A dialog without welfare closes itself after handling its button; a dialog with
                // welfare closes itself only for events other than crash and close.
                if(guide.getWelfare() == null) { //无奖励的弹出框处理

                    if ("crash".equals(btn_event)) {

                        PPayCenter.exitGame(0);

                    } else if ("certification".equals(btn_event)) {

                        // Opens the next dialog for the nested certification config and forwards
                        // its clicks unchanged to the original caller, so the chain can nest to
                        // any depth.
                        showPerfectAccountDialog(mContext, guide.getCertification_config(), new DialogUtils.ConfirmDialogCall() {
                            @Override
                            public void onLeftClick() {
                                call.onLeftClick();
                            }

                            @Override
                            public void onRightClick() {
                                call.onRightClick();
                            }
                        });

                    } else {

                        call.onRightClick();
                    }
                    // Reached after every event in this branch, including after exitGame if that
                    // call returns.
                    dialog.dismiss();

                }else{ //有奖励的弹出框处理

                    if ("crash".equals(btn_event)) {

                        PPayCenter.exitGame(0);

                    } else if ("close".equals(btn_event)) {

                        // For "close", the outcome is handed to the caller without dismissing this
                        // dialog here.
                        call.onRightClick();

                    } else {

                        dialog.dismiss();
                    }
                }
            }
        });
    }
}
