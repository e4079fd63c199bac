/*
 * Keeps one process-wide WebSocket session alive for a logged-in user. getWebSocket stores the
 * uid, token, game id and device id in static fields, starts a 30-second check loop on
 * handlerCheck and opens a socket through reConnectionService. The open callback then sends a
 * login event built from those values. hasConnect tracks whether a socket is open, isStop keeps
 * the check loop from reconnecting, and connectGeneration marks which client is current.
 */
package com.calrarex.pay.callback;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

public class MyWebSocket {

    private static MyWebSocket webSocket = null;
    private static MsgWebSocketClient socketClient = null;

    /**
     * Set by onOpen and cleared by close, reConnect and the current client's onClose; the check
     * loop reconnects only while it is false.
     */
    private static volatile boolean hasConnect = false;

    /**
     * Raised once for each client created, so a close event from a replaced client can be told
     * apart from one on the current client.
     */
    private static volatile int connectGeneration = 0;

    public static MyWebSocket getWebSocketV2() {
        return webSocket;
    }

    public static MyWebSocket getWebSocket(int uid, String token, String gameId, String diviceId) {
        try {
            Log.d("MyWebSocket", "start");
            uidx = uid;
            tokenx = token;
            gameIdx = gameId;
            diviceIdx = diviceId;
            if (webSocket == null) {
                webSocket = new MyWebSocket();
            } else {
                // An existing instance means an earlier session: close drops its client and sets
                // isStop, and the next line clears isStop so the check loop may reconnect again.
                close();
            }
            isStop = false;
            if (socketClient == null) {
                // Removing any pending message 1 first keeps a single check chain running, since
                // each handled message schedules the next one.
                handlerCheck.removeMessages(1);
                handlerCheck.sendEmptyMessageDelayed(1, 30 * 1000);
                reConnectionService(uid, token, gameId, diviceId);
            } else {
                socketClient.reconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return webSocket;
    }

    private static int retryNumbers = 3;

    private static String tokenx;
    private static String diviceIdx;
    private static String gameIdx;
    private static int uidx;
    private static long delatTime = 10;

    // 每 30 秒检查一次，未连接且未停止时重连
    private static Handler handlerCheck = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Rescheduling comes before the check, so the loop keeps firing every 30 seconds even
            // while stopped; it only skips the reconnect.
            handlerCheck.sendEmptyMessageDelayed(1, 30 * 1000);
            if (!hasConnect && !isStop) {
                if (socketClient == null) {
                    reConnectionService(uidx, tokenx, gameIdx, diviceIdx);
                } else {
                    socketClient.reconnect();
                }
            }
        }
    };

    private static int testNum = 0;


    private MyWebSocket() {

    }

    private static volatile boolean isStop = false;

    private static void reConnectionService(final int uid, final String token, final String gameId, final String diviceId) {
        try {
            Log.d("MyWebSocket", "reConnectionService");
            // Captured for this client so its onClose can compare it with the current generation.
            final int generation = ++connectGeneration;
            socketClient = new MsgWebSocketClient("ws://" + RPCClient.PAPA_SOCKET_URL, new OnFailedInterface() {

                @Override
                public void onfailed() {
                    Log.d("MyWebSocket", "onfailed");
                }

                @Override
                public void onSuccess(String s) {
                    retryNumbers = 3;
                    delatTime = 10;
                    Log.d("MyWebSocket", "onSuccess");
                    testNum++;
                    if (testNum == 1) {

                    }

                }

                @Override
                public void onOpen() {
                    hasConnect = true;
                    try {
                        //登录
                        if (hasConnect) {
                            // A gameId that is not a number makes parseInt throw; the catch only
                            // prints the error, so no login event is sent while the socket stays
                            // open.
                            int game = Integer.parseInt(gameId);
                            JsonObject outboundJsonObject = new JsonObject();
                            outboundJsonObject.addProperty("event", "login");
                            JsonObject dataObject = new JsonObject();
                            dataObject.addProperty("uid", uid);
                            dataObject.addProperty("token", token);
                            dataObject.addProperty("gameId", game);
                            dataObject.addProperty("deviceId", diviceId);
                            String androidId = PPayCenter.getAndroidId();
                            dataObject.addProperty("androidId", androidId);
                            dataObject.addProperty("platform", "ANDROID");
                            outboundJsonObject.add("data", dataObject);
                            socketClient.send(outboundJsonObject.toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose() {
                    // A close from a replaced client arrives after connectGeneration has moved on
                    // and is ignored, so it cannot mark the newer socket as disconnected. One
                    // example is a client closed in reConnect just before the new one is created.
                    if (generation == connectGeneration) {
                        hasConnect = false;
                    }
                }
            });
            socketClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void close() {
        // isStop stays set until the next getWebSocket call, so the check loop does not reconnect
        // after this.
        isStop = true;
        hasConnect = false;
        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }
    }

    public void reConnect(int uid, String token, String gameId, String diviceId) {
        if (socketClient != null) {
            hasConnect = false;
            socketClient.close();
        }
        reConnectionService(uid, token, gameId, diviceId);
    }

    public void sendHeart() {
        try {
            // When stopped but still marked connected, the heartbeat closes the socket instead of
            // sending.
            if (isStop && hasConnect) {
                socketClient.close();
            } else if (socketClient != null && hasConnect) {
                //心跳
                System.out.println("socket sendheart  ");
                socketClient.send("{\"event\":\"health\", \"data\":{}}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFailedInterface {
        public void onfailed();

        public void onSuccess(final String s);

        public void onOpen();

        public void onClose();
    }
}
