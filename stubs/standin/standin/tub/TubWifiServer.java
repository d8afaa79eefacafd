// Stand-in for the hot tub's Wi-Fi side (the device cannot be had here; used by the start and the
// tests): the TCP server on port 5000 that services/wifi/WifiService connects to, at a loopback
// address taken as the tub's ip, answering through a TubStandIn.
package standin.tub;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class TubWifiServer {

    /** WifiService's port. */
    public static final int PORT = 5000;

    private final TubStandIn tub;
    private final String address;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    /** Serves tub at address (a loopback address such as "127.0.0.2", normally tub.get("ip")). */
    public TubWifiServer(TubStandIn tub, String address) {
        this.tub = tub;
        this.address = address;
    }

    public void start() throws IOException {
        InetAddress host = InetAddress.getByName(address);
        if (!host.isLoopbackAddress()) throw new IllegalArgumentException("not a loopback address: " + address);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, PORT));
        Thread acceptor = new Thread(this::accept, "tub-wifi-" + address);
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on " + address + ":" + PORT);
    }

    /** Closes the server and every connection, as a tub leaving the network would. */
    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) close(client);
    }

    /** Closes every phone's connection and keeps listening, as the tub does when its link restarts. */
    public void dropConnections() {
        for (Socket client : clients) close(client);
    }

    /** How many phones are connected now. */
    public int connections() {
        return clients.size();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                clients.add(client);
                Thread reader = new Thread(() -> serve(client), "tub-wifi-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Consumer<String> unsolicited = message -> send(client, message + "\n");
        tub.addListener(unsolicited);
        try (Reader in = new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)) {
            TubStandIn.Splitter splitter = new TubStandIn.Splitter();
            char[] buffer = new char[512];
            int read;
            while ((read = in.read(buffer)) > 0) {
                for (String command : splitter.feed(new String(buffer, 0, read))) {
                    String reply = tub.handle(command);
                    if (!reply.isEmpty()) send(client, reply);
                }
            }
        } catch (IOException closed) {
            // The phone went away or the server stopped.
        } finally {
            tub.removeListener(unsolicited);
            close(client);
        }
    }

    private void send(Socket client, String text) {
        synchronized (client) {
            try {
                OutputStream out = client.getOutputStream();
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close(client);
            }
        }
    }

    private void close(Socket client) {
        clients.remove(client);
        try {
            client.close();
        } catch (IOException ignored) {
        }
    }

    private static void log(String line) {
        System.out.println("[tub-wifi] " + line);
    }
}
