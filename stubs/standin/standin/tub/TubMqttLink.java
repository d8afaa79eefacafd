// Stand-in for the hot tub's remote (MQTT) side (the device cannot be had here; used by the start
// and the tests): connected to a broker, it takes the commands services/mqtt/MqttService publishes
// on "<id>_comando" and publishes the TubStandIn's answers on "<id>_status", <id> being the MQTT
// id the tub reports (mqttPUB/mqttSUB, read as Utils.getMqttId reads them).
package standin.tub;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public class TubMqttLink {

    private static final long WAIT_MS = 5000;

    private final TubStandIn tub;
    private final String brokerUri;
    private final Consumer<String> unsolicited = this::publish;
    private MqttAsyncClient client;
    private String statusTopic;
    private volatile boolean up;

    public TubMqttLink(TubStandIn tub, String brokerUri) {
        this.tub = tub;
        this.brokerUri = brokerUri;
    }

    /** Connects, subscribes to the command topic, and reports mqttStatus 1 (with alive). */
    public void start() throws MqttException {
        String id = tub.mqttId();
        statusTopic = id + "_status";
        client = new MqttAsyncClient(brokerUri, clientId(id), new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                log("connection lost: " + cause);
                if (!up) return;
                up = false;
                tub.removeListener(unsolicited);
                tub.setValue("mqttStatus", 0);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                String reply = tub.handle(new String(message.getPayload(), StandardCharsets.UTF_8));
                if (!reply.isEmpty()) publish(reply);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) { }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        // Moquette 0.17 may close a connection whose SUBSCRIBE comes right after its CONNACK: tried again.
        for (int attempt = 1; ; attempt++) {
            try {
                client.connect(options).waitForCompletion(WAIT_MS);
                client.subscribe(id + "_comando", 1).waitForCompletion(WAIT_MS);
                break;
            } catch (MqttException e) {
                if (attempt == 3) throw e;
                log("connecting again after: " + e);
                if (client.isConnected()) client.disconnect().waitForCompletion(WAIT_MS);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
        up = true;
        tub.addListener(unsolicited);
        tub.setValue("mqttStatus", 1);
        log("connected to " + brokerUri + " as " + id);
    }

    /** The tub's client id on the broker. */
    public static String clientId(String mqttId) {
        return "tub-" + mqttId;
    }

    /** Reports mqttStatus 0 and leaves the broker. */
    public void stop() {
        if (client == null) return;
        up = false;
        tub.setValue("mqttStatus", 0);
        tub.removeListener(unsolicited);
        try {
            if (client.isConnected()) client.disconnect().waitForCompletion(WAIT_MS);
            client.close();
        } catch (MqttException e) {
            log("stop: " + e);
        }
        client = null;
    }

    /** Publishes text (one or more "\n"-separated messages) on the status topic. */
    private void publish(String text) {
        MqttAsyncClient current = client;
        if (current == null || !current.isConnected()) return;
        try {
            current.publish(statusTopic, new MqttMessage(text.trim().getBytes(StandardCharsets.UTF_8)));
        } catch (MqttException e) {
            log("publish failed: " + e);
        }
    }

    private static void log(String line) {
        System.out.println("[tub-mqtt] " + line);
    }
}
