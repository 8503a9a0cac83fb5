/*
 * Server replacement (stand-in for the Fabao business backend and IM server): one JDK HttpServer on
 * 127.0.0.1 with in-memory state. The SOAP endpoint dispatches each operation by name to a public
 * method `Object opName(JsonObject req) throws ServerError` of the area classes named in AREAS.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class FabaoServer {
    public static final String[] AREAS = {"server.CoreOps", "server.HomeOps", "server.FormOps", "server.OrderOps",
            "server.MeOps", "server.WalletOps", "server.ImServer", "server.ChatOps"};
    public static final String SOAP_PATH = "/fabao-api/webservice/businessExternalService";

    public final Store store = new Store();
    private final HttpServer http;
    private final Map<Class<?>, Object> areas = new LinkedHashMap<>();
    private final Map<String, Object[]> ops = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    private FabaoServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext(SOAP_PATH, this::soap);
        for (String name : AREAS) {
            Class<?> c;
            try {
                c = Class.forName(name);
                c.getConstructor(FabaoServer.class); // IM areas built by ImServer (constructor (ImServer)) are skipped here
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                continue;
            }
            try {
                Object area = c.getConstructor(FabaoServer.class).newInstance(this);
                areas.put(c, area);
                for (Method m : c.getMethods()) {
                    if (m.getDeclaringClass() == c && !Modifier.isStatic(m.getModifiers())
                            && m.getParameterCount() == 1 && m.getParameterTypes()[0] == JsonObject.class) {
                        ops.put(m.getName(), new Object[]{area, m});
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("area " + name, e);
            }
        }
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static FabaoServer start(int port) {
        try {
            return new FabaoServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        for (Object a : areas.values()) {
            if (a instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) a).close();
                } catch (Exception ignored) {
                }
            }
        }
        http.stop(0);
    }

    public HttpServer http() {
        return http;
    }

    public <T> T area(Class<T> c) {
        return c.cast(areas.get(c));
    }

    /** Runs one operation as the SOAP endpoint would; returns the JSON envelope. */
    public JsonObject call(String op, JsonObject req) {
        Object[] target = ops.get(op);
        if (target == null) throw new IllegalArgumentException("unknown operation " + op);
        try {
            return envelope(((Method) target[1]).invoke(target[0], req));
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof ServerError) {
                ServerError se = (ServerError) e.getCause();
                JsonObject env = new JsonObject();
                env.addProperty("errorCode", se.code);
                env.addProperty("errorMessage", se.getMessage());
                return env;
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject envelope(Object result) {
        if (result instanceof JsonObject && ((JsonObject) result).has("errorCode")) return (JsonObject) result;
        JsonObject env = new JsonObject();
        env.addProperty("errorCode", 0);
        env.addProperty("errorMessage", "操作成功");
        if (result instanceof String) env.add("result", new JsonPrimitive((String) result));
        else if (result instanceof JsonElement) env.add("result", (JsonElement) result);
        else if (result != null) env.add("result", gson.toJsonTree(result));
        return env;
    }

    private void soap(HttpExchange ex) throws IOException {
        String op = null;
        String requestCode = null;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            Element bodyEl = child(doc.getDocumentElement(), "Body");
            Element opEl = bodyEl == null ? null : child(bodyEl, null);
            if (opEl != null) {
                op = local(opEl);
                Element rc = child(opEl, "requestCode");
                requestCode = rc == null ? null : rc.getTextContent();
            }
        } catch (Exception e) {
            // unreadable body: the operation name comes from the path
        }
        if (op == null) {
            String path = ex.getRequestURI().getPath();
            op = path.substring(path.lastIndexOf('/') + 1);
        }
        if (!ops.containsKey(op)) {
            fault(ex, "soap:Client", "unknown operation " + op);
            return;
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(requestCode).getAsJsonObject();
        } catch (Exception e) {
            req = new JsonObject();
            if (requestCode != null) req.addProperty("raw", requestCode);
        }
        JsonObject env;
        try {
            env = call(op, req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            fault(ex, "soap:Server", String.valueOf(e.getCause() != null ? e.getCause() : e));
            return;
        }
        send(ex, 200, "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns1:" + op + "Response xmlns:ns1=\"http://action.webservice.example\"><ns1:out>"
                + escape(env.toString()) + "</ns1:out></ns1:" + op + "Response></soap:Body></soap:Envelope>");
    }

    private void fault(HttpExchange ex, String code, String text) throws IOException {
        send(ex, 500, "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(text)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
    }

    private static void send(HttpExchange ex, int status, String xml) throws IOException {
        byte[] out = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String local(Node n) {
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    /** First element child, or the first with that local name. */
    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(local(n)))) return (Element) n;
        }
        return null;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("fabao.port", 8080);
        FabaoServer srv = start(port);
        System.out.println("Fabao server replacement on " + srv.baseUrl());
    }
}
