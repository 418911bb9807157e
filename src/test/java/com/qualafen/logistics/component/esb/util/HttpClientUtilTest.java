/*
 * Starts a loopback HttpServer that URL-decodes the posted form and echoes it back. It then checks
 * that postRequest sends the map as UTF-8 form fields, in insertion order and joined by "&",
 * including a non-string value.
 */
package com.qualafen.logistics.component.esb.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HttpClientUtilTest {

    @Test
    public void postsTheMapAsUtf8Form() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Decoding before echoing lets the assertions compare readable Chinese text instead of
            // percent-encoded bytes.
            byte[] body = URLDecoder.decode(form, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/form";
            // A LinkedHashMap keeps insertion order, which the expected "name=…&city=…" string
            // depends on.
            Map<String, Object> form = new LinkedHashMap<String, Object>();
            form.put("name", "张三");
            form.put("city", "上海");
            assertEquals("name=张三&city=上海", HttpClientUtil.postRequest(url, form));

            // An Integer value is sent as its text, so the body ends "&count=1".
            form.put("count", 1);
            assertEquals("name=张三&city=上海&count=1", HttpClientUtil.postRequest(url, form));
        } finally {
            server.stop(0);
        }
    }
}
