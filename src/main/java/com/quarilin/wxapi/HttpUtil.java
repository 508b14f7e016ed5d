/*
 * Posts an XML body to a URL and returns the raw reply bytes, with 15-second connect and read
 * timeouts. Callers never get null: a non-200 status or any I/O failure yields an empty array, and
 * the connection is always disconnected.
 */
package com.quarilin.wxapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向微信支付接口提交XML
 */
public class HttpUtil {

	/**
	 * POST 请求
	 * @param url 地址
	 * @param entity 请求体
	 * @return 响应体; 请求失败时为空数组, 不为null
	 */
	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			// setDoOutput has to come before getOutputStream for the connection to send a request
			// body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(entity.getBytes("UTF-8"));
			out.close();
			// Only exactly 200 counts; other 2xx codes also return an empty array.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new byte[0];
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				body.write(buffer, 0, length);
			}
			in.close();
			return body.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
