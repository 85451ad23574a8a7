// Stand-in for the daily-task server that fc.info.appdata talks to: the JDK's HttpServer on
// 127.0.0.1. Each request body is decrypted with the shared key and each answer encrypted with it,
// as the app's protocol wants. Info and QuizApi answer with the tasks or quiz of the request's
// GroupId from tasks.json beside this file; Point and QuizPoint acknowledge the score sent. The
// media that the tasks name are served from media/ beside it.
package com.dailytaskapp.server;

import com.app.slowmotion.videomaker.Help.AesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class DailyTaskServer {
    private final HttpServer server;
    private final String key;
    private final JSONObject data;

    /** Starts serving on port (0 for any free one) with the shared key. */
    public DailyTaskServer(int port, String key) throws Exception {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Media paths in the data file are relative to this server.
        data = new JSONObject(new String(read("tasks.json"), StandardCharsets.UTF_8).replace("\"media/", "\"" + url() + "media/"));
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = DailyTaskServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no " + name);
            }
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        try {
            if (path.startsWith("media/")) {
                body = read(path);
            } else {
                String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                JSONObject answer = answer(path, new JSONObject(AesUtil.decrypt(key, request)));
                body = AesUtil.encrypt(key, answer.toString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(path.startsWith("media/") ? 404 : 400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject answer(String endpoint, JSONObject request) throws Exception {
        JSONObject answer = new JSONObject();
        switch (endpoint) {
            case "Info":
            case "QuizApi":
                String list = endpoint.equals("Info") ? "GeneralInfos" : "QuizResponses";
                JSONObject group = data.getJSONObject("Groups").optJSONObject(String.valueOf(request.getInt("GroupId")));
                answer.put("Timer", data.getLong("Timer")).put("Random", data.getInt("Random"));
                if (group == null || !group.has(list)) {
                    return answer.put("Status", false).put("Message", "No daily tasks for your group today.");
                }
                return answer.put("Status", true).put("Banner", data.getString("Banner"))
                        .put("Interstitial", data.getString("Interstitial")).put(list, group.getJSONArray(list));
            case "Point":
            case "QuizPoint":
                if (request.getInt("RegisterId") == 0) {
                    return answer.put("Status", false).put("Message", "Please register in the Daily Task app first.");
                }
                return answer.put("Status", true).put("Message", "Your score of " + request.getInt("Score") + " has been received.");
            default:
                throw new IllegalArgumentException(endpoint);
        }
    }
}
