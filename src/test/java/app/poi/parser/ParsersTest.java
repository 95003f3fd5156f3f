/*
 * Feeds sample OSM XML, geocoding JSON and icon-configuration XML to the three parsers and checks
 * the places or icon styles they yield. setUp builds a device at Host's fixed position and a user
 * location there, and each place parser gets that user and a UserLocationTask, so distances can be
 * checked against user.distanceTo. Each parser is also given broken or error input, for which it
 * returns an empty list rather than throwing. The last test cuts off the icon-configuration
 * download mid-answer on the stub server's port and checks that the local iconconfig.xml is left
 * as it was.
 */
package app.poi.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.os.AsyncTask;

import app.location.model.PatternStyle;
import app.location.model.Place;
import app.location.model.PlaceLocation;
import app.map.icon.IconManager;
import app.map.util.UiUtils;
import app.model.DataModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** IconConfigParser, OsmParser and GeocodeJsonParser on sample documents. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    private Application app;
    private PlaceLocation user;
    private DataModel.LocationTask task;

    @Before
    public void setUp() {
        app = Host.device(Host.LAT, Host.LON);
        UiUtils.initialize(app);
        user = new PlaceLocation(Host.fix(Host.LAT, Host.LON));
        // UserLocationTask is an inner class of DataModel, so it is created through the singleton
        // instance; the place parsers take it as their task argument.
        task = DataModel.getInstance().new UserLocationTask(app);
    }

    private static InputStream text(String s) {
        // UTF-8 bytes, so non-ASCII text in the samples arrives intact.
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void osmParserOnThePlaygrounds() throws IOException {
        // The relative path resolves against the working directory, so the test has to run where
        // stubs/data lies.
        ArrayList<Place> places = new OsmParser(app, user, task).parse(new FileInputStream("stubs/data/playgrounds.osm"));
        List<String> rows = new ArrayList<>();
        for (Place p : places) {
            // One row per place: name, details (opening hours in display form, empty when there
            // are none), accessibility and the numeric id in source.name.
            rows.add(p.name + "|" + p.details + "|" + p.accessibility + "|" + p.source.name);
        }
        // playgrounds only, in document order: nodes, then ways named by their first node
        assertEquals(List.of("Spielplatz Lindenweg|Mo-Su 08:00-20:00|2|900001",
                "Waldspielplatz Eichenhain|Apr-Oct Mo-Su 09:00-20:00|4|900002",
                "Spielplatz Schulstraße||1|900003",
                "Playground||2|900004",
                "Spielplatz Hohe Warte|24/7|1|900008",
                "Spielplatz Marktplatz|Mo-Sa 08:00-20:00\nSu,PH off|2|900010",
                "Spielplatz Kirchgasse|Mo-Su 07:00-21:00|3|900011",
                "Spielplatz am Mühlbach|Mo-Fr 09:00-19:00\nSa,Su 10:00-18:00|3|800101",
                "Spielplatz Am Sportplatz|24/7|2|800201",
                "Abenteuerspielplatz Birkenallee|Tu-Su 10:00-18:00|4|800301"), rows);
        // Index 7 is the first row with an 800 id, the place whose coordinates are checked below.
        Place first = places.get(0), way = places.get(7);
        // The address prints as two lines, street then postcode and town, followed by the country
        // code, the reference "playground" and source 2.
        assertEquals("Lindenweg 4\n34567 Lindenau/DE/playground/2",
                first.location.address + "/" + first.location.address.countryCode + "/" + first.source.reference + "/" + first.source.source);
        // distance is filled in by the parser and must match the user's distance to the place
        // within 0.01.
        assertEquals(user.distanceTo(first.location), first.distance, 0.01);
        // Tolerance 0: the place's latitude and longitude must be exactly these values.
        assertEquals(51.2978, way.location.getLatitude(), 0);
        assertEquals(9.4968, way.location.getLongitude(), 0);
        assertEquals(user.distanceTo(way.location), way.distance, 0.01);
        // A document cut off inside an attribute gives an empty list, not an exception.
        assertTrue(new OsmParser(app, user, task).parse(text("<osm><node lat=")).isEmpty());
    }

    @Test
    public void geocodeJsonParser() throws IOException {
        ArrayList<Place> places = new GeocodeJsonParser(app, user, task).parse(text("{\"results\":["
                + "{\"name\":\"Schaukel\",\"id\":\"p1\",\"geometry\":{\"location\":{\"lat\":51.3032,\"lng\":9.4993}}},"
                + "{\"name\":\"\",\"id\":\"p2\",\"geometry\":{\"location\":{\"lat\":51.3,\"lng\":9.51}}}]}"));
        // Both results are kept, including the one with an empty name.
        assertEquals(2, places.size());
        Place swing = places.get(0);
        // This parser marks places with source 3, where OsmParser uses 2; source.name holds the
        // JSON id.
        assertEquals("Schaukel|3|p1", swing.name + "|" + swing.source.source + "|" + swing.source.name);
        assertEquals(51.3032, swing.location.getLatitude(), 0);
        assertEquals(user.distanceTo(swing.location), swing.distance, 0.01);
        // An empty name falls back to "Playground", as the unnamed OSM place did.
        assertEquals("Playground", places.get(1).name);
        // An answer with only a status and no results gives an empty list.
        assertTrue(new GeocodeJsonParser(app, user, task).parse(text("{\"status\":\"REQUEST_DENIED\"}")).isEmpty());
    }

    @Test
    public void iconConfigParser() throws IOException {
        ArrayList<PatternStyle> icons = new IconConfigParser().parse(text("<iconconfig>"
                + "<icon country=\"de\" name=\"spiel\" text=\"S\" colorPrimary=\"#EF6C00\"/>"
                + "<icon country=\"de\" name=\"no text\" colorPrimary=\"#000000\"/>"
                + "<group><icon country=\"at\" name=\"nested\" text=\"N\" colorPrimary=\"#111111\"/></group>"
                + "<icon country=\".*\" name=\"abenteuer\" text=\"A\" colorText=\"#000000\" colorPrimary=\"#2E7D32\""
                + " colorSecondary=\"#1B5E20\" colorSecondaryFactor=\"0.25\"/></iconconfig>"));
        // Two of the four icons come back: the plain top-level one with text and the one with the
        // regex country; the icon without text and the one nested in a group are left out.
        assertEquals(2, icons.size());
        assertEquals("S", icons.get(0).style.text);
        // colorPrimary goes through Color.parseColor into style.color.
        assertEquals(Color.parseColor("#EF6C00"), icons.get(0).style.color);
        assertEquals("A", icons.get(1).style.text);
        assertEquals(Color.BLACK, icons.get(1).style.textColor);
        assertEquals(0.25f, icons.get(1).style.secondaryFactor, 0);
        // "abenteuer" is found inside "Abenteuerspielplatz" despite the capital A, so the name
        // pattern matches anywhere in a name and ignores case.
        assertTrue(icons.get(1).patterns.namePattern.matcher("Abenteuerspielplatz").find());
        // Icons without attributes under another root, and text that is not XML, both give an
        // empty list.
        assertTrue(new IconConfigParser().parse(text("<icons><icon/></icons>")).isEmpty());
        assertTrue(new IconConfigParser().parse(text("not xml")).isEmpty());
    }

    @Test
    public void iconConfigDownloadCutShortKeepsTheLocalConfig() throws Exception {
        // the download that the start began (AsyncTask's serial executor) ends first
        FutureTask<Void> startDownloadDone = new FutureTask<>(() -> null);
        // An empty task queued on the serial executor runs only after everything queued before it,
        // so waiting on it (up to 10 s) lets the earlier download finish before the local file is
        // written.
        AsyncTask.SERIAL_EXECUTOR.execute(startDownloadDone);
        startDownloadDone.get(10, TimeUnit.SECONDS);
        File local = new File(app.getFilesDir(), "iconconfig.xml");
        byte[] good = Files.readAllBytes(Paths.get("stubs/data/ia-iconconfig.xml"));
        // The known-good config becomes the local copy that must survive.
        Files.write(local.toPath(), good);
        int port = Host.server().port();
        // The stub server is stopped so that the cutting server can bind the same port.
        Host.stopServer();
        // the connection drops after the first bytes of a longer (chunked) answer
        ServerSocket cut = new ServerSocket(port, 1, InetAddress.getByName("localhost"));
        Thread server = new Thread(() -> {
            // Serves until cut.close() in the finally block makes accept throw and the loop sees
            // the socket closed.
            while (!cut.isClosed()) {
                try (Socket s = cut.accept()) {
                    // The request is read and ignored; only the answer matters.
                    s.getInputStream().read(new byte[4096]);
                    // The chunk header 400 (hex) announces 1024 bytes, but only a few follow
                    // before try-with-resources closes the socket, so the body ends short.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n<iconconfig><icon".getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            }
        });
        server.start();
        try {
            // doInBackground is called directly, so the download runs on the test thread and is
            // over before the finally block.
            IconManager.getInstance().new ConfigDownloader().doInBackground();
        } finally {
            cut.close();
            server.join();
            Host.server();
        }
        // The file must still be byte for byte the good config, compared as UTF-8 text.
        assertEquals(new String(good, StandardCharsets.UTF_8), new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }
}
