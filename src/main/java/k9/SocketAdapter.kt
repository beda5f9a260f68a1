package k9

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/**
 * Per-socket hooks for ALPN and TLS extensions; matchesSocket decides whether an adapter applies
 * to a given socket.
 */
interface SocketAdapter {
    /** Returns true if this adapter matches [sslSocket]. */
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    /** Returns a protocol selected by the adapter during a handshake. */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun isSupported(): Boolean

    /** Configure TLS extensions on [sslSocket], such as application protocols. */
    fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    )
}
