/*
 * Helpers shared by the news tests. feed and open move the app from Home's news row into the feed
 * and onto one of its rows, each followed by settle. post sends one JSON request straight to the
 * test server, as another user would or to read state back, and fails the test when the reply does
 * not report success. It returns the whole parsed reply so callers can read its data field.
 */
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

/** What another user does, or what a test reads back: one JSON post to the server stand-in; the way to the news feed. */
public class NewsTestCalls {
    /** Home's news row (the newest article): the news feed. */
    public static android.widget.ListView feed(com.zennetro.chembeango.run.AppDriver app) throws Exception {
        android.widget.ListView home = (android.widget.ListView) app.view("listView");
        // Headers come first in the list, so the news row is the first item after them.
        com.zennetro.chembeango.run.AppDriver.press(com.zennetro.chembeango.run.AppDriver.child(home, home.getHeaderViewsCount()).findViewById(com.zennetro.chembeango.R.id.rl_news));
        app.settle();
        // Callers get the ListView inside MyPtrListView, whose header count open uses.
        return ((com.zennetro.chembeango.widget.ptr.MyPtrListView) app.view("base_myPtrListView")).getListView();
    }

    /** Taps row (0 = the newest) of the feed. */
    public static void open(com.zennetro.chembeango.run.AppDriver app, android.widget.ListView feed, int row) throws Exception {
        // row counts from the first item after the feed's headers, so 0 is the newest article.
        com.zennetro.chembeango.run.AppDriver.pressItem(feed, feed.getHeaderViewsCount() + row);
        app.settle();
    }

    public static JSONObject post(StubServer server, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws an IOException on an HTTP error status, which fails the test
        // before any parsing.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        JSONObject reply = JSON.parseObject(body.toString(StandardCharsets.UTF_8));
        // getBooleanValue treats a missing "success" field as false, so a reply without it also
        // fails, with the path and the server's errorMessage in the message.
        if (!reply.getBooleanValue("success")) throw new AssertionError(path + ": " + reply.getString("errorMessage"));
        return reply;
    }
}
