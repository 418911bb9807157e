package com.qualafen.logistics.component.esb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HttpClientUtilTest {

    @Test
    public void postsTheMapAsUtf8Form() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/form";
            Map<String, Object> form = new LinkedHashMap<String, Object>();
            form.put("name", "张三");
            form.put("city", "上海");
            assertEquals("name=%E5%BC%A0%E4%B8%89&city=%E4%B8%8A%E6%B5%B7", HttpClientUtil.postRequest(url, form));

            form.put("count", 1);
            assertNull(HttpClientUtil.postRequest(url, form));
        } finally {
            server.stop(0);
        }
    }
}
