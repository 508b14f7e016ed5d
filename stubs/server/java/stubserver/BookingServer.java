/*
 * Runs a loopback HTTP server behind ProxyFront and answers every request from tables read once
 * from stubs/server/data and from orders and sold-seat counts kept in memory, so nothing outlives
 * the process.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替身：应用的订票服务器与微信支付接口（api.mch.weixin.qq.com）的替身，不是真服务。
 * A stand-in for the app's booking server and WeChat Pay's API. It is the app's HTTP and HTTPS proxy
 * (ProxyFront), so every request comes with its full URL and is answered by its service and action
 * query parameters (by action alone for getLongSystemTime and findVersionAndroid, which the code asks
 * under several services), by path for WeChat Pay (/pay/unifiedorder, /pay/orderquery: XML) and for
 * the files it serves (/files/NAME: the PNGs of src/main/res/mipmap; /flight/icon/XX.gif on any host:
 * the airline icons of stubs/server/data/icons, one plain placeholder for each airline code that
 * flights.tsv uses, 404 for any other). Unknown services get
 * {"ok":false}. Answers are computed from the plain files of stubs/server/data (paths relative to
 * the project root, the working directory) and from the orders, held in memory. WeChat Pay answers
 * unpaid (NOTPAY) until a test calls markPaid.
 */
public class BookingServer {

    private static final Path DATA = Paths.get("stubs/server/data");
    private static final Path FILES = Paths.get("src/main/res/mipmap");
    private static final Path ICONS = DATA.resolve("icons");
    /** 车票余票键和它的票价键（TrainTicketData / TrainFareData），无座按硬座价 */
    private static final String[][] CLASSES = {{"swyp", "swpj"}, {"tdyp", "tdpj"}, {"rz1yp", "rz1pj"},
            {"rz2yp", "rz2pj"}, {"rzyp", "rzpj"}, {"yzyp", "yzpj"}, {"wzyp", "yzpj"},
            {"ywyp", "ywxpj", "ywzpj", "ywspj"}, {"rwyp", "rwxpj", "rwspj"}, {"gwyp", "gwxpj", "gwspj"}};
    private static final String[] FARES = {"swpj", "tdpj", "rz1pj", "rz2pj", "rzpj", "yzpj", "ywxpj", "ywzpj",
            "ywspj", "rwxpj", "rwspj", "gwxpj", "gwspj"};
    /** 座位代码（SeatConversion）对应的余票键 */
    private static final String[] SEAT_CODES = {"wzyp", "yzyp", "rzyp", "ywyp", "ywyp", "rwyp", "rwyp", "rwyp",
            "gwyp", "gwyp", null, "tdyp", "rz1yp", "rz2yp", "swyp"};
    private static final String[] ORDER_FIELDS = {"member_id", "amount", "arr_datetime", "contact_name",
            "contact_phone", "train_id", "dep_datetime", "dst", "src", "ticket_price", "quantity", "insert_from",
            "other_ticket_type", "ticket_type", "child_quantity", "pay_of_fees", "fee_price", "express_price"};

    private final List<String[]> cities = read("cities.tsv");
    private final List<String[]> trains = read("trains.tsv");
    private final List<String[]> flights = read("flights.tsv");
    private final List<String[]> settings = read("settings.tsv");
    private final List<String[]> ads = read("ads.tsv");
    private final List<String[]> cardTypes = read("cardtypes.tsv");
    /** 已售座位数：车次或航班|日期|席别或舱位 */
    private final Map<String, Integer> sold = new HashMap<>();
    private final Map<String, Map<String, Object>> trainOrders = new HashMap<>();
    private final Map<String, Map<String, Object>> flightOrders = new HashMap<>();
    private final Map<String, String> prepayIds = new HashMap<>();
    private final Map<String, String> totalFees = new HashMap<>();
    private final Map<String, String> paid = new HashMap<>();
    private final AtomicInteger serial = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "stubserver");
        thread.setDaemon(true);
        return thread;
    });
    private final HttpServer http;
    private final ProxyFront front;

    private BookingServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        front = new ProxyFront(http.getAddress());
    }

    /** 在空闲的回环端口上启动 */
    public static BookingServer start() {
        try {
            return new BookingServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 让本 JVM 的 http 与 https 请求都经过本替身，并信任它的证书 */
    public void useAsProxy() {
        String host = InetAddress.getLoopbackAddress().getHostAddress(), port = String.valueOf(front.port());
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        try {
            System.setProperty("javax.net.ssl.trustStore", ProxyFront.trustStore().toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("javax.net.ssl.trustStorePassword", ProxyFront.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** 只有测试自己调用：微信订单查询从此答 SUCCESS */
    public synchronized void markPaid(String outTradeNo) {
        paid.put(outTradeNo, "4200" + stamp());
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        BookingServer server = start();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        try {
            System.out.println("stand-in booking server: proxy port " + server.front.port() + " (http and https); JVM options:"
                    + " -Dhttp.proxyHost=" + host + " -Dhttp.proxyPort=" + server.front.port()
                    + " -Dhttps.proxyHost=" + host + " -Dhttps.proxyPort=" + server.front.port()
                    + " -Dhttp.nonProxyHosts= -Djavax.net.ssl.trustStore=" + ProxyFront.trustStore()
                    + " -Djavax.net.ssl.trustStorePassword=" + ProxyFront.PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/pay/unifiedorder") || path.endsWith("/pay/orderquery")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(exchange, 200, "text/xml; charset=utf-8", wechat(path.endsWith("unifiedorder"), body)
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") || path.startsWith("/flight/icon/")) {
                boolean icon = path.startsWith("/flight/icon/");
                String name = path.substring(icon ? 13 : 7);
                Path file = (icon ? ICONS : FILES).resolve(name);
                if (name.matches("[\\w.-]+") && Files.isRegularFile(file)) {
                    send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                            : "application/octet-stream", Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        json(answer(query(exchange.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    /** 查询串：键值按 UTF-8 解码，空值视为没有 */
    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && i < pair.length() - 1) {
                    query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private synchronized Object answer(Map<String, String> q) {
        String action = q.get("action");
        if ("getLongSystemTime".equals(action)) {
            return ok(System.currentTimeMillis());
        }
        if ("findVersionAndroid".equals(action)) {
            List<Object> rows = new ArrayList<>();
            for (String[] row : section("version")) {
                rows.add(map("name", row[1], "value", row[2]));
            }
            return ok(rows);
        }
        switch (q.get("service") + "/" + action) {
            case "quna-train-setting-service/findSettingSimple":
                return ok(settings("train"));
            case "quna-flight-setting-service/findSetting":
                return ok(settings("flight"));
            case "quna-setting-service/findSettingByName":
                for (String[] row : section("setting")) {
                    if (row[1].equals(q.get("name"))) {
                        return ok(map("name", row[1], "value", row[2]));
                    }
                }
                return fail();
            case "quna-flight-setting-service/findCardType": {
                Map<String, Object> types = new LinkedHashMap<>();
                for (String[] row : cardTypes) {
                    types.put(row[0], row[1]);
                }
                return ok(types);
            }
            case "quna-setting-platform-service/findByParams": {
                List<Object> versions = new ArrayList<>();
                for (String[] row : cities) {
                    if (row[0].equals(q.get("code")) && "VERSION".equals(row[1])) {
                        versions.add(map("code", row[0], "lastVersion", row[2]));
                    }
                }
                return ok(versions);
            }
            case "quna-setting-cities-service/findByParams": {
                List<Object> list = new ArrayList<>();
                for (String[] row : cities) {
                    if (row[0].equals(q.get("platformCode")) && !"VERSION".equals(row[1])) {
                        list.add(map("isHot", row[4], "name", row[2], "pinyin", row[3], "platformCode", row[0],
                                "sort", row[5], "code", row[1]));
                    }
                }
                return ok(list);
            }
            case "quna-setting-advertising-service/findAll": {
                List<Object> list = new ArrayList<>();
                for (String[] row : ads) {
                    list.add(map("id", row[0], "name", row[1], "image_url", row[2], "visit_url", row[3], "sort", row[4]));
                }
                return ok(list);
            }
            case "quna-train-data-service/findTrainInfo":
                return ok(findTrains(q));
            case "quna-flight-data-service/findSpecialFlight":
                return ok(findFlights(q));
            case "quna-train-order-service/insertOrder":
                return insertOrder(q);
            case "quna-flight-order-service/saveOrder":
                return saveOrder(q);
            case "quna-train-order-service/findOrder":
                return findOrder(trainOrders.get(q.get("id")), q.get("phone"));
            case "quna-flight-order-service/findOrder":
                return findOrder(flightOrders.get(q.get("orderId")), q.get("phone"));
            case "quna-train-order-service/updateOrderPay":
                return updateOrderPay(trainOrders.get(q.get("id")), "1");
            case "quna-flight-order-service/updateOrderPay":
                return updateOrderPay(flightOrders.get(q.get("orderCode")), "2");
            default:
                return fail();
        }
    }

    /** 列车：出发站和到达站对得上（站名、城市名或城市代码），可按车次、车型和席别筛选 */
    private List<Object> findTrains(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        String date = q.get("depDate"), code = q.get("trainCode"), type = q.get("trainType");
        String seat = seatClass(q.get("seatType"));
        for (String[] train : trains) {
            Map<String, String> fares = pairs(train[9]);
            if (!at(train[2], train[3], q.get("from")) || !at(train[4], train[5], q.get("to"))
                    || code != null && !code.equals(train[0])
                    || type != null && !type.equals("GDC".indexOf(train[0].charAt(0)) < 0 ? "1" : "2")
                    || q.get("seatType") != null && !offers(fares, seat)) {
                continue;
            }
            int minutes = (minutes(train[7]) - minutes(train[6]) + 1440) % 1440;
            Map<String, Object> ticket = new LinkedHashMap<>(), fare = new LinkedHashMap<>();
            for (String[] seats : CLASSES) {
                ticket.put(seats[0], String.valueOf(left(train[0], date, seats[0], pairs(train[10]))));
            }
            for (String key : FARES) {
                fare.put(key, fares.getOrDefault(key, ""));
            }
            list.add(map("info", map("trainCode", train[0], "trainType", train[1], "from", train[3], "to", train[5],
                    "startTime", train[6], "endTime", train[7],
                    "costTime", String.format("%02d:%02d", minutes / 60, minutes % 60), "distance", train[8]),
                    "ticket", ticket, "fare", fare));
        }
        return list;
    }

    /** 航班：出发和到达的机场代码对得上，舱位按有票的低价在前 */
    private List<Object> findFlights(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        for (String[] flight : flights) {
            if (!flight[2].equals(q.get("src")) || !flight[3].equals(q.get("dst"))) {
                continue;
            }
            List<Map<String, Object>> cabins = new ArrayList<>();
            for (Map.Entry<String, String[]> cabin : cabins(flight).entrySet()) {
                int left = Integer.parseInt(cabin.getValue()[1]) - sold(flight[0], q.get("date"), cabin.getKey());
                cabins.add(map("cabin", cabin.getKey(), "fare", cabin.getValue()[0], "left_seat", String.valueOf(left)));
            }
            cabins.sort(Comparator.comparing((Map<String, Object> c) -> "0".equals(c.get("left_seat")))
                    .thenComparing(c -> Float.parseFloat((String) c.get("fare"))));
            list.add(map("cabinList", cabins, "segmentList", List.of(map("dep_code", flight[2], "arr_code", flight[3],
                    "dep_airport", flight[4], "arr_airport", flight[5], "dep_time", flight[6], "arr_time", flight[7],
                    "company", flight[1], "flight_no", flight[0], "plane_no", flight[8], "share_flight_no", flight[16],
                    "stop", flight[9], "meal", flight[10], "mile", flight[11], "origin_price", flight[12],
                    "airport_fee", flight[13], "fuel_fee", flight[14], "child_fuel_fee", flight[15]))));
        }
        return list;
    }

    /** 火车下单：成人数加儿童数从该日该席别的余票里扣除，订单未付款（"0"） */
    private Object insertOrder(Map<String, String> q) {
        String[] train = row(trains, q.get("train_id"));
        String seat = seatClass(q.get("ticket_type")), dep = q.getOrDefault("dep_datetime", "");
        String date = dep.substring(0, Math.min(10, dep.length()));
        int count = number(q.get("quantity")) + number(q.get("child_quantity"));
        if (train == null || !offers(pairs(train[9]), seat) || count <= 0
                || left(train[0], date, seat, pairs(train[10])) < count) {
            return fail();
        }
        sell(train[0], date, seat, count);
        Map<String, Object> order = map("id", "T" + stamp(), "status", "0",
                "create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        for (String field : ORDER_FIELDS) {
            if (q.containsKey(field)) {
                order.put(field, q.get(field));
            }
        }
        String[] express = q.getOrDefault("express_info", "").split(",");
        if (express.length > 1) {
            order.put("contact_address", express[1]);
        }
        trainOrders.put((String) order.get("id"), order);
        return ok(order);
    }

    /** 机票下单：每段航班该日该舱位扣除成人和儿童的座位，订单未付款（"1"） */
    private Object saveOrder(Map<String, String> q) {
        int count = 0;
        for (String passenger : q.getOrDefault("passenger_info", "").split("\\|")) {
            String[] fields = passenger.split(",");
            count += fields.length > 1 && !"3".equals(fields[1]) ? 1 : 0;
        }
        List<String[]> legs = new ArrayList<>();
        for (String leg : q.getOrDefault("flight_info", "").split("\\|")) {
            String[] fields = leg.split(",", -1);
            String[] flight = fields.length < 14 ? null : row(flights, fields[2]);
            if (flight == null || !cabins(flight).containsKey(fields[5]) || count <= 0) {
                return ok(map("status", "FAIL", "orderCode", "", "errMsg", "航班信息有误"));
            }
            String date = fields[3].substring(0, Math.min(10, fields[3].length()));
            if (Integer.parseInt(cabins(flight).get(fields[5])[1]) - sold(flight[0], date, fields[5]) < count) {
                return ok(map("status", "FAIL", "orderCode", "", "errMsg", "舱位已售完"));
            }
            legs.add(fields);
        }
        List<Object> segments = new ArrayList<>();
        for (String[] leg : legs) {
            String[] flight = row(flights, leg[2]);
            sell(flight[0], leg[3].substring(0, 10), leg[5], count);
            segments.add(map("dep_code", leg[0], "arr_code", leg[1], "dep_city_name", cityName(leg[0]),
                    "arr_city_name", cityName(leg[1]), "flight_no", leg[2], "dep_datetime", leg[3].replace(":", ""),
                    "arr_datetime", leg[4].replace(":", ""), "cabin", leg[5], "plane", leg[6], "hasStop", leg[7],
                    "adult_price", leg[10], "child_price", leg[11], "airport_fee", leg[12], "fuel_fee", leg[13],
                    "dep_airport", flight[4], "arr_airport", flight[5]));
        }
        String[] contact = q.getOrDefault("contact_info", "").split(",");
        String id = "F" + stamp();
        flightOrders.put(id, map("id", id, "status", "1", "amount", q.get("total_amount"),
                "contact_name", contact[0], "contact_phone", contact.length > 1 ? contact[1] : "",
                "trip_type", q.get("trip_type"), "insert_from", q.get("insert_from"),
                "create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "segments", segments));
        return ok(map("status", "OK", "orderCode", id, "errMsg", ""));
    }

    private static Object findOrder(Map<String, Object> order, String phone) {
        return order == null || phone != null && !phone.equals(order.get("contact_phone")) ? fail() : ok(order);
    }

    private static Object updateOrderPay(Map<String, Object> order, String status) {
        if (order == null) {
            return fail();
        }
        order.put("status", status);
        return ok(map("id", order.get("id"), "status", status));
    }

    /** 微信支付：统一下单给出 prepay_id，查询订单未经 markPaid 时为 NOTPAY */
    private synchronized String wechat(boolean unifiedOrder, String body) {
        // No sign is checked in the request or put in the reply, and appid and mch_id are only
        // echoed back, unlike WeChat Pay, which signs its answers and refuses a request whose
        // sign, appid or mch_id does not match.
        String outTradeNo = xml(body, "out_trade_no");
        if (outTradeNo == null) {
            return toXml("return_code", "FAIL", "return_msg", "out_trade_no missing");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (unifiedOrder) {
            String prepayId = prepayIds.computeIfAbsent(outTradeNo, no -> "wx" + stamp());
            totalFees.put(outTradeNo, xml(body, "total_fee"));
            return toXml("return_code", "SUCCESS", "return_msg", "OK", "appid", xml(body, "appid"),
                    "mch_id", xml(body, "mch_id"), "nonce_str", nonce, "result_code", "SUCCESS",
                    "prepay_id", prepayId, "trade_type", xml(body, "trade_type"));
        }
        String transactionId = paid.get(outTradeNo);
        return toXml("return_code", "SUCCESS", "return_msg", "OK", "appid", xml(body, "appid"),
                "mch_id", xml(body, "mch_id"), "nonce_str", nonce, "result_code", "SUCCESS",
                "out_trade_no", outTradeNo, "trade_state", transactionId == null ? "NOTPAY" : "SUCCESS",
                "transaction_id", transactionId, "total_fee", totalFees.get(outTradeNo));
    }

    private static String xml(String body, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</" + tag + ">", Pattern.DOTALL)
                .matcher(body);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
    }

    private static String toXml(String... pairs) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                xml.append('<').append(pairs[i]).append('>').append(pairs[i + 1].replace("&", "&amp;")
                        .replace("<", "&lt;").replace(">", "&gt;")).append("</").append(pairs[i]).append('>');
            }
        }
        return xml.append("</xml>").toString();
    }

    private boolean at(String cityCode, String station, String asked) {
        return asked != null && (asked.equals(station) || asked.equals(cityCode) || asked.equals(cityName(cityCode)));
    }

    /** cities.tsv 中代码或名称对得上的城市名，没有时为原文 */
    private String cityName(String codeOrName) {
        for (String[] row : cities) {
            if (!"VERSION".equals(row[1]) && (row[1].equalsIgnoreCase(codeOrName) || row[2].equals(codeOrName))) {
                return row[2];
            }
        }
        return codeOrName;
    }

    private static boolean offers(Map<String, String> fares, String seat) {
        for (String[] seats : CLASSES) {
            if (seats[0].equals(seat)) {
                for (int i = 1; i < seats.length; i++) {
                    if (fares.containsKey(seats[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String seatClass(String seatType) {
        int code = seatType == null ? -1 : number(seatType);
        return code >= 0 && code < SEAT_CODES.length ? SEAT_CODES[code] : null;
    }

    private int left(String train, String date, String seat, Map<String, String> seats) {
        return number(seats.get(seat)) - sold(train, date, seat);
    }

    private int sold(String no, String date, String seat) {
        return sold.getOrDefault(no + "|" + date + "|" + seat, 0);
    }

    private void sell(String no, String date, String seat, int count) {
        sold.merge(no + "|" + date + "|" + seat, count, Integer::sum);
    }

    /** 航班的舱位：舱位 → {票价, 座位数} */
    private static Map<String, String[]> cabins(String[] flight) {
        Map<String, String[]> cabins = new LinkedHashMap<>();
        for (String cabin : flight[17].split(",")) {
            String[] parts = cabin.split(":");
            cabins.put(parts[0], new String[]{parts[1], parts[2]});
        }
        return cabins;
    }

    private static Map<String, String> pairs(String text) {
        Map<String, String> pairs = new HashMap<>();
        for (String pair : text.split(",")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                pairs.put(parts[0], parts[1]);
            }
        }
        return pairs;
    }

    private static String[] row(List<String[]> rows, String key) {
        for (String[] row : rows) {
            if (row[0].equals(key)) {
                return row;
            }
        }
        return null;
    }

    private List<String[]> section(String name) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : settings) {
            if (row[0].equals(name)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private Map<String, Object> settings(String name) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String[] row : section(name)) {
            values.put(row[1], row[2].matches("-?\\d+") ? Integer.valueOf(row[2]) : row[2]);
        }
        return values;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return text == null ? 0 : -1;
        }
    }

    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    private String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", serial.incrementAndGet());
    }

    private static List<String[]> read(String name) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(DATA.resolve(name), StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    private static Map<String, Object> ok(Object result) {
        return map("ok", true, "result", result);
    }

    private static Map<String, Object> fail() {
        return map("ok", false);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String json(Object value) {
        StringBuilder json = new StringBuilder();
        if (value == null || value instanceof Boolean || value instanceof Number) {
            json.append(value);
        } else if (value instanceof Map) {
            json.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.append(json.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            json.append('}');
        } else if (value instanceof List) {
            json.append('[');
            for (Object item : (List<?>) value) {
                json.append(json.length() > 1 ? "," : "").append(json(item));
            }
            json.append(']');
        } else {
            json.append('"');
            for (char c : value.toString().toCharArray()) {
                json.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            json.append('"');
        }
        return json.toString();
    }
}
