/*
 * Applies OkHttp's TLS setup to Conscrypt sockets: every call first checks the socket is a
 * Conscrypt socket and otherwise does nothing or returns null. The companion factory lets
 * DeferredSocketAdapter build this adapter only once Conscrypt is supported and a Conscrypt socket
 * appears.
 */
package k9

import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket

class ConscryptSocketAdapter : SocketAdapter {
    override fun isSupported() = ConscryptPlatform.isSupported

    override fun matchesSocket(sslSocket: SSLSocket) = Conscrypt.isConscrypt(sslSocket)

    /**
     * Gives the protocol Conscrypt negotiated, or null when the socket is not a Conscrypt socket.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket) = if (matchesSocket(sslSocket)) {
        Conscrypt.getApplicationProtocol(sslSocket)
    } else null

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        if (matchesSocket(sslSocket)) {
            // Enable session tickets
            Conscrypt.setUseSessionTickets(sslSocket, true)

            // Enable ALPN
            val names = Platform.alpnProtocolNames(protocols)
            // The protocol names go to Conscrypt in the same order as the list.
            Conscrypt.setApplicationProtocols(sslSocket, names.toTypedArray())
        }
    }

    companion object {
        /**
         * Requires both platform support and a Conscrypt socket before an adapter is created.
         */
        val factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket) =
                ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)

            override fun create(sslSocket: SSLSocket) = ConscryptSocketAdapter()
        }
    }
}
