// Stand-in for the hot tub's Bluetooth LE radio (the device cannot be had here; used by the start and
// the tests): it plays the radio's part for the tub stand-in under Robolectric's Bluetooth shadows.
// It advertises the tub (its btId, "CAS_…") to the phone's discovery, accepts the GATT connection
// with the panel's serial service (the UUIDs utils/constants/BLEDefs names), takes each command the
// app writes to the TubStandIn, and sends every answer, and every message the tub sends by itself,
// back as a notification of its own.
package standin.tub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

public class TubBleRadio {

    /** The panel's serial service: the phone writes to WRITE and is notified on READ (CCCD enables it). */
    private static final UUID SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID WRITE = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID READ = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** A tub next to the phone. */
    private static final short RSSI = -50;
    private static final long ADVERTISING_INTERVAL_MS = 1000;

    private final TubStandIn tub;
    private final String address;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean running = false;
    private volatile boolean inReach = true;
    private volatile Link link;

    /** The radio of tub, at Bluetooth address (e.g. "C4:4F:33:1A:2B:01"). */
    public TubBleRadio(TubStandIn tub, String address) {
        this.tub = tub;
        this.address = address;
    }

    /** Starts advertising, once a second, as the tub does while powered. */
    public void start() {
        running = true;
        Thread advertiser = new Thread(() -> {
            while (running) {
                main.post(this::advertise);
                try {
                    Thread.sleep(ADVERTISING_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "tub-ble-" + tub.btId());
        advertiser.setDaemon(true);
        advertiser.start();
        log("advertising " + tub.btId() + " at " + address);
    }

    public void stop() {
        running = false;
        drop();
    }

    /** Out of reach the tub is not advertised, a connection never comes up, and a live link drops. */
    public void setInReach(boolean inReach) {
        this.inReach = inReach;
        if (!inReach) drop();
    }

    /** What discovery delivers for an advertising LE device, to whoever listens for it. */
    private void advertise() {
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        Application phone = RuntimeEnvironment.getApplication();
        if (!inReach || phone == null || !shadowOf(phone).hasReceiverForIntent(found)) return;
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, device())
                .putExtra(BluetoothDevice.EXTRA_NAME, tub.btId())
                .putExtra(BluetoothDevice.EXTRA_RSSI, RSSI);
        phone.sendBroadcast(found);
    }

    /** The tub as the phone's adapter sees it (Robolectric makes a new adapter for each run of the app). */
    private BluetoothDevice device() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(tub.btId());
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadow.setGattConnectionInterceptor(this::accept);
        return device;
    }

    /** The phone's connectGatt: the service is offered, and the link comes up right after the call. */
    private void accept(BluetoothGatt gatt) {
        if (!inReach) return;
        Link old = link;
        if (old != null) old.close();
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        Link next = new Link(gatt, shadow.getGattCallback());
        shadow.addDiscoverableService(next.service);
        shadow.allowCharacteristicNotification(next.read);
        shadow.setGattCallback(next);
        link = next;
        main.post(() -> {
            if (link == next) shadow.notifyConnection(address);
        });
    }

    private void drop() {
        Link current = link;
        if (current == null) return;
        current.close();
        shadowOf(current.gatt).notifyDisconnection(address);
    }

    /** One connection: passes the phone's callbacks on, and sees its writes on the way. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback phone;
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(READ,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        final TubStandIn.Splitter splitter = new TubStandIn.Splitter();
        final Consumer<String> unsolicited = this::notifyPhone;
        volatile boolean notifying = false;

        Link(BluetoothGatt gatt, BluetoothGattCallback phone) {
            this.gatt = gatt;
            this.phone = phone;
            read.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            service.addCharacteristic(read);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) close();
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            phone.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        /** Notifications start when the phone enables them in the CCCD. */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getUuid().equals(CCCD)) {
                tub.removeListener(unsolicited);
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (notifying) tub.addListener(unsolicited);
            }
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        /** A write reached the tub: each command in it is answered, each message a notification. */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            List<String> answers = new ArrayList<>();
            if (characteristic.getUuid().equals(WRITE)) {
                String text = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                synchronized (splitter) {
                    for (String command : splitter.feed(text + "\n")) answers.addAll(tub.answer(command));
                }
            }
            phone.onCharacteristicWrite(gatt, characteristic, status);
            for (String message : answers) notifyPhone(message);
        }

        void notifyPhone(String message) {
            main.post(() -> {
                if (link != this || !notifying) return;
                byte[] value = message.getBytes(StandardCharsets.UTF_8);
                read.setValue(value);
                phone.onCharacteristicChanged(gatt, read, value);
            });
        }

        void close() {
            notifying = false;
            tub.removeListener(unsolicited);
            if (link == this) link = null;
        }
    }

    private static void log(String line) {
        System.out.println("[tub-ble] " + line);
    }
}
