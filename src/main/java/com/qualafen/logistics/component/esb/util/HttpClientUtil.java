package com.qualafen.logistics.component.esb.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 使用httpClient实现模拟用户提交.
 *
 */
public class HttpClientUtil {
    /**
     * 表单提交方式.
     *
     * @param url
     * @param entityParam
     * @return
     */
    public static String postRequest(String url, Map<String, Object> entityParam) {
        // On any failure the stack trace is printed and null is returned. Callers must handle
        // null.
        String body = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            // 添加表单参数
            addFormParams(entityParam, post);
            // 发送HTTP请求
            HttpResponse response = client.execute(post);
            // 读取结果
            body = readResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 解析返回报文.
     *
     * @param response
     * @return
     * @throws IOException
     */
    private static String readResponse(HttpResponse response) throws IOException {
        // The response is decoded as UTF-8, like the form body, and line breaks are dropped.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        StringBuffer stringBuffer = new StringBuffer();
        String str = null;
        while ((str = bufferedReader.readLine()) != null) {
            stringBuffer.append(str);
        }
        bufferedReader.close();
        return stringBuffer.toString();
    }

    /**
     * @param entityParam 表单参数map
     * @param post
     * @throws UnsupportedEncodingException
     */
    private static void addFormParams(Map<String, Object> entityParam, HttpPost post) throws UnsupportedEncodingException {
        List<NameValuePair> formParameters = new ArrayList<NameValuePair>();
        // A null map throws here. postRequest turns that into a null result. Values that are not
        // Strings are sent as their text.
        for (String key : entityParam.keySet()) {
            formParameters.add(new BasicNameValuePair(key, Objects.toString(entityParam.get(key), null)));
        }
        // Form fields are URL-encoded as UTF-8.
        post.setEntity(new UrlEncodedFormEntity(formParameters, "UTF-8"));
    }
}
