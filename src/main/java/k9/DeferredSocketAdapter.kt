/*
 * Defers building a SocketAdapter until the factory first matches a socket, then caches that
 * delegate and forwards protocol queries and TLS setup to it. Unmatched sockets before that get
 * null or no action.
 */
package k9

import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/**
 * Creates its delegate from [socketAdapterFactory] the first time a matching socket is seen.
 */
class DeferredSocketAdapter(private val socketAdapterFactory: Factory) : SocketAdapter {
    /**
     * Stays null until a socket matches, then is never replaced.
     */
    private var delegate: SocketAdapter? = null

    @Synchronized
    fun findSocketAdapter(sslSocket: SSLSocket): SocketAdapter? = delegate ?: let {
        if (socketAdapterFactory.matchesSocket(sslSocket)) socketAdapterFactory.create(sslSocket).also { delegate = it }
        else null
    }

    override fun matchesSocket(sslSocket: SSLSocket) = socketAdapterFactory.matchesSocket(sslSocket)

    override fun getSelectedProtocol(sslSocket: SSLSocket) =
        findSocketAdapter(sslSocket)?.getSelectedProtocol(sslSocket)

    /**
     * Support is decided per socket through the factory, so this never rejects.
     */
    override fun isSupported() = true

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        findSocketAdapter(sslSocket)?.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    interface Factory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
