package com.zennetro.chembeango.fragment.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** What another user does, or what a test reads back: one JSON post to the server stand-in. */
public class NewsTestCalls {
    public static JSONObject post(StubServer server, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        JSONObject reply = JSON.parseObject(body.toString(StandardCharsets.UTF_8));
        if (!reply.getBooleanValue("success")) throw new AssertionError(path + ": " + reply.getString("errorMessage"));
        return reply;
    }
}
