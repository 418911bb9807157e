/*
 * Posts a JSON text to a URL and returns the response body as one string. Connection failures and
 * read failures are both logged and then rethrown as EsbException with the cause attached.
 */
package com.qualafen.logistics.component.esb.util;

import com.qualafen.logistics.component.esb.EsbException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RESTful风格HttpClient访问工具类。
 * 用于ESB远程服务调用，以Post请求方式发送JSON报文。
 *
 */
public class HttpClientRestfulUtil {
    /**
     * 日志记录器。
     */
    protected static final Logger logger = LoggerFactory.getLogger(HttpClientRestfulUtil.class);

    /**
     * @param url        请求地址
     * @param entityText 以Post请求发送的报文体，使用UTF-8编码
     * @return 返回服务端返回的结果数据
     */
    public static String postRequest(String url, String entityText) {
        String body = null;
        // Each call creates its own client.
        HttpClient client = new DefaultHttpClient();
        // 请求路径
        HttpPost post = new HttpPost(url);
        // 将报文体数据，指定json数据类型，UTF-8编码格式发送至服务端
        StringEntity entity = new StringEntity(entityText, "UTF-8");
        entity.setContentType("application/json");
        post.setEntity(entity);
        // 发送http请求
        HttpResponse response = null;
        try {
            // Any Throwable raised while sending, runtime errors included, is turned into an
            // EsbException.
            response = client.execute(post);
        } catch (Throwable t) {
            logger.error("网络连接失败。", t);
            throw new EsbException("网络连接失败。", t);
        }
        // 读取结果

        try {
            // A read failure is also logged and wrapped, so the only exception callers see from
            // this method is EsbException.
            body = readResponse(response);
        } catch (IOException e) {
            logger.error("结果解析失败", e);
            throw new EsbException("结果解析失败。", e);
        }
        return body;
    }

    /**
     * 解析返回报文。
     *
     * @param response
     * @return
     * @throws IOException
     */
    private static String readResponse(HttpResponse response) throws IOException {
        // The body is decoded as UTF-8 and line breaks are dropped, so a reply spread over several
        // lines comes back as a single line.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        StringBuffer stringBuffer = new StringBuffer();
        String str = null;
        while ((str = bufferedReader.readLine()) != null) {
            stringBuffer.append(str);
        }
        bufferedReader.close();
        return stringBuffer.toString();
    }
}
