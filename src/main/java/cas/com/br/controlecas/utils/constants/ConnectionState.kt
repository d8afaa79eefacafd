package cas.com.br.controlecas.utils.constants

/**
 * State of one link to the tub. The ordinals go out as the "ST" and "OLD_ST" extras of the "CONN"
 * broadcast (1 pending, 2 connected, 3 failed), so the order must not change.
 */
enum class ConnectionState {
    /**
     * DISCONNECTED is code 0, the value sent when there is no link.
     */
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    FAILED
}
