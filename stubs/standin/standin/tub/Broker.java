// Stand-in for the MQTT broker the app's remote link uses (tcp://mqtt-broker.example cannot be
// reached here; used by the start and the tests): a real Moquette broker run in-process on
// 127.0.0.1, anonymous access allowed, nothing persisted.
package standin.tub;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

public class Broker {

    private final int port;
    private Server server;

    /** A broker on 127.0.0.1:port; 0 takes a free port. */
    public Broker(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = probe.getLocalPort();
            }
        }
        this.port = port;
    }

    public void start() throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(properties));
        System.out.println("[broker] listening on " + uri());
    }

    public void stop() {
        if (server != null) server.stopServer();
        server = null;
    }

    /** Whether a client with that id is connected now. */
    public boolean isConnected(String clientId) {
        Server current = server;
        return current != null && current.listConnectedClients().stream().anyMatch(c -> c.getClientID().equals(clientId));
    }

    /** The URI to give MqttService (controlecas.mqtt.uri) and TubMqttLink, e.g. tcp://127.0.0.1:PORT */
    public String uri() {
        return "tcp://127.0.0.1:" + port;
    }
}
