package com.calrarex.pay.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls over HttpURLConnection; run them off the main thread. Each returns the reply
 * body as UTF-8 text. debug logs the request and the reply.
 */
public class HttpUtils {

    private static final int TIMEOUT = 15000;

    public static String doGetRequest(String url, boolean debug) throws IOException {
        HttpURLConnection conn = open(url, "GET");
        return read(conn, debug, url, "");
    }

    /**
     * POSTs params as an application/x-www-form-urlencoded body.
     */
    public static String doPostRequest(String url, boolean debug, Map<String, ?> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(text(entry.getValue()), "UTF-8"));
            }
        }
        HttpURLConnection conn = open(url, "POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        write(conn, body.toString());
        return read(conn, debug, url, body.toString());
    }

    /**
     * POSTs params as the text fields of a multipart/form-data body, as the forum's post and
     * comment forms are sent.
     */
    public static String doPostRequest1(String url, boolean debug, Map<String, ?> params) throws IOException {
        String boundary = "----papasdk" + System.currentTimeMillis();
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                body.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
                        .append(text(entry.getValue())).append("\r\n");
            }
        }
        body.append("--").append(boundary).append("--\r\n");
        HttpURLConnection conn = open(url, "POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        write(conn, body.toString());
        return read(conn, debug, url, body.toString());
    }

    /**
     * POSTs a JSON body. Returns null when the request fails.
     */
    public static String doPost(String url, String json) {
        try {
            HttpURLConnection conn = open(url, "POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            write(conn, json);
            return read(conn, false, url, json);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    private static void write(HttpURLConnection conn, String body) throws IOException {
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * The reply body; a status of 400 or more throws from getInputStream.
     */
    private static String read(HttpURLConnection conn, boolean debug, String url, String body) throws IOException {
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String reply = bytes.toString("UTF-8");
            if (debug) {
                Logger.log("request=" + url, "params=" + body, "response=" + reply);
            }
            return reply;
        } finally {
            conn.disconnect();
        }
    }
}
