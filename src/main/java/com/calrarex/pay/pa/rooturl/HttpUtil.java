/*
 * Performs a blocking HTTP GET and returns the response body as a string, turning every failure
 * into an empty result.
 */
package com.calrarex.pay.pa.rooturl;

import com.calrarex.pay.core.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http请求工具类
 */

public class HttpUtil {

    /**
     * Returns "" for an empty URL, a status other than 200, or any exception. Connecting may take
     * up to 5 s and each read up to 10 s. readLine drops line terminators, so a body "a\nb" comes
     * back as "ab". The body is decoded with the platform default charset.
     */
    public static String doGet(String urlString) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        String result = "";
        try {
            if (StringUtils.isEmpty(urlString)) {
                return result;
            }
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    result = result + line;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }


}
