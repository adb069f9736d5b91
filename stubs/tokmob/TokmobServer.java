// Stands in for the Tokmob loyalty (gems, coupons) and QR pay service, which can't be had: a small
// plain-HTTP server speaking exactly what the app's client sends (com.brarovik.cup_lib.tokmob
// .TokmobService and its beans; app.emv2.RequestSender.TokmobTask, commands 32-44). Both app URL
// settings (s78 loyalty, s84 QR) may point at one instance. Not part of the app.
//
// Start: new TokmobServer(0).start() (ephemeral port; url() gives "http://127.0.0.1:<port>/"), or
// java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
//   stubs/tokmob/TokmobServer.java [port [data.json]]   (port 0 or none = ephemeral; a data file
// has the shape of SEED below, which is the data it starts with otherwise; runs until killed).
//
// Rules: login checks user/password against the merchants and issues a JWT-shaped token valid for
// one hour; any other call with a missing, unknown or expired "Bearer" token gets 401. Errors are
// {"resultCode","resultMessage"} (the app's ErrorResponse) with 400/401/404/409. Gems: earn adds
// 5% of the amount (rounded down to 0.01 gem; the customer is enrolled on first earn); one gem
// redeems one currency unit; redeem info lists the customer's open items whose value fits the
// balance; redeem deducts the picked items' value (refused beyond the balance) and closes them.
// Coupons: get returns the coupon (status Unused/Used), redeem marks it used (twice: 409). QR
// orders: merchant QR creates a Waiting order for one of the merchant's terminals; the customer
// (a test: scan/pay) moves it to Verified/Paid; cancel takes Waiting/Verified to Cancelled; select
// finds an order by id (or by code when the id is 0); refund gives back the whole remaining amount,
// or a part of it when partial, up to amount + tip; status becomes "Refunded" either way (the app
// counts a refund only with that text; "partialRefund" in data tells them apart), and a partly
// refunded order can be refunded again up to what remains.
package tokmob;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class TokmobServer {
    public static final long TOKEN_TTL_MS = 3_600_000L;
    public static final BigDecimal EARN_RATE = new BigDecimal("0.05");

    static final String SEED = """
        {"merchants": [
          {"user": "tokmob", "password": "tokmob123", "name": "Brarovik Cafe", "number": "TM-10001",
           "storeLabel": "Main Street", "terminals": ["QR000001", "QR000002"]},
          {"user": "qrshop", "password": "qr-pass", "name": "Corner Shop", "number": "TM-10002",
           "storeLabel": "Old Town", "terminals": ["QR000100"]}],
         "customers": [
          {"id": 1, "countryPrefix": "962", "mobile": "791234567", "redeemRef": "RR-1001", "gems": "25.00",
           "items": [{"id": 11, "name": "Coffee voucher", "value": "2.50"},
                     {"id": 12, "name": "Lunch voucher", "value": "10.00"},
                     {"id": 13, "name": "Gift card", "value": "50.00"}]},
          {"id": 2, "countryPrefix": "972", "mobile": "501112222", "redeemRef": "RR-1002", "gems": "0.00",
           "items": [{"id": 21, "name": "Dessert voucher", "value": "4.00"}]}],
         "coupons": [
          {"id": 501, "ref": "CPN-1001", "value": "5.000", "currency": "JOD", "used": false},
          {"id": 502, "ref": "CPN-1002", "value": "20.00", "currency": "ILS", "used": false},
          {"id": 503, "ref": "CPN-1003", "value": "7.50", "currency": "USD", "used": true, "usedAt": "2026-01-05 10:00:00"}]}
        """;

    static final class Merchant { String user, password, name, number, storeLabel; List<String> terminals = new ArrayList<>(); }
    static final class Item { int id; String name; BigDecimal value; boolean redeemed; }
    static final class Customer { int id; String countryPrefix, mobile, redeemRef; BigDecimal gems = BigDecimal.ZERO; List<Item> items = new ArrayList<>(); }
    static final class Coupon { int id; String ref, currency, usedAt; BigDecimal value; boolean used; }
    static final class Data { List<Merchant> merchants = new ArrayList<>(); List<Customer> customers = new ArrayList<>(); List<Coupon> coupons = new ArrayList<>(); }
    static final class Order {
        long id; String code, terminal, status = "Waiting", timeIssued, timePaid = "", timeRefund = "", paymentMethod = "";
        Merchant merchant; Currency currency; BigDecimal amount, tip = BigDecimal.ZERO, refunded = BigDecimal.ZERO; boolean partialRefund;
        BigDecimal net() { return amount.add(tip).subtract(refunded); }
        String show(BigDecimal v) { return v.setScale(currency.getDefaultFractionDigits(), RoundingMode.HALF_UP).toPlainString(); }
    }
    private record Session(Merchant merchant, long expiresAt) {}
    /** An error answer: HTTP code plus the app's ErrorResponse. */
    static final class Refusal extends RuntimeException {
        final int http;
        Refusal(int http, String message) { super(message); this.http = http; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data data;
    private final HttpServer server;
    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> earnedInvoices = new HashMap<>();
    private final Random random = new Random();
    private final byte[] signKey = new byte[32];
    private long nextOrderId = 100001;

    public TokmobServer(int port) throws IOException { this(port, SEED); }

    public TokmobServer(int port, String dataJson) throws IOException {
        data = gson.fromJson(dataJson, Data.class);
        random.nextBytes(signKey);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public TokmobServer start() { server.start(); return this; }
    public void stop() { server.stop(0); }
    public int port() { return server.getAddress().getPort(); }
    /** The base URL to put in the app's settings s78 and s84. */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    // ---- what the customer does (for a test run) ----

    /** The customer scans the QR code of a Waiting order: Verified. */
    public synchronized boolean scan(String code) {
        Order o = findByCode(code);
        if (o == null || !o.status.equals("Waiting")) return false;
        o.status = "Verified";
        return true;
    }

    /** The customer pays a Waiting or Verified order, adding a tip (major units). */
    public synchronized boolean pay(String code, double tip) {
        Order o = findByCode(code);
        if (o == null || !(o.status.equals("Waiting") || o.status.equals("Verified")) || tip < 0) return false;
        o.tip = BigDecimal.valueOf(tip);
        o.status = "Paid";
        o.timePaid = now();
        o.paymentMethod = "Tokmob Wallet";
        return true;
    }

    public boolean pay(String code) { return pay(code, 0); }

    /** Makes every token issued so far expired (the next call with it gets 401). */
    public synchronized void expireTokens() { tokens.replaceAll((t, s) -> new Session(s.merchant(), 0)); }

    public synchronized String orderStatus(String code) { Order o = findByCode(code); return o == null ? null : o.status; }
    public synchronized String lastOrderCode() { Order last = null; for (Order o : orders.values()) last = o; return last == null ? null : last.code; }

    public synchronized BigDecimal gems(String countryPrefix, String mobile) {
        Customer c = customerByMobile(countryPrefix, mobile);
        return c == null ? null : c.gems;
    }

    public synchronized Boolean couponUsed(String ref) { Coupon c = coupon(ref); return c == null ? null : c.used; }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object answer;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new Refusal(405, "POST only");
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            JsonObject in;
            try {
                JsonElement e = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                in = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(400, "Malformed JSON");
            }
            synchronized (this) {
                answer = path.equals("login") ? login(in) : route(path, auth(ex.getRequestHeaders().getFirst("Authorization")), in);
            }
        } catch (Refusal r) {
            code = r.http;
            answer = map("resultCode", String.valueOf(r.http), "resultMessage", r.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = map("resultCode", "500", "resultMessage", String.valueOf(e));
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Object route(String path, Merchant m, JsonObject in) {
        switch (path) {
            case "earn": return earn(m, in);
            case "redeem/request": return redeemInfo(in);
            case "redeem": return redeem(in);
            case "coupon": return getCoupon(in);
            case "coupon/redeem": return couponRedeem(in);
            case "qr/merchant": return merchantQr(m, in);
            case "qr/status": return statusAnswer(order(m, in), null);
            case "qr/cancel": return cancel(order(m, in));
            case "qr/select": return select(m, in);
            case "qr/refund": return refund(m, in);
            default: throw new Refusal(404, "No such service: " + path);
        }
    }

    private Object login(JsonObject in) {
        String user = str(in, "user"), password = str(in, "password");
        for (Merchant m : data.merchants) {
            if (m.user.equals(user) && m.password.equals(password)) {
                long now = System.currentTimeMillis();
                String token = jwt(map("sub", user, "mid", m.number, "iat", now / 1000, "exp", (now + TOKEN_TTL_MS) / 1000, "jti", random.nextLong()));
                tokens.put(token, new Session(m, now + TOKEN_TTL_MS));
                return map("jwt", map("accessToken", token, "tokenType", "Bearer", "expiresIn", TOKEN_TTL_MS / 1000));
            }
        }
        throw new Refusal(401, "Invalid user or password");
    }

    private Merchant auth(String header) {
        if (header == null || !header.startsWith("Bearer ")) throw new Refusal(401, "Missing token");
        Session s = tokens.get(header.substring(7).trim());
        if (s == null) throw new Refusal(401, "Unknown token");
        if (System.currentTimeMillis() >= s.expiresAt()) throw new Refusal(401, "Token expired");
        return s.merchant();
    }

    // ---- gems ----

    private Object earn(Merchant m, JsonObject in) {
        BigDecimal amount = money(in, "amount");
        if (in.has("noMobile") && in.get("noMobile").getAsBoolean() || str(in, "mobile").isEmpty()) throw new Refusal(400, "Mobile number required");
        String invoice = str(in, "invoiceNumber");
        if (invoice.isEmpty()) throw new Refusal(400, "Invoice number required");
        if (earnedInvoices.containsKey(m.number + "/" + invoice)) throw new Refusal(409, "Invoice " + invoice + " already earned");
        Customer c = customerByMobile(str(in, "countryPrefix"), str(in, "mobile"));
        if (c == null) {
            c = new Customer();
            c.id = data.customers.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            c.countryPrefix = digits(str(in, "countryPrefix"));
            c.mobile = digits(str(in, "mobile"));
            c.redeemRef = "RR-" + (1000 + c.id);
            data.customers.add(c);
        }
        BigDecimal earned = amount.multiply(EARN_RATE).setScale(2, RoundingMode.DOWN);
        c.gems = c.gems.add(earned);
        earnedInvoices.put(m.number + "/" + invoice, String.valueOf(c.id));
        return map("status", "Success", "message", "Earned " + earned.toPlainString() + " gems", "customerID", String.valueOf(c.id),
                "earnedGems", earned.toPlainString(), "gemsBalance", c.gems.toPlainString());
    }

    private Object redeemInfo(JsonObject in) {
        boolean noMobile = in.has("noMobile") && in.get("noMobile").getAsBoolean();
        Customer c = null;
        if (!noMobile && !str(in, "mobile").isEmpty()) c = customerByMobile(str(in, "countryPrefix"), str(in, "mobile"));
        else for (Customer x : data.customers) if (x.redeemRef.equals(str(in, "redeemRef"))) c = x;
        if (c == null) throw new Refusal(404, "Customer not found");
        List<Object> list = new ArrayList<>();
        for (Item i : c.items) {
            if (!i.redeemed && i.value.compareTo(c.gems) <= 0) {
                list.add(map("sourceMerchantName", i.name, "redeemedValue", i.value.toPlainString(), "customerRequestID", String.valueOf(i.id)));
            }
        }
        return map("status", "Success", "message", "Balance " + c.gems.toPlainString() + " gems", "customerID", String.valueOf(c.id),
                "redeemRequestList", list);
    }

    private Object redeem(JsonObject in) {
        Customer c = null;
        for (Customer x : data.customers) if (in.has("customerID") && x.id == in.get("customerID").getAsInt()) c = x;
        if (c == null) throw new Refusal(404, "Customer not found");
        if (!in.has("customerRequestIDs") || in.getAsJsonArray("customerRequestIDs").isEmpty()) throw new Refusal(400, "No redeem request picked");
        List<Item> picked = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : in.getAsJsonArray("customerRequestIDs")) {
            Item item = null;
            for (Item i : c.items) if (i.id == e.getAsInt()) item = i;
            if (item == null) throw new Refusal(404, "Redeem request " + e + " not found");
            if (item.redeemed || picked.contains(item)) throw new Refusal(409, "Redeem request " + e + " already redeemed");
            picked.add(item);
            sum = sum.add(item.value);
        }
        if (sum.compareTo(c.gems) > 0) throw new Refusal(400, "Not enough gems: " + c.gems.toPlainString() + " < " + sum.toPlainString());
        BigDecimal amount = money(in, "redeemAmount");
        if (amount.compareTo(sum) > 0) throw new Refusal(400, "Redeem amount above the picked value " + sum.toPlainString());
        c.gems = c.gems.subtract(sum);
        for (Item i : picked) i.redeemed = true;
        return map("status", "Success", "message", "Redeemed " + sum.toPlainString() + " gems on invoice " + str(in, "invoiceNumber"),
                "redeemedGems", sum.toPlainString(), "gemsBalance", c.gems.toPlainString());
    }

    // ---- coupons ----

    private Object getCoupon(JsonObject in) {
        Coupon c = coupon(str(in, "couponRef"));
        if (c == null) throw new Refusal(404, "Coupon " + str(in, "couponRef") + " not found");
        String text = c.ref + ": " + c.value.toPlainString() + " " + c.currency;
        return map("status", c.used ? "Used" : "Unused", "message", "Coupon " + text + (c.used ? ", used " + c.usedAt : ", unused"),
                "customerCouponID", String.valueOf(c.id), "couponImage", couponImage(text), "value", c.value.toPlainString(), "currency", c.currency);
    }

    private Object couponRedeem(JsonObject in) {
        Coupon c = coupon(str(in, "couponRef"));
        if (c == null) throw new Refusal(404, "Coupon " + str(in, "couponRef") + " not found");
        if (!in.has("customerCouponID") || in.get("customerCouponID").getAsInt() != c.id) throw new Refusal(400, "Coupon id does not match " + c.ref);
        if (c.used) throw new Refusal(409, "Coupon " + c.ref + " already used " + c.usedAt);
        c.used = true;
        c.usedAt = now();
        return map("status", "Success", "message", "Coupon " + c.ref + " redeemed", "value", c.value.toPlainString(), "currency", c.currency);
    }

    private static String couponImage(String text) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 240, 80);
            g.setColor(java.awt.Color.BLACK);
            g.drawRect(2, 2, 235, 75);
            try { g.drawString(text, 10, 45); } catch (Throwable noFonts) { /* the frame alone */ }
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (Throwable e) {
            return null;
        }
    }

    // ---- QR orders ----

    private Object merchantQr(Merchant m, JsonObject in) {
        String terminal = str(in, "QRTerminalID");
        if (!m.terminals.contains(terminal)) throw new Refusal(400, "Unknown QR terminal '" + terminal + "' for " + m.number);
        Currency cur = null;
        for (Currency x : Currency.getAvailableCurrencies()) if (in.has("transactionCurrency") && x.getNumericCode() == in.get("transactionCurrency").getAsInt()) cur = x;
        if (cur == null) throw new Refusal(400, "Unknown currency " + in.get("transactionCurrency"));
        Order o = new Order();
        o.id = nextOrderId++;
        o.code = String.format("%08d", random.nextInt(100_000_000));
        o.merchant = m;
        o.terminal = terminal;
        o.currency = cur;
        o.amount = money(in, "transactionAmount");
        o.timeIssued = now();
        orders.put(o.id, o);
        return map("transactionID", o.id, "transactionCode", o.code, "transactionStatus", o.status,
                "transactionQrString", "https://pay.tokmob.example/qr/" + m.number + "/" + o.code, "transactionDisplay", o.code,
                "merchantName", m.name, "number", m.number, "storeLabel", m.storeLabel, "timeIssued", o.timeIssued,
                "transactionCurrencyCode", cur.getCurrencyCode(), "transactionAmountDisplay", o.show(o.amount),
                "transactionTipValue", o.tip.doubleValue(), "transactionTipValueDisplay", o.show(o.tip), "transactionTotalValue", o.show(o.net()));
    }

    private Order order(Merchant m, JsonObject in) {
        Order o = in.has("transactionID") ? orders.get(in.get("transactionID").getAsLong()) : null;
        if (o == null || o.merchant != m) throw new Refusal(404, "QR transaction " + in.get("transactionID") + " not found");
        return o;
    }

    private Object cancel(Order o) {
        if (!o.status.equals("Waiting") && !o.status.equals("Verified")) throw new Refusal(409, "QR transaction is " + o.status + ", cannot cancel");
        o.status = "Cancelled";
        return statusAnswer(o, "QR transaction cancelled");
    }

    private Object select(Merchant m, JsonObject in) {
        long id = in.has("transactionID") ? in.get("transactionID").getAsLong() : 0;
        Order o = id != 0 ? orders.get(id) : findByCode(str(in, "transactionCode"));
        if (o == null || o.merchant != m) throw new Refusal(404, "QR transaction " + (id != 0 ? id : str(in, "transactionCode")) + " not found");
        return map("transactionID", o.id, "transactionCode", o.code, "transactionStatus", o.status, "merchantName", m.name,
                "storeLabel", m.storeLabel, "terminalID", o.terminal, "timeIssued", o.timeIssued, "timePaid", o.timePaid,
                "paymentMethod", o.paymentMethod, "transactionCurrencyCode", o.currency.getCurrencyCode(),
                "transactionAmount", o.amount.doubleValue(), "transactionTipValue", o.tip.doubleValue(),
                "transactionAmountDisplay", o.show(o.amount), "transactionTipValueDisplay", o.show(o.tip),
                "refundAmountDisplay", o.show(o.refunded), "netAmountDisplay", o.show(o.net()));
    }

    private Object refund(Merchant m, JsonObject in) {
        Order o = findByCode(str(in, "transactionCode"));
        if (o == null || o.merchant != m) throw new Refusal(404, "QR transaction " + str(in, "transactionCode") + " not found");
        if (!o.status.equals("Paid") && !o.status.equals("Refunded")) throw new Refusal(409, "QR transaction is " + o.status + ", cannot refund");
        if (o.net().signum() <= 0) throw new Refusal(409, "QR transaction already fully refunded");
        boolean partial = in.has("isPartialRefund") && in.get("isPartialRefund").getAsBoolean();
        BigDecimal amount = partial ? money(in, "refundAmount").setScale(o.currency.getDefaultFractionDigits(), RoundingMode.HALF_UP) : o.net();
        if (amount.compareTo(o.net()) > 0) throw new Refusal(400, "Refund " + amount.toPlainString() + " above the refundable " + o.show(o.net()));
        o.refunded = o.refunded.add(amount);
        o.partialRefund = o.net().signum() > 0;
        o.status = "Refunded";
        o.timeRefund = now();
        return statusAnswer(o, "Refunded " + o.show(amount) + " " + o.currency.getCurrencyCode());
    }

    private Object statusAnswer(Order o, String message) {
        return map("status", o.status, "message", message != null ? message : "QR transaction is " + o.status,
                "data", map("transactionStatus", o.status, "merchantName", o.merchant.name, "number", o.merchant.number,
                        "storeLabel", o.merchant.storeLabel, "timeIssued", o.timeIssued, "timePaid", o.timePaid,
                        "timeRefund", o.timeRefund, "paymentMethod", o.paymentMethod, "transactionAmountDisplay", o.show(o.amount),
                        "transactionTipValueDisplay", o.show(o.tip), "refundAmountDisplay", o.show(o.refunded),
                        "netAmountDisplay", o.show(o.net()), "partialRefund", o.partialRefund,
                        "transactionID", o.id, "transactionCode", o.code, "currency", o.currency.getCurrencyCode()));
    }

    // ---- helpers ----

    private Order findByCode(String code) {
        for (Order o : orders.values()) if (o.code.equals(code)) return o;
        return null;
    }

    private Customer customerByMobile(String prefix, String mobile) {
        for (Customer c : data.customers) if (digits(c.countryPrefix).equals(digits(prefix)) && digits(c.mobile).equals(digits(mobile))) return c;
        return null;
    }

    private Coupon coupon(String ref) {
        for (Coupon c : data.coupons) if (c.ref.equalsIgnoreCase(ref.trim())) return c;
        return null;
    }

    /** Digits only, without leading zeros: "+962" = "00962" = "962", "0791234567" = "791234567". */
    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", "").replaceFirst("^0+", ""); }

    private static String str(JsonObject in, String name) {
        JsonElement e = in.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A positive amount in major units. */
    private static BigDecimal money(JsonObject in, String name) {
        try {
            BigDecimal v = in.get(name).getAsBigDecimal();
            if (v.signum() > 0) return v;
        } catch (RuntimeException ignored) { /* refused below */ }
        throw new Refusal(400, "Invalid " + name + ": " + in.get(name));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private String jwt(Map<String, Object> claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return head + "." + b64.encodeToString(mac.doFinal(head.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String json = args.length > 1 ? Files.readString(Path.of(args[1])) : SEED;
        TokmobServer s = new TokmobServer(port, json).start();
        System.out.println("Tokmob stand-in listening on " + s.url() + " (set s78 and s84 to it)");
    }
}
