/*
 * Every request is stored in lastRequest before it is routed, so one that gets a 404 is kept too,
 * and requests run on daemon threads of a cached pool. handle serves the style path first, then
 * looks the path up in services after checking only that the query key and the sdk-signature
 * header are non-empty. For POST, the fields of a JSON body overwrite query parameters of the same
 * name. A Refusal becomes the code and message of an HTTP 200 reply, and any other exception an
 * empty HTTP 500. places.json is read anew for each search or detail.
 */
package vn.tormerel.services.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the vendor's HTTPS web API (the services and the map styles) in tests and in the
 * example: an HTTPS server in this JVM on 127.0.0.1, answering from each request.
 *
 * <p>Use: {@code ApiStandIn api = ApiStandIn.start();} (in {@code @Before}: Robolectric installs
 * the Conscrypt provider only then), point the library at it with
 * {@code System.setProperty(QueryUrlBuilder.BASE_URL_PROPERTY, api.baseUrl())}, and
 * {@code api.stop()} afterwards. The certificate is the self-signed one keytool makes at build time
 * (target/tls/localhost.p12, password "changeit"); its path comes from the system property
 * {@value #KEYSTORE_PROPERTY}, set for surefire in pom.xml, which also makes the JVM trust it.
 *
 * <p>Paths. Coordinates are "lat,lng" and lists of them are joined with ";". A service reads its
 * parameters from the query, and for POST also from the top-level fields of a JSON body. Every
 * reply of a service is HTTP 200 with {"code":"ok","result":...}, or with a code other than "ok"
 * and a message: "unauthorized" without the query parameter key or the header sdk-signature,
 * "invalid_request" when a parameter the path needs is missing or malformed, "not_found" for an
 * unknown place id. Distances are great-circle meters, durations follow a fixed speed per travel
 * mode (car, bike, foot, motorcycle; default car), polylines are encoded (1e-5 degrees).
 * <pre>
 * /sdk/route            origin, destination[, mode]  result.routes: one route of one leg of one
 *                       step, in the fields directions.RouteResponse and mapobjects.RouteOverlay read
 * /sdk/route/matrix     origins, destinations[, mode]  result.routeRows[origin].elements[destination]
 * /sdk/route/options    origin, destination  result: one option per travel mode (id = the mode)
 * /sdk/route/waypoints  points[, mode]  result: each point (alias A, B, ...) with the distance,
 *                       duration and polyline from the point before it
 * /sdk/place/search     text  result: the places of places.json whose name or address holds text
 * /sdk/place/detail     id  result: that place of places.json
 * /sdk/map/style?key=K  the map style documents that MapController.setStyle fetches: HTTP 200
 *                       {"code":"ok","result":"<the text of styles/K.json>"} (keys: default, night);
 *                       an unknown key gets HTTP 404. No access key needed.
 * </pre>
 * Any other path gets HTTP 404.
 */
public final class ApiStandIn {
  public static final String KEYSTORE_PROPERTY = "vn.tormerel.standin.keystore";
  public static final String STYLE_PATH = "/sdk/map/style";

  /** Meters per second for each travel mode. */
  private static final Map<String, Double> SPEEDS = new LinkedHashMap<>();

  static {
    SPEEDS.put("car", 40 / 3.6);
    SPEEDS.put("bike", 15 / 3.6);
    SPEEDS.put("foot", 5 / 3.6);
    SPEEDS.put("motorcycle", 35 / 3.6);
  }

  /** What reached the server: header names in lower case, query values decoded. */
  public static final class Received {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    public final String body;

    Received(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
      this.method = method;
      this.path = path;
      this.query = query;
      this.headers = headers;
      this.body = body;
    }
  }

  private interface Service {
    Object answer(Map<String, String> params) throws Refusal, JSONException;
  }

  private static final class Refusal extends Exception {
    final String code;

    Refusal(String code, String message) {
      super(message);
      this.code = code;
    }
  }

  private final Map<String, Service> services = new HashMap<>();
  private final HttpsServer server;
  private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "api-stand-in");
    thread.setDaemon(true);
    return thread;
  });
  private volatile Received lastRequest;

  private ApiStandIn() throws Exception {
    services.put("/sdk/route", this::route);
    services.put("/sdk/route/matrix", this::matrix);
    services.put("/sdk/route/options", this::options);
    services.put("/sdk/route/waypoints", this::waypoints);
    services.put("/sdk/place/search", this::search);
    services.put("/sdk/place/detail", this::detail);

    char[] password = "changeit".toCharArray();
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty(KEYSTORE_PROPERTY))) {
      keyStore.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, password);
    // Under Robolectric the JDK's own SSLEngine fails: the server uses Conscrypt like the client.
    SSLContext ssl = Security.getProvider("Conscrypt") != null
        ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
    ssl.init(keyManagers.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.setExecutor(executor);
    server.createContext("/", this::handle);
  }

  public static ApiStandIn start() throws Exception {
    ApiStandIn standIn = new ApiStandIn();
    standIn.server.start();
    return standIn;
  }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  /** "https://localhost:PORT", the value for QueryUrlBuilder.BASE_URL_PROPERTY. */
  public String baseUrl() {
    return "https://localhost:" + server.getAddress().getPort();
  }

  /** The last request that reached the server, or null. */
  public Received lastRequest() {
    return lastRequest;
  }

  private void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      Map<String, String> query = decodeQuery(exchange.getRequestURI().getRawQuery());
      Map<String, String> headers = new HashMap<>();
      exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
      String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
      lastRequest = new Received(exchange.getRequestMethod(), path, query, headers, body);

      if (path.equals(STYLE_PATH)) {
        String key = query.get("key");
        InputStream style = key != null && key.matches("[A-Za-z0-9_-]+")
            ? ApiStandIn.class.getResourceAsStream("styles/" + key + ".json") : null;
        if (style == null) {
          send(exchange, 404, null);
        } else {
          String text = new String(readAll(style), StandardCharsets.UTF_8);
          send(exchange, 200, new JSONObject().put("code", "ok").put("result", text).toString());
        }
        return;
      }
      Service service = services.get(path);
      if (service == null) {
        send(exchange, 404, null);
        return;
      }
      JSONObject reply = new JSONObject();
      try {
        if (isEmpty(query.get("key")) || isEmpty(headers.get("sdk-signature"))) {
          throw new Refusal("unauthorized", "An access key and a signature are required");
        }
        Map<String, String> params = new HashMap<>(query);
        if (exchange.getRequestMethod().equals("POST") && !body.isEmpty()) {
          JSONObject fields;
          try {
            fields = new JSONObject(body);
          } catch (JSONException e) {
            throw new Refusal("invalid_request", "The body is not a JSON object");
          }
          for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
            String name = names.next();
            params.put(name, fields.getString(name));
          }
        }
        reply.put("code", "ok").put("result", service.answer(params));
      } catch (Refusal refusal) {
        reply.put("code", refusal.code).put("message", refusal.getMessage());
      }
      send(exchange, 200, reply.toString());
    } catch (Exception e) {
      send(exchange, 500, null);
    }
  }

  private Object route(Map<String, String> params) throws Refusal, JSONException {
    double[] origin = point(params, "origin");
    double[] destination = point(params, "destination");
    String mode = mode(params);
    double meters = meters(origin, destination);
    double seconds = meters / SPEEDS.get(mode);
    String polyline = encode(origin, destination);
    JSONObject step = new JSONObject()
        .put("distance", distance(meters)).put("duration", duration(seconds))
        .put("startLocation", latLng(origin)).put("endLocation", latLng(destination))
        .put("htmlInstructions", "Go to <b>" + text(destination) + "</b>")
        .put("maneuver", "straight").put("polyline", polyline).put("travelMode", mode).put("streetName", "");
    JSONObject leg = new JSONObject()
        .put("distance", distance(meters)).put("duration", duration(seconds))
        .put("startAddress", text(origin)).put("endAddress", text(destination))
        .put("startLocation", latLng(origin)).put("endLocation", latLng(destination))
        .put("steps", new JSONArray().put(step));
    JSONObject route = new JSONObject()
        .put("legs", new JSONArray().put(leg)).put("overviewPolyline", polyline)
        .put("summary", text(origin) + " to " + text(destination))
        .put("distance", distance(meters)).put("duration", duration(seconds))
        .put("snappedWaypoints", new JSONArray().put(latLng(origin)).put(latLng(destination)));
    return new JSONObject().put("routes", new JSONArray().put(route));
  }

  private Object matrix(Map<String, String> params) throws Refusal, JSONException {
    List<double[]> origins = points(params, "origins");
    List<double[]> destinations = points(params, "destinations");
    double speed = SPEEDS.get(mode(params));
    JSONArray rows = new JSONArray();
    for (double[] origin : origins) {
      JSONArray elements = new JSONArray();
      for (double[] destination : destinations) {
        double meters = meters(origin, destination);
        elements.put(new JSONObject().put("distance", distance(meters))
            .put("duration", duration(meters / speed)).put("status", "ok"));
      }
      rows.put(new JSONObject().put("elements", elements));
    }
    return new JSONObject().put("routeRows", rows);
  }

  private Object options(Map<String, String> params) throws Refusal, JSONException {
    double[] origin = point(params, "origin");
    double[] destination = point(params, "destination");
    double meters = meters(origin, destination);
    JSONArray options = new JSONArray();
    for (Map.Entry<String, Double> mode : SPEEDS.entrySet()) {
      options.put(new JSONObject().put("id", mode.getKey()).put("distance", distance(meters))
          .put("duration", duration(meters / mode.getValue()))
          .put("polyline", encode(origin, destination)).put("status", "ok"));
    }
    return options;
  }

  private Object waypoints(Map<String, String> params) throws Refusal, JSONException {
    List<double[]> points = points(params, "points");
    double speed = SPEEDS.get(mode(params));
    JSONArray waypoints = new JSONArray();
    for (int i = 0; i < points.size(); i++) {
      double[] from = points.get(Math.max(0, i - 1));
      double[] to = points.get(i);
      double meters = meters(from, to);
      waypoints.put(new JSONObject().put("alias", String.valueOf((char) ('A' + i % 26)))
          .put("location", text(to)).put("distance", distance(meters))
          .put("duration", duration(meters / speed)).put("polyline", encode(from, to)));
    }
    return waypoints;
  }

  private Object search(Map<String, String> params) throws Refusal, JSONException {
    String text = required(params, "text").toLowerCase(Locale.ROOT);
    JSONArray places = places();
    JSONArray candidates = new JSONArray();
    for (int i = 0; i < places.length(); i++) {
      JSONObject place = places.getJSONObject(i);
      if (place.getString("name").toLowerCase(Locale.ROOT).contains(text)
          || place.getString("address").toLowerCase(Locale.ROOT).contains(text)) {
        JSONObject candidate = new JSONObject();
        for (String name : new String[] {"id", "name", "address", "location", "types"}) {
          candidate.put(name, place.get(name));
        }
        candidates.put(candidate);
      }
    }
    return candidates;
  }

  private Object detail(Map<String, String> params) throws Refusal, JSONException {
    String id = required(params, "id");
    JSONArray places = places();
    for (int i = 0; i < places.length(); i++) {
      if (places.getJSONObject(i).getString("id").equals(id)) {
        return places.getJSONObject(i);
      }
    }
    throw new Refusal("not_found", "No place with id " + id);
  }

  private static JSONArray places() throws JSONException {
    try (InputStream in = ApiStandIn.class.getResourceAsStream("places.json")) {
      return new JSONArray(new String(readAll(in), StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String required(Map<String, String> params, String name) throws Refusal {
    String value = params.get(name);
    if (isEmpty(value)) {
      throw new Refusal("invalid_request", name + " is missing");
    }
    return value;
  }

  private static double[] point(Map<String, String> params, String name) throws Refusal {
    return parsePoint(required(params, name), name);
  }

  private static List<double[]> points(Map<String, String> params, String name) throws Refusal {
    List<double[]> points = new ArrayList<>();
    for (String point : required(params, name).split(";")) {
      points.add(parsePoint(point, name));
    }
    return points;
  }

  private static double[] parsePoint(String text, String name) throws Refusal {
    String[] parts = text.split(",");
    try {
      double lat = Double.parseDouble(parts[0].trim());
      double lng = Double.parseDouble(parts[1].trim());
      if (parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
        return new double[] {lat, lng};
      }
    } catch (RuntimeException e) {
      // reported below
    }
    throw new Refusal("invalid_request", name + " must be lat,lng: " + text);
  }

  private static String mode(Map<String, String> params) throws Refusal {
    String mode = params.containsKey("mode") ? params.get("mode") : "car";
    if (!SPEEDS.containsKey(mode)) {
      throw new Refusal("invalid_request", "mode must be one of " + SPEEDS.keySet());
    }
    return mode;
  }

  /** Great-circle distance in meters (sphere of radius 6378137 m). */
  private static double meters(double[] from, double[] to) {
    double lat1 = Math.toRadians(from[0]);
    double lat2 = Math.toRadians(to[0]);
    double sinLat = Math.sin((lat2 - lat1) / 2);
    double sinLng = Math.sin(Math.toRadians(to[1] - from[1]) / 2);
    double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng;
    return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
  }

  private static JSONObject distance(double meters) throws JSONException {
    String text = meters < 1000 ? Math.round(meters) + " m" : String.format(Locale.ROOT, "%.1f km", meters / 1000);
    return new JSONObject().put("text", text).put("value", Math.round(meters));
  }

  private static JSONObject duration(double seconds) throws JSONException {
    return new JSONObject().put("text", Math.round(seconds / 60) + " min").put("value", Math.round(seconds));
  }

  private static JSONObject latLng(double[] point) throws JSONException {
    return new JSONObject().put("lat", point[0]).put("lng", point[1]);
  }

  private static String text(double[] point) {
    return point[0] + "," + point[1];
  }

  /** The encoded polyline of the points: each coordinate in 1e-5 degrees, as a delta, 5 bits a character. */
  static String encode(double[]... points) {
    StringBuilder out = new StringBuilder();
    long lastLat = 0;
    long lastLng = 0;
    for (double[] point : points) {
      long lat = Math.round(point[0] * 1e5);
      long lng = Math.round(point[1] * 1e5);
      encodeValue(lat - lastLat, out);
      encodeValue(lng - lastLng, out);
      lastLat = lat;
      lastLng = lng;
    }
    return out.toString();
  }

  private static void encodeValue(long value, StringBuilder out) {
    long bits = value < 0 ? ~(value << 1) : value << 1;
    while (bits >= 0x20) {
      out.append((char) ((0x20 | (bits & 0x1f)) + 63));
      bits >>= 5;
    }
    out.append((char) (bits + 63));
  }

  private static Map<String, String> decodeQuery(String rawQuery) {
    Map<String, String> query = new HashMap<>();
    if (rawQuery != null && !rawQuery.isEmpty()) {
      for (String pair : rawQuery.split("&")) {
        int equals = pair.indexOf('=');
        String name = equals < 0 ? pair : pair.substring(0, equals);
        String value = equals < 0 ? "" : pair.substring(equals + 1);
        query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
      }
    }
    return Collections.unmodifiableMap(query);
  }

  private static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int status, String body) throws IOException {
    if (body == null) {
      exchange.sendResponseHeaders(status, -1);
      exchange.close();
      return;
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
