package cas.com.br.controlecas.utils.constants

import java.util.UUID

/**
 * The tub panel's serial-over-BLE service (Nordic UART Service layout): the app writes commands
 * to BLE_WRITE and reads the panel's answers as notifications of BLE_READ, enabled through its
 * BLE_NOTIFY descriptor.
 */
class BLEDefs {
    companion object {
        /**
         * The three UUIDs differ only in the last digit of the first group: 1 is the service, 2 is
         * write, 3 is read.
         */
        val BLE_SERVICE: UUID = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E")
        val BLE_WRITE: UUID = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E")
        val BLE_READ: UUID = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E")
        // Client characteristic configuration descriptor
        val BLE_NOTIFY: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
