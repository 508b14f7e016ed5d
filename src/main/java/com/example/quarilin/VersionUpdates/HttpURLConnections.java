/*
 * Provides blocking HTTP helpers. openConnection prepares an HttpURLConnection that is not yet
 * connected and has 10-second connect and read timeouts. httpURLPost uses it to send a POST with
 * no body and read the whole reply as text. Every failure in httpURLPost ends in the same fallback
 * JSON string, and the connection is disconnected in every case.
 */
package com.example.quarilin.VersionUpdates;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 基于 HttpURLConnection 的同步请求（须在子线程调用）
 */
public class HttpURLConnections {

    private static final int TIMEOUT = 10000;

    public HttpURLConnections(Context context) {
    }

    /**
     * 打开连接并设置超时，尚未连接，调用者可再设置请求头和请求方式
     */
    public HttpURLConnection openConnection(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            return connection;
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad URL surfaces as
            // IllegalArgumentException, which httpURLPost's catch-all then turns into the
            // fallback.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * POST 请求，返回响应内容；请求失败时返回 {"ok":false}
     */
    public String httpURLPost(String url) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(url);
            connection.setRequestMethod("POST");
            // For a 4xx or 5xx status getInputStream throws, which also lands in the fallback.
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return outputStream.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "{\"ok\":false}";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
