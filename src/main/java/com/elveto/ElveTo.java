package com.elveto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONObject;

public class ElveTo {
    private static String TAG = "ElveTo";
    private static final int CONNECT_TIMEOUT = 40000;
    private static final int READ_TIMEOUT = 60000;
    /**
     * Used for mobile APNs whose name starts with cmwap, uniwap or 3gwap; the ctwap APN uses
     * otherProxy instead.
     */
    private static final Proxy mainProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
    private static final Proxy otherProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
    private String mId;
    private String version = "1.0";

    public static int BaiduMobAdTrackActEventTypeActive = 0;
    public static int BaiduMobAdTrackActEventTypeSecondDay = 1;
    public static int BaiduMobAdTrackActEventTypeInAWeek = 2;
    public static int BaiduMobAdTrackActEventTypeRegister = 3;
    public static int BaiduMobAdTrackActEventTypeInAppPurchase = 4;
    public static int BaiduMobAdTrackActEventTypeOrder = 5;
    public static int BaiduMobAdTrackActEventTypePay = 6;

    public ElveTo(String id) {
        mId = id;
    }

    public ElveTo(){
        this("testuid");
    }

    private boolean pingHttp(Context ctx,String url) {
        HttpURLConnection conn = null;
        try {
            conn = getHttpConnection(ctx,url,CONNECT_TIMEOUT, READ_TIMEOUT);
            conn.connect();
            // Reading the status forces the request to be sent. The code itself is ignored, so any
            // reply counts as success and only an exception gives false.
            conn.getResponseCode();
            return true;
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    private HttpURLConnection getHttpConnection(Context ctx,String url, int connTimeout, int readTimeout) throws IOException {
        URL netUrl = new URL(url);
        HttpURLConnection conn = null;
        ConnectivityManager mConnectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWifi = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 无网络不足以判定不可用，只判断WIFI和CMWAP网络类型
        if (mWifi != null && mWifi.isAvailable()) {
            conn = (HttpURLConnection) netUrl.openConnection();
        } else if (mMobile != null && mMobile.isAvailable()) {
            String netType = mMobile.getExtraInfo();
            if (netType != null) {
                netType = netType.toLowerCase(Locale.getDefault());
            } else {
                netType = "";
            }
            if (netType.startsWith("cmwap") || netType.startsWith("uniwap") || netType.startsWith("3gwap")) {
                conn = (HttpURLConnection) netUrl.openConnection(mainProxy);
            } else if (netType.startsWith("ctwap")) {
                conn = (HttpURLConnection) netUrl.openConnection(otherProxy);
            } else {
                conn = (HttpURLConnection) netUrl.openConnection();
            }
        }
        // With neither Wi-Fi nor mobile available, a direct connection is still attempted rather
        // than giving up.
        if (conn == null) {
            conn = (HttpURLConnection) netUrl.openConnection();
        }
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    private String getMD5(String info) {
        final char[] hex = "0123456789abcdef".toCharArray();
        // Uses the platform default charset, so non-ASCII input hashes differently if that charset
        // changes.
        final byte[] btInput = info.getBytes();
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // Masking after the shift drops the sign-extended bits, so 0xA5 (-91) gives 'a'
                // then '5'.
                str[k++] = hex[byte0 >>> 4 & 0xf];
                str[k++] = hex[byte0 & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        // Only reached when MD5 is unavailable; vdUrl then writes "vd2=null".
        return null;
    }

    private String encodeURIComponent(String s) {
        String result = s;
        try {
            // Turns form encoding into encodeURIComponent style, so "a b(c)" becomes "a%20b(c)"
            // rather than "a+b%28c%29".
            result =
                    URLEncoder.encode(s, "UTF-8").replaceAll("\\+", "%20")
                            .replaceAll("\\%21", "!").replaceAll("\\%27", "'")
                            .replaceAll("\\%28", "(").replaceAll("\\%29", ")")
                            .replaceAll("\\%7E", "~");
        } catch (Exception e) {
            return s;
        }
        return result;
    }

    private String vdUrl(String url, int type) {
        JSONObject logJson = new JSONObject();
        // Without a "?", indexOf gives -1 and the whole string is parsed, which is how sendLog
        // calls it.
        String params1 = url.substring(url.indexOf("?") + 1);
        String[] arr1 = params1.split("&");
        for (int i = 0; i < arr1.length; i++) {
            try {
                // A value holding "=" keeps only its first piece, and pairs with an empty value
                // are dropped. A "type" key is skipped because the caller's type is put first in
                // the final URL.
                String[] map = arr1[i].split("=");
                if (map.length > 1) {
                    if (!map[0].equals("type")) {
                        // A repeated key overwrites the earlier one, so the last value wins.
                        logJson.putOpt(map[0], map[1]);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
        }
        StringBuilder sb = new StringBuilder();
        String temp = null;
        String temp2 = null;
        // Sorting the keys makes the signed string independent of the input order.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        try {
            Iterator iterator = logJson.keys();
            while (iterator.hasNext()) {
                try {
                    temp = String.valueOf(iterator.next());
                    if (temp == null || temp.equals("")) {
                        continue;
                    }
                    temp2 = logJson.optString(temp);
                    treeMap.put(temp, temp2);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        for (String key : treeMap.keySet()) {
            String value = treeMap.get(key);
            if (key != null && value != null) {
                sb.append(encodeURIComponent(key) + "=" + encodeURIComponent(value) + "&");
            }
        }

        // The argument is evaluated before append, so vd2 is the MD5 of the sorted pairs including
        // their trailing "&". It does not cover vd2 itself or type.
        return "http://mobads-logs.baidu.com/dz.zb?type=" + type + "&" + sb.append("vd2=" + getMD5(sb.toString()) + "&").toString();
    }

    private String getMac() {
        String macSerial = "";
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // Only the first line is kept. If the command fails or prints nothing, macSerial stays
            // "" and never becomes null.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        if (macSerial == null || "".equals(macSerial)) {
            try {
                // 17 is the length of "xx:xx:xx:xx:xx:xx". A shorter file makes substring throw,
                // and "" is returned.
                return loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase(Locale.getDefault()).substring(0, 17);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return macSerial;
    }

    private String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    private String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        // read returns -1 only at end of stream; 0 just appends nothing.
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    private String getDeviceId(Context ctx){
        return ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public void sendLog(final Context ctx) {
        sendLog(ctx, ElveTo.BaiduMobAdTrackActEventTypeActive);
    }

    public void sendLog(final Context ctx, int actType){
        try{
            String u = "u=" + mId;
            String pk = "&pk=" + ctx.getPackageName();
            // getMac never returns null, so toUpperCase is always safe to call here.
            String mac = "&mac=" + getMac().toUpperCase(Locale.getDefault());
            // A null device id is sent as the text "null". Without phone-state permission this
            // throws, the outer catch logs it, and nothing is sent.
            String imei = "&imei=" + getDeviceId(ctx);
            String brd = "&brd=" + handleReturnNull(android.os.Build.BRAND);
            String tp = "&tp=" + handleReturnNull(android.os.Build.MODEL);
            String os = "&os=android-" + android.os.Build.VERSION.RELEASE;
            // Uses local time and the default locale, so t has no time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String t = "&t=" + format.format(new Date(System.currentTimeMillis()));
            String act = "&act=" + actType;
            String v = "&v=lite_"+ version;
            // Values are not encoded here, so a brand or model containing "&" or "=" is split
            // wrongly by vdUrl.
            String url = u + pk + mac + imei + brd + tp + os + t + act + v;
            // Type 13 is fixed for every event; the event kind travels in act.
            final String reqUrl = vdUrl(url, 13);
            // The request runs on its own thread because Android forbids network calls on the main
            // thread. The result is discarded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pingHttp(ctx, reqUrl);
                }
            }).start();
        }catch(Exception e){
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    private String handleReturnNull(String res){
        if(res == null){
            return "";
        }else{
            return res;
        }
    }
}
