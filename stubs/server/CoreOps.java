/*
 * Server replacement (stand-in for the Fabao business backend): core operations. The version
 * check and the package it announces (fabao-file/app/NAME), the case counts for lawyers, and the
 * file server (fabao-file/file/upload and download).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers version checks and counts of untaken orders per case type, and keeps uploaded files and
 * one app package in memory behind the shared HTTP server. The constructor stores a version record
 * for client type 18 pointing at the package it registers, then mounts the package, upload and
 * download handlers. Uploads split a multipart body by hand, require a valid userToken whose uid
 * matches any sent userUid, and store the bytes as "id_fileName". Downloads look that name up and
 * offer the part after the first underscore as the filename. compareVersions compares numeric
 * runs, padding missing ones with zero, so "1.0" equals "1".
 */
public class CoreOps {
    /** Error code the file server sends when a file is unknown. */
    public static final int NO_FILE = 1404;

    private final FabaoServer srv;
    /** Stored upload bytes by stored name (the "url" the upload replies). */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Stored app packages by file name (fabao-file/app/NAME). */
    private final Map<String, byte[]> packages = new ConcurrentHashMap<>();

    public CoreOps(FabaoServer srv) {
        this.srv = srv;
        JsonObject version = new JsonObject();
        version.addProperty("clientType", "18");
        version.addProperty("versionNumber", "1.0");
        version.addProperty("versionUrl", srv.baseUrl() + "fabao-file/app/fabao.apk");
        srv.store.table("versions").put("18", version);
        packages.put("fabao.apk", "fabao 1.0".getBytes(StandardCharsets.UTF_8));
        srv.http().createContext("/fabao-file/app/", this::appPackage);
        srv.http().createContext("/fabao-file/file/upload", this::upload);
        srv.http().createContext("/fabao-file/file/download", this::download);
    }

    /** {version:{versionUrl, versionCheck}}: versionCheck "1" when the client is older than the stored version. */
    public Object getSystemVersion(JsonObject req) throws ServerError {
        JsonObject stored = srv.store.table("versions").get(Store.str(req, "clientType"));
        if (stored == null) throw new ServerError(1100, "未知的客户端类型");
        String client = Store.str(req, "clientVersion");
        boolean older = compareVersions(client == null ? "0" : client, Store.str(stored, "versionNumber")) < 0;
        JsonObject version = new JsonObject();
        version.addProperty("versionNumber", Store.str(stored, "versionNumber"));
        version.addProperty("versionUrl", Store.str(stored, "versionUrl"));
        version.addProperty("versionCheck", older ? "1" : "0");
        JsonObject result = new JsonObject();
        result.add("version", version);
        return result;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** Counts the open orders (status 1 or 3, free or paid) no lawyer has taken, per caseType: {total, caseTypeCount:[{caseType, count}]}. */
    public Object getCaseTypeCount(JsonObject req) throws ServerError {
        srv.store.requireUser(req);
        Map<String, Integer> counts = new TreeMap<>();
        int total = 0;
        for (JsonObject order : srv.store.table("orders").values()) {
            String lawyer = Store.str(order, "orderLawyeruid");
            String status = Store.str(order, "orderStatus");
            if (lawyer != null && !lawyer.isEmpty() || !"1".equals(status) && !"3".equals(status)) continue;
            if ("0".equals(Store.str(order, "paidState"))) continue;
            String type = Store.str(order, "caseType");
            counts.merge(type == null ? "" : type, 1, Integer::sum);
            total++;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("caseType", e.getKey());
            row.addProperty("count", e.getValue());
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", total);
        result.add("caseTypeCount", list);
        return result;
    }

    /** The stored bytes of an uploaded file, or null. */
    public byte[] file(String storedName) {
        return storedName == null ? null : files.get(storedName);
    }

    /** Stores a file as an upload would; returns its stored name ("id_fileName"). */
    public String storeFile(String fileName, byte[] data, String optType, String uid) {
        long id = srv.store.nextId();
        String stored = id + "_" + fileName;
        files.put(stored, data);
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(id));
        row.addProperty("url", stored);
        row.addProperty("fileName", fileName);
        row.addProperty("optType", optType);
        row.addProperty("uid", uid);
        row.addProperty("fileLength", data.length);
        row.addProperty("time", System.currentTimeMillis());
        srv.store.table("uploads").put(String.valueOf(id), row);
        return stored;
    }

    private void upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null || !type.contains("boundary=") ? null
                : type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        Map<String, String> fields = new TreeMap<>();
        String fileName = null;
        byte[] data = null;
        if (boundary != null) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, delim, start);
                int end = next < 0 ? body.length : next;
                // the CRLF before a delimiter belongs to the delimiter
                if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                if (start + 2 <= end && body[start] == '\r' && body[start + 1] == '\n') start += 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd >= 0 && headEnd <= end) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    int from = headEnd + 4;
                    byte[] value = java.util.Arrays.copyOfRange(body, from, Math.max(from, end));
                    String name = param(head, "name");
                    String fn = param(head, "filename");
                    if (fn != null) {
                        fileName = fn;
                        data = value;
                    } else if (name != null) {
                        fields.put(name, new String(value, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }
        JsonObject reply = new JsonObject();
        String uid = srv.store.uidOf(fields.get("userToken"));
        String sentUid = fields.get("userUid");
        if (uid == null || (sentUid != null && !sentUid.isEmpty() && !"null".equals(sentUid) && !sentUid.equals(uid))) {
            reply.addProperty("ask", 1);
            reply.addProperty("errorCode", String.valueOf(Store.NOT_LOGGED_IN));
            reply.addProperty("errorMessage", "请先登录");
        } else if (data == null) {
            reply.addProperty("ask", 1);
            reply.addProperty("errorCode", "1400");
            reply.addProperty("errorMessage", "没有文件");
        } else {
            String stored = storeFile(fileName, data, fields.get("optType"), uid);
            JsonObject item = new JsonObject();
            item.addProperty("url", stored);
            item.addProperty("fileName", fileName);
            item.addProperty("pointer", 0);
            item.addProperty("percent", "100");
            item.addProperty("finish", "1");
            JsonArray list = new JsonArray();
            list.add(item);
            reply.addProperty("ask", 0);
            reply.addProperty("errorCode", "0");
            reply.addProperty("errorMessage", "");
            reply.add("resultCode", list);
        }
        send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private void download(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form = query + "&" + form;
        Map<String, String> p = new TreeMap<>();
        for (String kv : form.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String name = p.get("fileName");
        byte[] data = file(name);
        if (srv.store.uidOf(p.get("userToken")) == null) {
            error(ex, Store.NOT_LOGGED_IN, "请先登录");
        } else if (data == null) {
            error(ex, NO_FILE, "文件不存在");
        } else {
            String local = name.substring(name.indexOf('_') + 1);
            send(ex, 200, "application/octet-stream", data, "attachment; filename=" + local);
        }
    }

    private void appPackage(HttpExchange ex) throws IOException {
        byte[] data = packages.get(ex.getRequestURI().getPath().substring("/fabao-file/app/".length()));
        if (data == null) send(ex, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8), null);
        else send(ex, 200, "application/vnd.android.package-archive", data, null);
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        send(ex, 200, "application/json;charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out, String disposition) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (disposition != null) ex.getResponseHeaders().set("Content-Disposition", disposition);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A header parameter such as name="x" or name=x (quotes optional). */
    private static String param(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\r\\n]*)").matcher(head);
        if (!m.find()) return null;
        return m.group(2) != null ? m.group(2) : m.group(1).trim();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
