/*
 * Stand-in for the SDK server's websocket end (what MyWebSocket connects to as "ws://" + RPCClient.PAPA_SOCKET_URL).
 * Listens on 127.0.0.1, hands its address to AccountApi for the config's msg_function_url, and keeps every text
 * message received, for a test to read.
 */
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Sockets extends WebSocketServer {

    public final List<String> received = new CopyOnWriteArrayList<String>();
    private final CountDownLatch started = new CountDownLatch(1);

    private Sockets(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Port 0 = any free port. */
    public static Sockets start(int port) throws Exception {
        Sockets s = new Sockets(port);
        s.start();
        s.started.await(5, TimeUnit.SECONDS);
        AccountApi.socketRoot = s.root();
        return s;
    }

    /** Host and port, as RPCClient.PAPA_SOCKET_URL holds them (without "ws://"). */
    public String root() {
        return "127.0.0.1:" + getPort();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        received.add(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
