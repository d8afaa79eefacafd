// Stand-in for the hot tub's firmware-update (OTA) web page (the device cannot be had here; used by
// the start and the tests): takes the multipart "POST /update" that services/ota/OTAService sends
// and keeps the file it carried.
package standin.tub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TubOtaServer {

    private static final String PAGE = "<html><body><form method='POST' action='/update' enctype='multipart/form-data'>"
            + "<input type='file' name='update'><input type='submit' value='Update'></form></body></html>";

    private final HttpServer server;
    private String fileName = null;
    private byte[] fileBytes = null;
    private int uploads = 0;

    /** Binds to address (a loopback address, e.g. the tub's ip) on port; 0 takes a free one. */
    public TubOtaServer(String address, int port) throws IOException {
        InetAddress host = InetAddress.getByName(address);
        if (!host.isLoopbackAddress()) throw new IllegalArgumentException("not a loopback address: " + address);
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
        log("listening on " + url());
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give OTAService (controlecas.ota.url), e.g. http://127.0.0.2:PORT/ */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The name of the last file received; null before any. */
    public synchronized String fileName() {
        return fileName;
    }

    /** The bytes of the last file received; null before any. */
    public synchronized byte[] fileBytes() {
        return fileBytes;
    }

    /** How many uploads were taken. */
    public synchronized int uploads() {
        return uploads;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        int code = 200;
        String answer;
        byte[] body = readAll(exchange.getRequestBody());
        if (route.equals("GET /")) {
            answer = PAGE;
        } else if (route.equals("POST /update")) {
            answer = receive(exchange.getRequestHeaders().getFirst("Content-Type"), body) ? "OK" : "FAIL";
            if (answer.equals("FAIL")) code = 400;
        } else {
            code = 404;
            answer = "Not found";
        }
        log(route + " -> " + code);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", route.equals("GET /") ? "text/html" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps the part named "update" of a multipart/form-data body; false when there is none. */
    private boolean receive(String contentType, byte[] body) {
        Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundaryMatch.find()) return false;
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length + 2;
            int headersTo = indexOf(body, headerEnd, headersFrom);
            if (headersTo < 0) return false;
            int next = indexOf(body, delimiter, headersTo);
            if (next < 0) return false;
            String headers = new String(body, headersFrom, headersTo - headersFrom, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)content-disposition:.*;\\s*name=\"([^\"]*)\"").matcher(headers);
            if (name.find() && name.group(1).equals("update")) {
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                synchronized (this) {
                    fileName = file.find() ? file.group(1) : "";
                    // The part's data ends before the CRLF that precedes the next delimiter.
                    fileBytes = Arrays.copyOfRange(body, headersTo + headerEnd.length, next - 2);
                    uploads++;
                }
                log("received " + fileName + " (" + fileBytes.length + " bytes)");
                return true;
            }
            start = next;
        }
        return false;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void log(String line) {
        System.out.println("[tub-ota] " + line);
    }
}
