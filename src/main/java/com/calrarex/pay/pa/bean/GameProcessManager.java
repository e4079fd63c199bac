/*
 * Polls a game-process endpoint once a minute and turns each reply into on-screen prompts: a
 * delayed top banner, a centre PrefectGuide dialog and a PerfectWarmInfo prompt. The prompts'
 * buttons can dismiss them, open a follow-up dialog or exit the game. One lazily created instance
 * owns a single-thread scheduled executor that runs the poll, the banner delay and the warm-prompt
 * hop. The banner and the warm prompt are moved onto the UI thread of the Activity given to init.
 * Polling is skipped while dialogCount is above zero or while pause(true) has cleared isRun, and
 * init must be called before startProcess.
 */
package com.calrarex.pay.pa.bean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.GameProcessResponse;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.dialog.PerfectAccountDialog;
import com.calrarex.pay.widget.dialog.PerfectWarmDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class GameProcessManager {
    /**
     * Event tags that replies put in btn_event, close_btn_event, button_event or the banner's icon
     * event; handlers compare them with equals on the constant, so a null tag matches none of
     * them.
     */
    public static final String EVENT_ACTION_CRASH = "crash";//退出游戏
    public static final String EVENT_ACTION_PERFECT = "perfect";//拉起完善信息
    public static final String EVENT_ACTION_CERTIFICATION = "certification";//拉起实名认证
    public static final String EVENT_ACTION_CLOSE = "close";//关闭
    private static final long TIME_DELAY = 20 * 60 * 1000l;
    private static final long SLEEP_TIME = 60 * 1000;
    private Context mContext;
    private static GameProcessManager info;
    /**
     * Count of dialogs that outside code reports as open; while it is above zero each poll is
     * skipped. volatile lets the poll thread see updates made under setDialogCount's lock.
     */
    private volatile int dialogCount = 0;

    /**
     * Adds a signed delta rather than setting a value, so a caller that pairs +1 on open with -1
     * on close keeps it balanced. Example: count 1 plus -1 gives 0; count 0 plus -1 logs -1, then
     * clamps to 0, so an extra close never leaves the count negative.
     */
    public synchronized void setDialogCount(int count) {
        dialogCount = dialogCount + count;
        Log.d("setDialogCount", "dialogCount =" + dialogCount + "  count = " + count);
        if (dialogCount < 0) {
            dialogCount = 0;
        }
    }

    private GameProcessManager() {
    }

    /**
     * Cleared by pause(true); the scheduled poll keeps firing every minute but does nothing while
     * this is false.
     */
    private volatile boolean isRun = true;

    /**
     * One worker thread runs the minute poll, the banner delay, the warm-prompt hop and anything
     * passed to schedule, so a long task here delays all the others.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Exposes the same single-thread executor; tasks submitted through it queue behind the poll
     * and the prompt tasks.
     */
    public ScheduledExecutorService getScheduledExecutorService() {
        return scheduledExecutorService;
    }

    /**
     * Must receive an Activity before polling begins: getProcess reads network state and account
     * data through it, and runWithUiThread casts it to Activity.
     */
    public void init(Context context) {
        mContext = context;

    }

    /**
     * Creates the shared instance on the first call and returns it on every later one.
     */
    public static GameProcessManager getInstance() {
        if (info == null) {
            info = new GameProcessManager();

        }
        return info;
    }


    /**
     * Handle of the current repeating poll, kept so a later startProcess can cancel it before
     * scheduling a new one.
     */
    private ScheduledFuture<?> process;

    /**
     * Each call cancels the poll an earlier call scheduled, so one poll runs per minute. The first
     * poll runs one minute after the call.
     */
    public synchronized void startProcess() {
        // Clears any earlier pause, so restarting also resumes polling.
        isRun = true;
        if (process != null) {
            // false lets a poll that is already running finish; only its later runs are dropped.
            process.cancel(false);
        }
        process = scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Checked on every tick instead of cancelling the task, so pause(false) resumes
                // polling without rescheduling.
                if (isRun) {
                    getProcess();
                }

            }
        }, SLEEP_TIME, SLEEP_TIME, TimeUnit.MILLISECONDS);


    }

    private void stopProcess() {

        isRun = false;

    }

    //外部调用,是否停止请求
    public void pause(boolean isPause) {
        // pause(true) stops polls from doing work and pause(false) lets them resume; the
        // one-minute schedule itself stays in place.
        isRun = !isPause;
    }

    /**
     * Returns false without sending anything while a dialog is counted open, and true once a
     * request has been sent; true says nothing about the reply, and the poll task ignores the
     * result.
     */
    private boolean getProcess() {
        if (dialogCount > 0) {
            return false;
        }
        // The request carries the connection type, uid and token of the stored account; the uid is
        // turned into a string by concatenation.
        SdkBaseRequest baseRequest = new SdkBaseRequest();
        String connectedType = NetWorkUtils.isWifiConnected(mContext, null);
        AccountUtil mAccountUtil = AccountUtil.getInstance(mContext);
        AccountBean accountBean = mAccountUtil.getAccountData();
        baseRequest.setNetwork_type(connectedType);
        baseRequest.setUid("" + accountBean.getUid());
        baseRequest.setToken(accountBean.getToken());
        RPCClient.gameProcess(baseRequest, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {

                // The callback receives an untyped result; a null reply or a nonzero error shows
                // nothing, and each nested null (data, info) ends handling quietly.
                CommonResponse response = (CommonResponse) result;
                if (response == null) {
                    return;
                }
                if (response.getError() == 0) {
                    CommonResponseIn data = response.getData();
                    if (data == null) {
                        return;
                    }

                    GameProcessResponse info = (GameProcessResponse) data.getInfo();
                    if (info == null) {
                        return;
                    }
                    // The three parts of the reply are handled independently, so the banner, the
                    // centre dialog and the warm prompt can all appear from one reply.
                    final PrefectTopBannerGuide top_banner_guide = info.getTop_banner_guide();
                    // The banner waits pop_window_time milliseconds on the executor thread and is
                    // then built on the UI thread; auto_close_seconds is converted to
                    // milliseconds, e.g. 5 becomes 5000.
                    if (top_banner_guide != null) {
                        //延迟显示
                        scheduledExecutorService.schedule(new Runnable() {
                            @Override
                            public void run() {
                                runWithUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PPayCenter.ToastAccount3(top_banner_guide.getTop_prompt_banner_text(), top_banner_guide.getTop_prompt_banner_icon_text(), top_banner_guide.getAuto_close_seconds() * 1000, new DialogUtils.ConfirmDialogCall() {
                                            @Override
                                            public void onLeftClick() {
                                            }

                                            @Override
                                            public void onRightClick() {

                                                //实名认证或者完善信息弹框
                                                String eventTag = top_banner_guide.getTop_prompt_banner_icon_text_event();
                                                // On the banner's right button a crash tag does
                                                // nothing, a perfect or certification tag opens the
                                                // banner's own perfect_guide dialog, and any other
                                                // tag is ignored.
                                                if (EVENT_ACTION_CRASH.equals(eventTag)) {
                                                    return;
                                                } else if (EVENT_ACTION_PERFECT.equals(eventTag) || EVENT_ACTION_CERTIFICATION.equals(eventTag)) {
                                                    //完善信息或实名认证
                                                    showPopuDialog(top_banner_guide.getPerfect_guide(), null);
                                                }
                                            }


                                        });
                                    }
                                });


                            }
                        }, top_banner_guide.getPop_window_time(), TimeUnit.MILLISECONDS);
                    }
                    //中部弹框
                    PrefectGuide perfect_guide = info.getPerfect_guide();
                    if (perfect_guide != null) {
                        // Stamps the current user's uid onto the centre dialog's config before
                        // showing it; unlike the banner, this dialog is shown straight from the
                        // HTTP callback without runWithUiThread.
                        perfect_guide.setUid(PPayCenter.getUserInfo().getUid());

                        showPopuDialog(perfect_guide, null);


                    }
                    //中部按钮提示
                    PerfectWarmInfo pop_window = info.getPop_window();
                    //点击后展示完善信息或者实名认证弹框
                    showWarmInfo(pop_window);

                }

            }

            // A failed request is ignored; the next tick simply tries again.
            @Override
            public void onFailed(Exception e) {

            }


        });
        return true;

    }

    /**
     * Shows a PrefectGuide dialog, then attaches its button handler. callBack, when given, runs
     * after the left-button action and before the right-button action; follow-up dialogs opened
     * from here pass null, so only the first level notifies a caller.
     */
    private void showPopuDialog(final PrefectGuide guide, final DialogUtils.ConfirmDialogCall callBack) {
        final PerfectAccountDialog dialog = DialogUtils.createPerfectAccountDialog(mContext, guide);
        dialog.show();
        dialog.setCall(new DialogUtils.ConfirmDialogCall() {
            @Override
            public void onLeftClick() {
                // Close button: a crash tag exits the game with code 0; anything else, including
                // null, just dismisses.
                String exitAction = guide.getClose_btn_event();
                if (EVENT_ACTION_CRASH.equals(exitAction)) {
                    PPayCenter.exitGame(0);
                } else {
                    dialog.dismiss();
                }
                if (callBack != null) {
                    callBack.onLeftClick();
                }
            }

            @Override
            public void onRightClick() {
                String eventTag = guide.getBtn_event();
                if (callBack != null) {
                    callBack.onRightClick();
                }
                // A non-null welfare changes which tags are honoured: without it, certification
                // opens certification_config on top of the still-open dialog and any other
                // non-crash tag dismisses; with it, close dismisses and any other non-crash tag
                // dismisses and then opens certification_config if present.
                WelfareInfo welfareInfo = guide.getWelfare();
                if (welfareInfo == null) {
                    if (EVENT_ACTION_CRASH.equals(eventTag)) {
                        PPayCenter.exitGame(0);
                    } else if (EVENT_ACTION_CERTIFICATION.equals(eventTag)) {
                        showPopuDialog(guide.getCertification_config(), null);
                    } else {
                        dialog.dismiss();
                    }

                } else {
                    if (EVENT_ACTION_CRASH.equals(eventTag)) {
                        PPayCenter.exitGame(0);
                    } else if (EVENT_ACTION_CLOSE.equals(eventTag)) {
                        //活动福利
                        dialog.dismiss();
                    } else {

                        dialog.dismiss();

                        if (guide.getCertification_config() != null) {
                            showPopuDialog(guide.getCertification_config(), null);
                        }
                    }
                }

            }
        });

    }

    /**
     * Shows the warm prompt by passing through the executor with zero delay, so it runs after any
     * task already queued there, and then builds the dialog on the UI thread.
     */
    private void showWarmInfo(final PerfectWarmInfo pop_window) {
        if (pop_window == null) {
            return;
        }

        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                runWithUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // flash_back exits the game at once, and no dialog is built.
                        if (pop_window.isFlash_back()) {
                            PPayCenter.exitGame(0);
                            return;
                        }
                        final PerfectWarmDialog dialog = DialogUtils.createPerfectWarmDialog(mContext, pop_window);
                        dialog.setCallBack(new DialogUtils.ConfirmDialogCall() {
                            @Override
                            public void onLeftClick() {
                                if (EVENT_ACTION_CRASH.equals(pop_window.getClose_btn_event())) {
                                    PPayCenter.exitGame(0);
                                } else {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onRightClick() {
                                // Right button: crash exits, certification or perfect opens
                                // certification_config, and dismiss is reached in every branch.
                                String eventTag = pop_window.getButton_event();
                                if (EVENT_ACTION_CRASH.equals(eventTag)) {
                                    PPayCenter.exitGame(0);
                                }
                                if (EVENT_ACTION_CERTIFICATION.equals(eventTag) || EVENT_ACTION_PERFECT.equals(eventTag)) {
                                    //完善信息或实名认证
                                    showPopuDialog(pop_window.getCertification_config(), null);
                                }

                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    }
                });


            }
        }, 0, TimeUnit.MILLISECONDS);


    }

    private int getDay() {

        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private int getMon() {

        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }


    /**
     * Needs mContext to be an Activity: a null context (init never called) drops the runnable
     * silently, while a non-Activity context makes the cast throw ClassCastException.
     */
    private void runWithUiThread(Runnable runnable) {
        Activity activity = (Activity) mContext;
        if (activity == null) {

            return;
        }
        activity.runOnUiThread(runnable);
    }

    /**
     * Runs runnable once after delay milliseconds, on the same single worker thread as the poll.
     */
    public void schedule(Runnable runnable, int delay) {
        scheduledExecutorService.schedule(runnable, delay, TimeUnit.MILLISECONDS);

    }

}
