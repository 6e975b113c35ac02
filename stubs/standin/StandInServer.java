// Stand-in for the government server the app talks to, which can't be had here: registration
// (StaticClass.PIN_URL), the meeting record (SUBMISSION_URL), PIN reset (PWD_URL) and photo upload
// (SEND_URL). It runs on 127.0.0.1 and a free port, answers on the same paths, reads the body the
// app posts, keeps what it accepts in memory and answers in the forms the app's handlers read.
package standin;

import blue.latest.gramsabhafinancialyear.StaticClass;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** SEND_URL is "" in the app, so photo upload gets a path of its own. */
    static final String SEND_PATH = "/Nrega/GramaSabha202324/V1.0/Photo_Upload.aspx";

    /** Registered devices: mobile to "designation^gpcode^name". */
    public final Map<String, String> registrations = new ConcurrentHashMap<>();
    /** Meeting records: "gpcode^date" to the whole record. */
    public final Map<String, String> meetings = new ConcurrentHashMap<>();
    /** Users that may reset their PIN: userid to PIN. */
    public final Map<String, String> pins = new ConcurrentHashMap<>();
    /** Photos: photo id to "gpCode_lat-lon_role_photoId_MobileType_userid_VERSION". */
    public final Map<String, String> photos = new ConcurrentHashMap<>();

    private final HttpServer server;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path(StaticClass.PIN_URL), exchange -> answer(exchange, register(body(exchange))));
        server.createContext(path(StaticClass.SUBMISSION_URL), exchange -> answer(exchange, submit(body(exchange))));
        server.createContext(path(StaticClass.PWD_URL), exchange -> answer(exchange, resetPin(body(exchange))));
        server.createContext(SEND_PATH, exchange -> answer(exchange, photo(body(exchange))));
        server.start();
    }

    /** Points the app's four URLs at this server, keeping their paths. */
    public void pointApp() throws IOException {
        StaticClass.PIN_URL = url(path(StaticClass.PIN_URL));
        StaticClass.SUBMISSION_URL = url(path(StaticClass.SUBMISSION_URL));
        StaticClass.PWD_URL = url(path(StaticClass.PWD_URL));
        StaticClass.SEND_URL = url(SEND_PATH);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static String path(String url) throws IOException {
        return new URL(url).getPath();
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** VERSION^designation^gpcode^name^mobile@!END */
    String register(String body) {
        String[] f = body.endsWith("@!END") ? body.substring(0, body.length() - 5).split("\\^", -1) : new String[0];
        String reason = null;
        if (f.length != 5)
            reason = "Invalid registration request";
        else if (!f[4].matches("\\d{10}"))
            reason = "Invalid mobile number " + f[4];
        else if (f[2].length() != 6)
            reason = "Invalid GP code " + f[2];
        else if (registrations.putIfAbsent(f[4], f[1] + "^" + f[2] + "^" + f[3]) != null)
            reason = "Mobile number " + f[4] + " is already registered";
        if (reason != null)
            return "$100-" + reason + "<br>";
        return "$200-" + f[3] + " registered for GP " + f[2] + "<br>";
    }

    /**
     * gpcode^date^...^0$takenup^role^version^mobile^deviceid^gps^...^photo1..photo6^works@END,
     * where the works list joins its "id%..." entries with "$".
     */
    String submit(String body) {
        if (!body.endsWith("@END") || body.indexOf('$') < 0)
            return "$100-Invalid meeting record@END";
        String[] first = body.substring(0, body.indexOf('$')).split("\\^", -1);
        String[] second = body.substring(body.indexOf('$') + 1, body.length() - 4).split("\\^", -1);
        if (first.length != 13 || second.length != 20 || !second[19].startsWith("1%"))
            return "$100-Invalid meeting record@END";
        if (!registrations.containsKey(second[3]))
            return "$100-Mobile number " + second[3] + " is not registered@END";
        if (!isJpeg(second[13]))
            return "$100-First photo is not a JPEG image@END";
        if (meetings.putIfAbsent(first[0] + "^" + first[1], body) != null)
            return "$201-Data Already Submitted@END";
        return "$200-Grama Sabha of GP " + first[0] + " on " + first[1] + " submitted@END";
    }

    /** appId^userid^MobileType^oldpin^newpin@!END */
    String resetPin(String body) {
        String[] f = body.endsWith("@!END") ? body.substring(0, body.length() - 5).split("\\^", -1) : new String[0];
        if (f.length != 5)
            return "$100-Invalid PIN reset request@!END";
        if (!f[3].equals(pins.get(f[1])))
            return "$100-Unknown user or wrong old PIN@!END";
        if (!f[4].matches("\\d{4}"))
            return "$100-New PIN must be 4 digits@!END";
        pins.put(f[1], f[4]);
        return "$200-PIN of " + f[1] + " updated@!END";
    }

    /** gpCode_lat-lon_role_photoId_MobileType_userid_VERSION^Base64 JPEG@!END */
    String photo(String body) {
        int caret = body.indexOf('^');
        String[] f = caret < 0 ? new String[0] : body.substring(0, caret).split("_", -1);
        if (!body.endsWith("@!END") || f.length != 7 || !f[1].contains("-"))
            return "$100-Invalid photo request@!END<br>";
        if (!isJpeg(body.substring(caret + 1, body.length() - 5)))
            return "$100-Photo is not a JPEG image@!END<br>";
        photos.put(f[3], body.substring(0, caret));
        return "$200-Photo " + f[3] + " of GP " + f[0] + " received@!END<br>";
    }

    /** Base64 text, line breaks allowed, of bytes that open as a JPEG does. */
    static boolean isJpeg(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            return bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
