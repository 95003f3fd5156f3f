// Stand-in: the web services that the app's string resources (src/main/res/values/urls.xml) name: the Overpass
// API, the Places nearby search, the icon configuration, the report server and the database updates. None of
// the real servers can be had here. Every answer is computed from the request and the data files in
// stubs/data (playgrounds.osm, db-updates.txt, <region>-iconconfig.xml).
//
// Start by hand from the project root:  java stubs/host/java/stubs/server/StandInServer.java [port [dataDir]]
// (port 8741, data dir stubs/data by default), or in-process: StandInServer.start(8741, new File("stubs/data")).
//
// Paths:
//   GET  /api/interpreter?data=QUERY, /api2/interpreter?data=QUERY   Overpass: the query's node/way/nwr
//        statements with their [tag] filters and (around:R,lat,lon) filter; answers OSM XML, nodes then ways,
//        each way with its nodes.
//   GET  /maps/api/place/nearbysearch/json?location=lat,lng[&radius=R][&keyword=K][&type=T]&key=KEY
//        Places: named elements whose tag keys or values contain K and T, within R (default 10000) metres,
//        nearest first, as Places JSON.
//   GET  /iconconfig/<region>-iconconfig.xml   the file from the data dir, else 404.
//   GET  /db/updates.txt                       the update records (comment and blank lines left out).
//   POST /report  (application/x-www-form-urlencoded: address, subject, body)  keeps the report, answers 200.
//   GET  /report                               the reports taken so far, as text.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class StandInServer {

    public static final int DEFAULT_PORT = 8741;
    /** Places radius when the request names none; the same as the app's osm_max_search_radius. */
    public static final double DEFAULT_PLACES_RADIUS = 10000;

    private static final Pattern STATEMENT = Pattern.compile(
            "\\b(node|way|nwr)((?:\\[[^\\]]*\\])*)\\(\\s*around\\s*:\\s*([0-9.]+)\\s*,\\s*(-?[0-9.]+)\\s*,\\s*(-?[0-9.]+)\\s*\\)");
    private static final Pattern TAG_FILTER = Pattern.compile(
            "\\[\\s*\"?([^\"=~!\\]]+?)\"?\\s*(?:(=|!=|~)\\s*\"?([^\"\\]]*)\"?\\s*)?\\]");
    private static final Pattern ICON_CONFIG = Pattern.compile("/iconconfig/([A-Za-z0-9_]+-iconconfig\\.xml)");

    private final HttpServer server;
    private final File dataDir;
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final CopyOnWriteArraySet<String> unavailable = new CopyOnWriteArraySet<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        start(port, dir);
        System.out.println("stand-in server on http://localhost:" + port + "/ with data from " + dir.getAbsolutePath());
    }

    public static StandInServer start(int port, File dataDir) throws IOException {
        return new StandInServer(port, dataDir);
    }

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The reports taken so far (maps with address, subject, body), oldest first. */
    public List<Map<String, String>> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** The requests taken so far ("METHOD path?query"), oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** While set, requests whose path starts with the prefix are answered 503 (a failing service). */
    public void setUnavailable(String pathPrefix, boolean on) {
        if (on) unavailable.add(pathPrefix); else unavailable.remove(pathPrefix);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            for (String prefix : unavailable) {
                if (path.startsWith(prefix)) {
                    send(ex, 503, "text/plain", "service unavailable (stand-in switch)");
                    return;
                }
            }
            Map<String, String> params = decodeForm(query);
            Matcher icon = ICON_CONFIG.matcher(path);
            if (path.equals("/api/interpreter") || path.equals("/api2/interpreter")) {
                overpass(ex, params.get("data"));
            } else if (path.equals("/maps/api/place/nearbysearch/json")) {
                places(ex, params);
            } else if (icon.matches()) {
                File f = new File(dataDir, icon.group(1));
                if (f.isFile()) send(ex, 200, "text/xml; charset=utf-8", Files.readString(f.toPath()));
                else send(ex, 404, "text/plain", "no icon configuration " + icon.group(1));
            } else if (path.equals("/db/updates.txt")) {
                StringBuilder out = new StringBuilder();
                for (String line : Files.readAllLines(new File(dataDir, "db-updates.txt").toPath())) {
                    if (!line.isBlank() && !line.startsWith("#")) out.append(line).append('\n');
                }
                send(ex, 200, "text/plain; charset=utf-8", out.toString());
            } else if (path.equals("/report")) {
                report(ex);
            } else {
                send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", "stand-in server error: " + e);
        } finally {
            ex.close();
        }
    }

    // ---- Overpass

    private void overpass(HttpExchange ex, String data) throws Exception {
        if (data == null) {
            send(ex, 400, "text/plain", "Error: no data parameter");
            return;
        }
        Osm osm = loadOsm();
        TreeMap<Long, OsmNode> outNodes = new TreeMap<>();
        TreeMap<Long, OsmWay> outWays = new TreeMap<>();
        // Overpass runs the whole Overpass QL script, but here only node, way and nwr statements
        // that carry an around filter are read. Every other statement is ignored: relations,
        // unions, area or bbox filters, recursion and out modes such as out center. A query with
        // none of these statements gets a 400 answer, even where the real service would return
        // data.
        Matcher m = STATEMENT.matcher(data);
        boolean any = false;
        while (m.find()) {
            any = true;
            String type = m.group(1);
            List<String[]> filters = new ArrayList<>();
            // Only the filter forms [k], [k=v], [k!=v] and [k~regex] are read, and ~ is matched by
            // Java's regex find. Overpass also takes key regexes and case-insensitive matches
            // (,i), and it matches ~ with POSIX extended regular expressions.
            Matcher f = TAG_FILTER.matcher(m.group(2));
            while (f.find()) filters.add(new String[]{f.group(1).trim(), f.group(2), f.group(3)});
            double r = Double.parseDouble(m.group(3));
            double lat = Double.parseDouble(m.group(4));
            double lon = Double.parseDouble(m.group(5));
            if (!type.equals("way")) {
                for (OsmNode n : osm.nodes.values()) {
                    if (matches(n.tags, filters) && distance(lat, lon, n.lat, n.lon) <= r) outNodes.put(n.id, n);
                }
            }
            if (!type.equals("node")) {
                // A way is taken when one of its nodes lies within the radius. Overpass measures
                // the around distance to the way's line segments, so a way that only crosses the
                // circle between two nodes is found there but not here.
                for (OsmWay w : osm.ways) {
                    if (!matches(w.tags, filters)) continue;
                    for (long ref : w.refs) {
                        OsmNode n = osm.nodes.get(ref);
                        if (n != null && distance(lat, lon, n.lat, n.lon) <= r) {
                            outWays.put(w.id, w);
                            break;
                        }
                    }
                }
            }
        }
        if (!any) {
            send(ex, 400, "text/plain", "Error: the stand-in reads only node/way/nwr statements with an (around:R,lat,lon) filter");
            return;
        }
        // The nodes of every returned way are always added, as if the query recursed down with >;,
        // whatever its own recursion and out statements ask for.
        for (OsmWay w : outWays.values()) {
            for (long ref : w.refs) {
                OsmNode n = osm.nodes.get(ref);
                if (n != null) outNodes.put(ref, n);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<osm version=\"0.6\" generator=\"Overpass API stand-in\">\n");
        xml.append("<note>The data included in this document is made up for the stand-in.</note>\n");
        for (OsmNode n : outNodes.values()) {
            xml.append("  <node id=\"").append(n.id).append("\" lat=\"").append(n.lat).append("\" lon=\"").append(n.lon).append('"');
            if (n.tags.isEmpty()) {
                xml.append("/>\n");
            } else {
                xml.append(">\n");
                appendTags(xml, n.tags);
                xml.append("  </node>\n");
            }
        }
        for (OsmWay w : outWays.values()) {
            xml.append("  <way id=\"").append(w.id).append("\">\n");
            for (long ref : w.refs) xml.append("    <nd ref=\"").append(ref).append("\"/>\n");
            appendTags(xml, w.tags);
            xml.append("  </way>\n");
        }
        xml.append("</osm>\n");
        send(ex, 200, "application/osm3s+xml; charset=utf-8", xml.toString());
    }

    private static boolean matches(Map<String, String> tags, List<String[]> filters) {
        for (String[] f : filters) {
            String value = tags.get(f[0]);
            if (f[1] == null) {
                if (value == null) return false;
            } else if (f[1].equals("=")) {
                if (!f[2].equals(value)) return false;
            } else if (f[1].equals("!=")) {
                if (f[2].equals(value)) return false;
            } else if (value == null || !Pattern.compile(f[2]).matcher(value).find()) {
                return false;
            }
        }
        return true;
    }

    private static void appendTags(StringBuilder xml, Map<String, String> tags) {
        for (Map.Entry<String, String> t : tags.entrySet()) {
            xml.append("    <tag k=\"").append(xmlEscape(t.getKey())).append("\" v=\"").append(xmlEscape(t.getValue())).append("\"/>\n");
        }
    }

    // ---- Places nearby search

    private void places(HttpExchange ex, Map<String, String> params) throws Exception {
        String key = params.get("key");
        String location = params.get("location");
        // Any non-empty key is accepted here. The real Places service also denies keys it does not
        // know or that lack access.
        if (key == null || key.isEmpty()) {
            send(ex, 200, "application/json; charset=utf-8",
                    "{\"html_attributions\":[],\"results\":[],\"status\":\"REQUEST_DENIED\",\"error_message\":\"missing key\"}");
            return;
        }
        String[] ll = location == null ? new String[0] : location.split(",");
        if (ll.length != 2) {
            send(ex, 200, "application/json; charset=utf-8", "{\"html_attributions\":[],\"results\":[],\"status\":\"INVALID_REQUEST\"}");
            return;
        }
        double lat = Double.parseDouble(ll[0].trim());
        double lon = Double.parseDouble(ll[1].trim());
        double radius = params.containsKey("radius") ? Double.parseDouble(params.get("radius")) : DEFAULT_PLACES_RADIUS;
        List<String> terms = new ArrayList<>();
        // Here type is matched the same way as keyword, as a substring of any OSM tag key or
        // value. The real service takes type from its own fixed list of place types.
        for (String p : new String[]{"keyword", "type"}) {
            if (params.get(p) != null && !params.get(p).isBlank()) terms.add(params.get(p).toLowerCase());
        }
        Osm osm = loadOsm();
        List<Object[]> found = new ArrayList<>(); // {distance, type, id, tags, lat, lon}
        for (OsmNode n : osm.nodes.values()) {
            double d = distance(lat, lon, n.lat, n.lon);
            if (placesMatch(n.tags, terms) && d <= radius) found.add(new Object[]{d, "node", n.id, n.tags, n.lat, n.lon});
        }
        for (OsmWay w : osm.ways) {
            double cLat = 0, cLon = 0;
            int count = 0;
            for (int i = 0; i < w.refs.size(); i++) {
                OsmNode n = osm.nodes.get(w.refs.get(i));
                if (n == null || (i > 0 && w.refs.get(i).equals(w.refs.get(0)))) continue; // closing node counted once
                cLat += n.lat;
                cLon += n.lon;
                count++;
            }
            if (count == 0) continue;
            cLat = Math.round(cLat / count * 1e7) / 1e7;
            cLon = Math.round(cLon / count * 1e7) / 1e7;
            double d = distance(lat, lon, cLat, cLon);
            if (placesMatch(w.tags, terms) && d <= radius) found.add(new Object[]{d, "way", w.id, w.tags, cLat, cLon});
        }
        // Results here are always ordered by distance and cut at 20 with no next_page_token. The
        // real service ranks by prominence unless rankby=distance is given, and it hands out
        // further pages by token.
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        StringBuilder json = new StringBuilder("{\"html_attributions\":[],\"results\":[");
        for (int i = 0; i < found.size() && i < 20; i++) {
            Object[] p = found.get(i);
            @SuppressWarnings("unchecked") Map<String, String> tags = (Map<String, String>) p[3];
            String id = "standin-" + p[1] + "-" + p[2];
            if (i > 0) json.append(',');
            json.append("{\"geometry\":{\"location\":{\"lat\":").append(p[4]).append(",\"lng\":").append(p[5]).append("}}");
            json.append(",\"id\":").append(jsonString(id)).append(",\"place_id\":").append(jsonString(id));
            json.append(",\"name\":").append(jsonString(tags.get("name")));
            // Every result here gets the same two types and an id built from the OSM element. Real
            // results list their own types and carry the service's own place ids.
            json.append(",\"types\":[\"point_of_interest\",\"establishment\"]");
            String street = (tags.getOrDefault("addr:street", "") + " " + tags.getOrDefault("addr:housenumber", "")).trim();
            String city = tags.getOrDefault("addr:city", "");
            String vicinity = street + (!street.isEmpty() && !city.isEmpty() ? ", " : "") + city;
            if (!vicinity.isEmpty()) json.append(",\"vicinity\":").append(jsonString(vicinity));
            json.append('}');
        }
        json.append("],\"status\":\"").append(found.isEmpty() ? "ZERO_RESULTS" : "OK").append("\"}");
        send(ex, 200, "application/json; charset=utf-8", json.toString());
    }

    /** A Places result needs a name; each term must be part of one of its tag keys or values. */
    private static boolean placesMatch(Map<String, String> tags, List<String> terms) {
        if (!tags.containsKey("name")) return false;
        for (String term : terms) {
            boolean hit = false;
            for (Map.Entry<String, String> t : tags.entrySet()) {
                if (t.getKey().toLowerCase().contains(term) || t.getValue().toLowerCase().contains(term)) {
                    hit = true;
                    break;
                }
            }
            if (!hit) return false;
        }
        return true;
    }

    // ---- Reports

    private void report(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                send(ex, 415, "text/plain", "expected application/x-www-form-urlencoded");
                return;
            }
            Map<String, String> form = decodeForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!form.containsKey("address") || !form.containsKey("subject") || !form.containsKey("body")) {
                send(ex, 400, "text/plain", "expected the fields address, subject and body");
                return;
            }
            Map<String, String> r = new LinkedHashMap<>();
            r.put("address", form.get("address"));
            r.put("subject", form.get("subject"));
            r.put("body", form.get("body"));
            reports.add(r);
            send(ex, 200, "text/plain", "OK");
        } else if (ex.getRequestMethod().equals("GET")) {
            StringBuilder out = new StringBuilder();
            List<Map<String, String>> all = reports();
            for (int i = 0; i < all.size(); i++) {
                Map<String, String> r = all.get(i);
                out.append("--- report ").append(i + 1).append('\n');
                out.append("address: ").append(r.get("address")).append('\n');
                out.append("subject: ").append(r.get("subject")).append('\n');
                out.append("body:\n").append(r.get("body")).append('\n');
            }
            send(ex, 200, "text/plain; charset=utf-8", out.toString());
        } else {
            send(ex, 405, "text/plain", "GET or POST");
        }
    }

    // ---- data

    private static final class OsmNode {
        long id;
        double lat, lon;
        Map<String, String> tags;
    }

    private static final class OsmWay {
        long id;
        List<Long> refs = new ArrayList<>();
        Map<String, String> tags;
    }

    private static final class Osm {
        Map<Long, OsmNode> nodes = new LinkedHashMap<>();
        List<OsmWay> ways = new ArrayList<>();
    }

    private Osm loadOsm() throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dataDir, "playgrounds.osm")).getDocumentElement();
        Osm osm = new Osm();
        NodeList nodes = root.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            OsmNode n = new OsmNode();
            n.id = Long.parseLong(e.getAttribute("id"));
            n.lat = Double.parseDouble(e.getAttribute("lat"));
            n.lon = Double.parseDouble(e.getAttribute("lon"));
            n.tags = tags(e);
            osm.nodes.put(n.id, n);
        }
        NodeList ways = root.getElementsByTagName("way");
        for (int i = 0; i < ways.getLength(); i++) {
            Element e = (Element) ways.item(i);
            OsmWay w = new OsmWay();
            w.id = Long.parseLong(e.getAttribute("id"));
            NodeList nds = e.getElementsByTagName("nd");
            for (int j = 0; j < nds.getLength(); j++) w.refs.add(Long.parseLong(((Element) nds.item(j)).getAttribute("ref")));
            w.tags = tags(e);
            osm.ways.add(w);
        }
        return osm;
    }

    private static Map<String, String> tags(Element e) {
        Map<String, String> tags = new LinkedHashMap<>();
        NodeList list = e.getElementsByTagName("tag");
        for (int i = 0; i < list.getLength(); i++) {
            Element t = (Element) list.item(i);
            tags.put(t.getAttribute("k"), t.getAttribute("v"));
        }
        return tags;
    }

    // ---- helpers

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static Map<String, String> decodeForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String xmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** JSON string with everything outside printable ASCII escaped, so any reader charset reads it right. */
    private static String jsonString(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
