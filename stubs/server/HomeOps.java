/*
 * Server replacement (stand-in for the news portal the home tab reads): the paged news list
 * (hotFapingPage.jhtml?pageNumber=N, one line of JSON {"news":[...]}, newest first) and each news
 * item's page (news/ID), both answered from the stored "news" rows.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HomeOps {
    /** News items a page holds. */
    public static final int PAGE_SIZE = 10;
    public static final String NEWS_PATH = "/newsapi/mobileNewsApi/hotFapingPage.jhtml";

    private final FabaoServer srv;

    public HomeOps(FabaoServer srv) {
        this.srv = srv;
        srv.http().createContext(NEWS_PATH, this::newsPage);
        srv.http().createContext("/news/", this::newsItem);
    }

    /** Stores a news item; its url is its page on this server. */
    public JsonObject addNews(String title, String txt, String views) {
        String id = String.valueOf(srv.store.nextId());
        JsonObject row = new JsonObject();
        row.addProperty("content_id", id);
        row.addProperty("title", title);
        row.addProperty("txt", txt);
        row.addProperty("type_img", "");
        row.addProperty("views", views);
        row.addProperty("release_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        row.addProperty("url", srv.baseUrl() + "news/" + id);
        srv.store.table("news").put(id, row);
        return row;
    }

    private void newsPage(HttpExchange ex) throws IOException {
        int page = 1;
        String query = ex.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("pageNumber=")) {
                    try {
                        page = Math.max(1, Integer.parseInt(pair.substring("pageNumber=".length())));
                    } catch (NumberFormatException e) {
                        send(ex, 400, "text/plain", "bad pageNumber");
                        return;
                    }
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>(srv.store.table("news").values());
        Collections.reverse(rows);
        JsonArray news = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            news.add(rows.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("news", news);
        send(ex, 200, "application/json;charset=utf-8", reply.toString());
    }

    private void newsItem(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/news/".length());
        JsonObject row = srv.store.table("news").get(id);
        if (row == null) {
            send(ex, 404, "text/plain", "no such news");
            return;
        }
        send(ex, 200, "text/html;charset=utf-8", "<html><body><h1>" + FabaoServer.escape(Store.str(row, "title"))
                + "</h1><p>" + FabaoServer.escape(Store.str(row, "txt")) + "</p></body></html>");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
