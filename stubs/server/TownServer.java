/*
 * Stand-in for the town backend the app calls: the Lanzadera API (maps.town.example/lanzadera,
 * mapas.dravafen.es/lanzadera, maps.city.example, mapas.example), the device registry
 * (portal.example/app/dispositivos), the home-screen API (maps.example/app, maps.example/api), the
 * agenda and RSS feeds of www.dravafen.es, and the time services worldtimeapi.org and
 * currentmillis.com. One process (JDK HttpServer on 80 and HttpsServer on 443) answering every host
 * name; it works from its own state, seeded from stubs/server/seed.json.
 * Start by hand: see README.md ("Backend stand-in").
 */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;

public class TownServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final int PAGE = 10;

    private final JsonObject seed;
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, Map<Long, JsonArray>> subscriptions = new HashMap<>();
    private final Map<String, JsonObject> emivasa = new HashMap<>();
    private final List<JsonObject> incidences = new ArrayList<>();
    private final Map<String, Integer> received = new HashMap<>();
    private long nextDevice = 1000, nextIncidence = 1;
    private HttpServer http;
    private HttpsServer https;

    public TownServer(JsonObject seed) { this.seed = seed; }

    public static TownServer fromSeedFile(String path) throws IOException {
        return new TownServer(JsonParser.parseString(Files.readString(Paths.get(path))).getAsJsonObject());
    }

    public void start(int httpPort, int httpsPort, String keystore, char[] pass) throws Exception {
        HttpHandler h = this::handle;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", h);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", h);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    /** How many requests reached a host (tests may check the app really called out). */
    public synchronized int requestsTo(String host) { return received.getOrDefault(host, 0); }

    public static void main(String[] args) throws Exception {
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        String ks = args.length > 1 ? args[1] : "target/townserver.p12";
        TownServer s = fromSeedFile(seed);
        s.start(80, 443, ks, "changeit".toCharArray());
        System.out.println("TownServer listening on 80 and 443");
    }

    // ---------------------------------------------------------------- dispatch

    static final class Reply {
        final int code; final String type; final String body;
        Reply(int code, String type, String body) { this.code = code; this.type = type; this.body = body; }
    }

    static Reply json(Object o) { return new Reply(200, "application/json", o instanceof JsonElement ? o.toString() : GSON.toJson(o)); }
    static Reply text(String s) { return new Reply(200, "text/plain", s); }
    static Reply error(int code, String msg) {
        JsonObject o = new JsonObject(); o.addProperty("error", msg); o.addProperty("code", code);
        return new Reply(code, "application/json", o.toString());
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            synchronized (this) { received.merge(host, 1, Integer::sum); }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            synchronized (this) { r = route(host, ex.getRequestMethod(), ex.getRequestURI().getPath(), q, ctype, body); }
        } catch (Exception e) {
            r = error(500, String.valueOf(e));
        }
        byte[] out = r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type + "; charset=UTF-8");
        ex.sendResponseHeaders(r.code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    Reply route(String host, String method, String path, Map<String, String> q, String ctype, byte[] body) {
        // Every path on this host gets the Europe/Madrid time, and the reply carries only
        // unixtime, timezone and datetime. The real worldtimeapi.org picks the zone from the
        // request path, such as /api/timezone/Europe/Madrid, and sends more fields, for example
        // the UTC offset and the day of the week.
        if (host.equals("worldtimeapi.org")) {
            JsonObject o = new JsonObject(); o.addProperty("unixtime", System.currentTimeMillis() / 1000);
            o.addProperty("timezone", "Europe/Madrid");
            o.addProperty("datetime", java.time.OffsetDateTime.now(java.time.ZoneId.of("Europe/Madrid"))
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")));
            return json(o);
        }
        if (host.equals("currentmillis.com")) return text(String.valueOf(System.currentTimeMillis() / 1000));
        if (host.equals("www.dravafen.es")) return portal(path, q);
        JsonObject layers = seed.getAsJsonObject("featureLayers");
        String layerKey = host + path.replaceFirst("/query$", "");
        if (layers != null && layers.has(layerKey)) return featureLayer(layers.getAsJsonObject(layerKey), path.endsWith("/query"));

        String p = path.replaceFirst("^/(lanzadera|app|api)/", "").replaceAll("/+$", "");
        String[] s = p.split("/");
        boolean get = method.equals("GET"), post = method.equals("POST"), del = method.equals("DELETE");
        Map<String, String> form = q;
        if (post) form = new HashMap<>(q);
        if (post && !ctype.startsWith("multipart") && !ctype.startsWith("application/json"))
            form.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));

        switch (s[0]) {
            case "dispositivos":
                if (s.length == 1 && post) return register(form);
                if (!devices.containsKey(s[1])) return error(404, "dispositivo desconocido");
                if (s.length == 2 && post) { form.forEach(devices.get(s[1])::addProperty); return text("ok"); }
                if (s.length == 3 && s[2].equals("canales") && get) return json(deviceChannels(s[1]));
                if (s.length == 4 && post || s.length == 5 && s[4].equals("personalizado") && post)
                    return subscribe(s[1], Long.parseLong(s[3]), ctype, body);
                if (s.length == 4 && del) {
                    Map<Long, JsonArray> subs = subscriptions.get(s[1]);
                    if (subs.remove(Long.parseLong(s[3])) == null) return error(404, "no suscrito");
                    return json(new JsonObject());
                }
                break;
            case "canales":
                if (get) return json(seed.getAsJsonArray("channels"));
                break;
            case "notificaciones":
                if (get) return notifications(q);
                break;
            case "emivasa":
                return emivasa(method, s, body);
            case "viaPublica":
                if (s.length == 1 && post || s.length == 2 && s[1].equals("fuentes") && post)
                    return postIncidence(ctype, body, s.length == 2);
                if (s.length == 2 && s[1].equals("incidencias") && get) {
                    String dev = q.get("idDispositivo");
                    JsonArray a = new JsonArray();
                    for (JsonObject i : incidences) if (Objects.equals(dev, i.get("idDispositivo").getAsString())) a.add(i);
                    return json(a);
                }
                if (s.length == 2 && s[1].equals("categorias")) return json(seed.get("incidenceCategories"));
                if (s.length == 2 && s[1].equals("actuaciones")) return json(seed.get("viaPublicaActuaciones"));
                break;
            case "fiestas":
                return json(seed.get(host.equals("mapas.dravafen.es") ? "festivals" : "fiestas"));
            case "aplicaciones": return json(seed.get("apps"));
            case "carteles": return json(seed.get("posters"));
            case "seccionesURL": return json(seed.get("sections"));
            case "ssmProcesiones": return json(seed.get("processions"));
            case "carrusel": return json(seed.get("carousel"));
            case "meteo": {
                JsonObject w = seed.getAsJsonObject("weather");
                String lang = q.getOrDefault("idioma", "es");
                return json(w.has(lang) ? w.get(lang) : w.get("es"));
            }
            case "url": {
                JsonObject u = seed.getAsJsonObject("urls");
                if (s.length < 2 || !u.has(s[1])) return error(404, "web desconocida");
                JsonObject e = u.getAsJsonObject(s[1]);
                String lang = q.getOrDefault("lang", "es");
                return text((e.has(lang) ? e.get(lang) : e.get("es")).getAsString());
            }
            case "fallas": return json(byLang(seed.getAsJsonArray("eventsFallas"), q.get("lang")));
            case "semanaSantaMarinera": return json(byLang(seed.getAsJsonArray("eventsSemanaSanta"), q.get("lang")));
            case "redesSociales": {
                JsonObject r = seed.getAsJsonObject("redesSociales");
                return json(r != null && r.has(s[s.length - 1]) ? r.get(s[s.length - 1]) : new JsonArray());
            }
            case "emt":
                if (s.length == 3) {
                    JsonArray a = new JsonArray();
                    for (JsonElement e : seed.getAsJsonArray("emtLines"))
                        if (e.getAsJsonObject().get("linea").getAsString().equals(s[2])) a.add(e);
                    return json(a);
                }
                break;
            case "gps": return near(s, q);
            case "cerca":
                return poiServices(s, q);
            case "pois":
                if (s.length == 2 && s[1].equals("radio")) return json(seed.get("radio"));
                return json(devicePois(q.get("idDispositivo")));
        }
        return error(404, "no encontrado: " + path);
    }

    // ---------------------------------------------------------------- devices and channels

    private Reply register(Map<String, String> form) {
        if (form.get("token") == null || form.get("token").isEmpty()) return error(400, "falta token");
        String id = String.valueOf(nextDevice++);
        JsonObject d = new JsonObject();
        form.forEach(d::addProperty);
        devices.put(id, d);
        subscriptions.put(id, new LinkedHashMap<>());
        return text(id);
    }

    private JsonArray deviceChannels(String dev) {
        JsonArray a = new JsonArray();
        Map<Long, JsonArray> subs = subscriptions.get(dev);
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            long id = c.get("idCanal").getAsLong();
            if (subs.containsKey(id)) {
                JsonObject copy = c.deepCopy();
                if (subs.get(id).size() > 0) copy.add("camposRegistro", subs.get(id));
                a.add(copy);
            }
        }
        return a;
    }

    private JsonObject channel(long id) {
        for (JsonElement e : seed.getAsJsonArray("channels"))
            if (e.getAsJsonObject().get("idCanal").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private Reply subscribe(String dev, long canal, String ctype, byte[] body) {
        if (channel(canal) == null) return error(404, "canal desconocido");
        JsonArray fields = new JsonArray();
        if (ctype.startsWith("application/json") && body.length > 0) {
            JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (o.has("camposRegistro")) fields = o.getAsJsonArray("camposRegistro");
            for (JsonElement f : fields) {
                JsonElement v = f.getAsJsonObject().get("valor");
                if (v == null || v.isJsonNull() || v.getAsString().isEmpty()) return error(400, "campo vacío");
            }
        }
        subscriptions.get(dev).put(canal, fields);
        return json(new JsonObject());
    }

    private Reply notifications(Map<String, String> q) {
        Set<Long> wanted = new HashSet<>();
        for (String c : q.getOrDefault("canales", "").split(","))
            if (!c.trim().isEmpty()) wanted.add(Long.parseLong(c.trim()));
        int from = Integer.parseInt(q.getOrDefault("inicio", "0"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (wanted.contains(n.getAsJsonObject("canal").get("idCanal").getAsLong())) all.add(n);
        }
        all.sort((a, b) -> Long.compare(b.get("fecha").getAsLong(), a.get("fecha").getAsLong()));
        JsonArray page = new JsonArray();
        all.stream().skip(from).limit(PAGE).forEach(page::add);
        return json(page);
    }

    // ---------------------------------------------------------------- emivasa

    private Reply emivasa(String method, String[] s, byte[] body) {
        if (s.length < 2) return error(404, "no encontrado");
        String dev = s[1];
        if (!devices.containsKey(dev)) return error(404, "dispositivo desconocido");
        JsonObject ok = new JsonObject();
        if (s.length == 2 && method.equals("POST")) {
            JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String nia = o.has("nia") && !o.get("nia").isJsonNull() ? o.get("nia").getAsString() : "";
            String dig = o.has("digitos") && !o.get("digitos").isJsonNull() ? o.get("digitos").getAsString() : "";
            JsonObject r = new JsonObject();
            boolean known = false;
            for (JsonElement e : seed.getAsJsonArray("emivasaContracts")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("nia").getAsString().equals(nia) && c.get("digitos").getAsString().equals(dig)) known = true;
            }
            if (!nia.matches("\\d+") || !dig.matches("\\d{4}")) r.addProperty("error", "datos incorrectos");
            else if (!known) r.addProperty("error", "NIA o dígitos no válidos");
            else { emivasa.put(dev, o); subscriptions.get(dev).put(emivasaChannel(), new JsonArray()); }
            return json(r);
        }
        if (s.length == 2 && method.equals("DELETE")) {
            if (emivasa.remove(dev) == null) ok.addProperty("error", "no suscrito");
            subscriptions.get(dev).remove(emivasaChannel());
            return json(ok);
        }
        if (s.length == 3 && s[2].equals("url")) {
            JsonObject sub = emivasa.get(dev);
            if (sub == null) ok.addProperty("error", "no suscrito");
            else ok.addProperty("datos", seed.get("emivasaBillUrl").getAsString() + sub.get("nia").getAsString());
            return json(ok);
        }
        if (s.length == 3 && s[2].equals("notificaciones")) {
            JsonArray a = new JsonArray();
            if (emivasa.containsKey(dev))
                for (JsonElement e : seed.getAsJsonArray("notifications"))
                    if (e.getAsJsonObject().getAsJsonObject("canal").get("idCanal").getAsLong() == emivasaChannel()) a.add(e);
            return json(a);
        }
        return error(404, "no encontrado");
    }

    private long emivasaChannel() { return seed.get("emivasaChannel").getAsLong(); }

    // ---------------------------------------------------------------- incidences

    private Reply postIncidence(String ctype, byte[] body, boolean fuente) {
        Map<String, String> fields = new HashMap<>();
        int images = 0;
        if (ctype.startsWith("multipart")) {
            String boundary = ctype.replaceFirst(".*boundary=([^;]+).*", "$1");
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep);
                String content = part.substring(sep + 4).replaceFirst("\r\n$", "");
                String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) { if (!content.isEmpty()) images++; }
                else fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        String dev = fields.get("idDispositivo");
        if (dev == null || fields.get("descripcion") == null) return error(400, "faltan datos");
        JsonObject i = new JsonObject();
        i.addProperty("id", nextIncidence++);
        i.addProperty("direccion", fields.get("direccion"));
        i.addProperty("descripcion", fields.get("descripcion"));
        i.addProperty("fecha", System.currentTimeMillis());
        String[] loc = fields.getOrDefault("localizacion", "0 0").trim().split(" ");
        i.addProperty("latitud", Double.parseDouble(loc[0]));
        i.addProperty("longitud", Double.parseDouble(loc[loc.length - 1]));
        i.addProperty("codigoAyto", (fuente ? "F-" : "I-") + i.get("id").getAsLong());
        i.addProperty("estadoAyto", "Recibida");
        i.addProperty("estado", "REG");
        i.addProperty("categoria", fields.get("categoria"));
        i.addProperty("imagenes", images);
        i.addProperty("idDispositivo", dev);
        incidences.add(i);
        return json(i);
    }

    // ---------------------------------------------------------------- points near a place

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** gps|cerca/{service path...}/{latE6}/{lonE6}: the seed's points of that service, nearest first (coordinates in 1E6); gps/trafico: the traffic status. */
    private Reply near(String[] s, Map<String, String> q) {
        if (s.length == 2 && s[1].equals("trafico")) return json(seed.getAsJsonArray("traffic"));
        if (s.length < 4) return error(400, "faltan coordenadas");
        double lat = Long.parseLong(s[s.length - 2]) / 1e6, lon = Long.parseLong(s[s.length - 1]) / 1e6;
        String service = String.join("/", Arrays.copyOfRange(s, 1, s.length - 2));
        double radius = Double.parseDouble(q.getOrDefault("radio", seed.get("nearRadius").getAsString()));
        String option = q.get("opciones");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("points")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("servicio").getAsString().equals(service)) continue;
            if (option != null && !option.isEmpty() && p.has("opcion")
                    && !Arrays.asList(option.split(",")).contains(p.get("opcion").getAsString())) continue;
            double d = distance(lat, lon, p.get("lat").getAsLong() / 1e6, p.get("lon").getAsLong() / 1e6);
            if (d > radius) continue;
            JsonObject c = p.deepCopy();
            c.addProperty("distancia", (int) Math.round(d));
            hits.add(c);
        }
        hits.sort(Comparator.comparingInt(o -> o.get("distancia").getAsInt()));
        JsonArray a = new JsonArray();
        hits.forEach(a::add);
        return json(a);
    }

    /** cerca/configuracion[/{servicio}]: POI layer configurations; cerca/{servicio}/{latE6}/{lonE6}: points. */
    private Reply poiServices(String[] s, Map<String, String> q) {
        JsonArray configs = seed.getAsJsonArray("poiConfigs");
        if (s.length == 2 && s[1].equals("configuracion")) return json(configs);
        if (s.length == 3 && s[1].equals("configuracion")) {
            for (JsonElement e : configs)
                if (e.getAsJsonObject().get("servicio").getAsString().equals(s[2])) return json(e);
            return error(404, "servicio desconocido");
        }
        return near(s, q);
    }

    /** The POIs of the channels the device follows. */
    private JsonArray devicePois(String dev) {
        JsonArray a = new JsonArray();
        Map<Long, JsonArray> subs = dev == null ? null : subscriptions.get(dev);
        for (JsonElement e : seed.getAsJsonArray("pois")) {
            long canal = e.getAsJsonObject().getAsJsonObject("canal").get("idCanal").getAsLong();
            if (subs == null || subs.containsKey(canal)) a.add(e);
        }
        return a;
    }

    // ---------------------------------------------------------------- feature service layers (EMT lines, processions)

    /** A layer of the seed's featureLayers (keyed by host and path): its definition, or with /query all its features. */
    private Reply featureLayer(JsonObject layer, boolean query) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : layer.entrySet())
            if (query == (e.getKey().equals("features") || e.getKey().equals("spatialReference"))) o.add(e.getKey(), e.getValue());
        return json(o);
    }

    // ---------------------------------------------------------------- www.dravafen.es

    private Reply portal(String path, Map<String, String> q) {
        if (path.contains(".nsf/v") && q.containsKey("readviewentries")) {
            String view = path.substring(path.lastIndexOf('/') + 1);
            int count = Integer.parseInt(q.getOrDefault("count", "10"));
            JsonArray entries = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("agenda")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("view").getAsString().equals(view) && entries.size() < count) entries.add(o.get("entry"));
            }
            JsonObject r = new JsonObject();
            r.add("viewentry", entries);
            return json(r);
        }
        String feed = path.replaceFirst("^/", "");
        String lang = q.get("lang");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("rss")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("feed").getAsString().equals(feed) && (lang == null || !o.has("lang") || o.get("lang").getAsString().equals(lang)))
                items.add(o);
        }
        if (items.isEmpty()) return error(404, "no encontrado: " + path);
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\">\n<channel>\n<title>")
                .append(esc(feed)).append("</title>");
        for (JsonObject o : items)
            x.append("\n<item><title>").append(esc(o.get("title").getAsString())).append("</title><link>")
                    .append(esc(o.get("link").getAsString())).append("</link><description>")
                    .append(esc(o.get("description").getAsString())).append("</description><category>")
                    .append(esc(o.get("category").getAsString())).append("</category></item>");
        return new Reply(200, "application/rss+xml", x.append("\n</channel>\n</rss>\n").toString());
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static JsonArray byLang(JsonArray items, String lang) {
        if (lang == null) return items;
        JsonArray a = new JsonArray();
        for (JsonElement e : items)
            if (!e.getAsJsonObject().has("lang") || e.getAsJsonObject().get("lang").getAsString().equals(lang)) a.add(e);
        return a;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try { v = URLDecoder.decode(v, "UTF-8"); } catch (Exception ignored) { }
            m.put(k, v);
        }
        return m;
    }
}
