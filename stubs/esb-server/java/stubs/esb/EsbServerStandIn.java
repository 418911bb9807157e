/*
 * Stand-in for the ESB server, which routes requests to other systems and can't be had here: a
 * plain HTTP server on loopback that answers each request message with a response message computed
 * from it.
 */
package stubs.esb;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Answers: the request's headerRequest echoed, with a new session ID when the request's is empty;
 * headerResponse "000000000" when the app key is the one the server was started with, else a
 * refusal; bodyResponse = the request's bodyRequest.
 */
public class EsbServerStandIn {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String appKey;
    private final HttpServer server;

    /**
     * @param appKey the app key that the server accepts
     * @param port   the loopback port, 0 for any free one
     */
    public EsbServerStandIn(String appKey, int port) throws IOException {
        this.appKey = appKey;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The URL that the ESB services are posted to. */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/esb";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonNode request = MAPPER.readTree(exchange.getRequestBody()).path("messageService");
        ObjectNode headerRequest = (ObjectNode) request.path("serviceHeader").path("headerRequest");
        ObjectNode security = headerRequest.withObjectProperty("headerSecurity");
        if (security.path("sessionId").asText("").isEmpty()) {
            security.put("sessionId", UUID.randomUUID().toString());
        }
        boolean accepted = appKey.equals(security.path("appKey").asText(null));

        ObjectNode response = MAPPER.createObjectNode();
        ObjectNode service = response.putObject("messageService");
        ObjectNode serviceHeader = service.putObject("serviceHeader");
        serviceHeader.set("headerRequest", headerRequest);
        serviceHeader.putObject("headerResponse")
                        .put("returnCode", accepted ? "000000000" : "100000001")
                        .put("returnMessage", accepted ? "成功" : "应用KEY被拒绝：" + security.path("appKey").asText());
        service.putObject("serviceBody").set("bodyResponse", request.path("serviceBody").path("bodyRequest"));

        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
