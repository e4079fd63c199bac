/*
 * Wraps a Java-WebSocket client and forwards each socket event to a single
 * MyWebSocket.OnFailedInterface, logging along the way. Open goes to onOpen, each text message to
 * onSuccess, close to onClose and errors to onfailed.
 */
package com.calrarex.pay.callback;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class MsgWebSocketClient extends WebSocketClient {
    MyWebSocket.OnFailedInterface onFailedInterface;
    private static String LOG_TAG = "WebSocketClient";

    /**
     * new URI throws URISyntaxException for a malformed server URL, before the listener is stored.
     */
    public MsgWebSocketClient(String serverUrl, MyWebSocket.OnFailedInterface onFailedInterface) throws URISyntaxException {
        super(new URI(serverUrl));
        this.onFailedInterface = onFailedInterface;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.d(LOG_TAG,"WebSocketClient onOpen...");
        // Logs every HTTP field of the handshake response before telling the listener the socket
        // is open.
        Iterator<String> it = handshakedata.iterateHttpFields();
        while (it.hasNext()){
            String key = it.next();
            Log.d(LOG_TAG,"WebSocketClient:" + key+":"+handshakedata.getFieldValue(key));
        }
        onFailedInterface.onOpen();
    }

    @Override
    public void onMessage(String jsonMsg) {
        Log.d(LOG_TAG,"WebSocketClient onMessage："+jsonMsg);

        onFailedInterface.onSuccess(jsonMsg);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d(LOG_TAG,"WebSocketClient onClose...paramint "+code + "---"+reason);

        onFailedInterface.onClose();
    }

    @Override
    public void onError(Exception ex) {
        System.out.println("socket 异常"+ex);
        onFailedInterface.onfailed();
    }

}
