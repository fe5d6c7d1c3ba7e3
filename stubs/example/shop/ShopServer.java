// Stand-in for the shop's own HTTP server (shop.example, payments.example and registry.example on
// port 8080), which no registry serves: it runs in the app's JVM on 127.0.0.1:8080 and works on
// the data of the LeanCloud stand-in (com.avos.avoscloud) and the chat stand-in (EMClient).
package example.shop;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ShopServer {
    // The running server and its threads, kept where every sandbox's copy of this class sees them.
    private static final String SERVER_KEY = "example.shop.ShopServer.server";
    private static final String EXECUTOR_KEY = "example.shop.ShopServer.executor";
    private static final int PAGE_SIZE = 10;

    private static HttpServer server;
    private static final Object PAY_LOCK = new Object();

    private ShopServer() {
    }

    /** Starts the server on 127.0.0.1:8080, first stopping one started by another copy of this class. */
    public static synchronized void start() {
        if (server != null && System.getProperties().get(SERVER_KEY) == server) {
            return;
        }
        stopRunning();
        ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "ShopServer");
                thread.setDaemon(true);
                return thread;
            }
        });
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        } catch (IOException e) {
            executor.shutdown();
            throw new IllegalStateException("Cannot bind 127.0.0.1:8080", e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ShopServer.handle(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
        System.getProperties().put(SERVER_KEY, server);
        System.getProperties().put(EXECUTOR_KEY, executor);
    }

    /** Stops this class's server if it is the one running. */
    public static synchronized void stop() {
        if (server != null && System.getProperties().get(SERVER_KEY) == server) {
            stopRunning();
        }
        server = null;
    }

    private static void stopRunning() {
        Object running = System.getProperties().remove(SERVER_KEY);
        Object executor = System.getProperties().remove(EXECUTOR_KEY);
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdownNow();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(method) && "/distribution/registerUser".equals(path)) {
                registerUser(exchange);
            } else if ("POST".equals(method) && "/distribution/pay".equals(path)) {
                pay(exchange);
            } else if ("POST".equals(method) && "/distribution/prepay".equals(path)) {
                prepay(exchange);
            } else if ("GET".equals(method) && "/distribution/products".equals(path)) {
                products(exchange);
            } else {
                sendError(exchange, 404, "Not found: " + method + " " + path);
            }
        } catch (JSONException | NumberFormatException e) {
            sendError(exchange, 400, "Bad request: " + e.getMessage());
        } catch (Exception e) {
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Form body username=..&password=..: makes the chat account. */
    private static void registerUser(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange));
        String username = form.get("username");
        String password = form.get("password");
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            sendError(exchange, 400, "username and password are required");
            return;
        }
        try {
            EMClient.getInstance().createAccount(username, password);
        } catch (HyphenateException e) {
            sendError(exchange, 400, e.getMessage());
            return;
        }
        sendOk(exchange);
    }

    /** JSON {acount, orderId, userId, token}: pays the order from the user's wallet. */
    private static void pay(HttpExchange exchange) throws IOException, JSONException, AVException {
        JSONObject request = new JSONObject(readBody(exchange));
        BigDecimal amount = new BigDecimal(request.getString("acount"));
        String userId = request.optString("userId", null);
        String token = request.optString("token", null);
        String orderId = request.optString("orderId", null);
        if (amount.signum() < 0) {
            sendError(exchange, 400, "acount must not be negative");
            return;
        }
        synchronized (PAY_LOCK) {
            List<AVUser> users = new AVQuery<AVUser>("_User").whereEqualTo("objectId", userId).find();
            AVUser user = users.isEmpty() ? null : users.get(0);
            if (user == null || token == null || !token.equals(user.getSessionToken())) {
                sendError(exchange, 401, "Invalid session token");
                return;
            }
            Object wallet = user.get("wallet");
            BigDecimal balance = wallet instanceof Number ? new BigDecimal(wallet.toString()) : BigDecimal.ZERO;
            if (balance.compareTo(amount) < 0) {
                sendError(exchange, 402, "Balance too small");
                return;
            }
            List<AVObject> orders = new AVQuery<AVObject>("Order").whereEqualTo("orderid", orderId).find();
            if (orders.isEmpty()) {
                sendError(exchange, 404, "Unknown order: " + orderId);
                return;
            }
            user.put("wallet", balance.subtract(amount).doubleValue());
            user.save();
            AVObject order = orders.get(0);
            order.put("state", 1);
            order.save();
        }
        sendOk(exchange);
    }

    /** JSON {body, out_trade_no, total_fee, trade_type, attach}: answers a new prepay_id in XML. */
    private static void prepay(HttpExchange exchange) throws IOException, JSONException {
        JSONObject trade = new JSONObject(readBody(exchange));
        String tradeNo = trade.optString("out_trade_no", "");
        if (tradeNo.isEmpty()) {
            sendError(exchange, 400, "out_trade_no is required");
            return;
        }
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        send(exchange, 200, "text/xml; charset=utf-8", "<xml><return_code>SUCCESS</return_code><out_trade_no>"
                + escapeXml(tradeNo) + "</out_trade_no><prepay_id>" + prepayId + "</prepay_id></xml>");
    }

    /** ?token=..&page=N (0-based): a page of 10 products, newest first, and the number of all. */
    private static void products(HttpExchange exchange) throws IOException, JSONException, AVException {
        String pageParam = parseForm(exchange.getRequestURI().getRawQuery()).get("page");
        int page = pageParam == null ? 0 : Integer.parseInt(pageParam);
        AVQuery<AVObject> query = new AVQuery<>("Product");
        int total = query.count();
        query.orderByDescending("createdAt");
        query.setSkip(Math.max(page, 0) * PAGE_SIZE);
        query.setLimit(PAGE_SIZE);
        JSONArray products = new JSONArray();
        for (AVObject row : query.find()) {
            JSONObject product = new JSONObject();
            for (String key : new String[] {"productimg", "productname", "productdesc", "productnumber", "productBrand"}) {
                String value = row.getString(key);
                product.put(key, value == null ? "" : value);
            }
            for (String key : new String[] {"classify", "type", "salenum", "collectnumber", "productbatch"}) {
                product.put(key, row.getInt(key));
            }
            product.put("price", row.getDouble("price"));
            product.put("suggestprice", row.getDouble("suggestprice"));
            Object pros = row.get("productpros");
            if (pros != null) {
                product.put("productpros", JSONObject.wrap(pros));
            }
            JSONArray imgs = new JSONArray();
            List<Object> imgList = row.getList("imgs");
            if (imgList != null) {
                for (Object img : imgList) {
                    imgs.put(String.valueOf(img));
                }
            }
            product.put("imgs", imgs);
            product.put("objectId", row.getObjectId());
            products.put(product);
        }
        JSONObject result = new JSONObject();
        result.put("totalNum", total);
        result.put("products", products);
        send(exchange, 200, "application/json; charset=utf-8", result.toString());
    }

    // ---- plumbing ----

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    /** Decodes a=1&b=2 (a form body or a query string; null gives an empty map). */
    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void sendOk(HttpExchange exchange) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", "{\"result\":\"ok\"}");
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        String body;
        try {
            body = new JSONObject().put("error", message).toString();
        } catch (JSONException e) {
            body = "{}";
        }
        send(exchange, status, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
