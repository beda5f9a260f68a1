/*
 * Unit tests for helpers outside the app's screens: the random source, the int range and indexed
 * iterators, the array iterator, class references and lambda text, data store migrations, the
 * model registry, the TLS socket adapters and the API response wrapper. Each test builds its
 * object directly and checks results with JUnit assertions. The migration test runs suspend code
 * through runBlocking, and the socket test needs the JDK's SunJSSE provider to make plain
 * SSLSockets.
 */
package app

import app.collection.*
import app.datastore.*
import app.random.JavaRandom
import app.registry.ModelRegistry
import app.registry.ModelRegistry.ModelEntry
import http.response.ApiResponse
import k9.*
import kotlinx.coroutines.runBlocking
import l8.*
import okhttp3.*
import org.conscrypt.Conscrypt
import org.junit.Assert.*
import org.junit.Test
import javax.net.ssl.*
import app.range.IntRange as AppRange

/** Parts nothing in the app calls: app.random, app.range, app.collection, l8, app.datastore, app.registry, k9, http. */
class PartsTest {

    @Test
    fun randomStaysInRangeAndNextBitsKeepsTheLowBits() {
        // 400 draws over a range of three or eight values make it near certain that every value
        // appears, so the set equality shows both ends are reached and the upper bound is
        // excluded: nextInt(5, 8) gives only 5, 6 and 7.
        val random = JavaRandom()
        assertEquals(setOf(5, 6, 7), List(400) { random.nextInt(5, 8) }.toSet())
        assertEquals((-4..3).toSet(), List(400) { random.nextInt(-4, 4) }.toSet())
        repeat(400) {
            // Sizes that overflow an Int, and a size of exactly 2^31.
            assertTrue(random.nextInt(-2_000_000_000, 2_000_000_000) in -2_000_000_000 until 2_000_000_000)
            assertTrue(random.nextInt(-(1 shl 30), 1 shl 30) in -(1 shl 30) until (1 shl 30))
            // Four bits give at most 15, so nextBits(4) stays in 0..15.
            assertTrue(random.nextBits(4) in 0..15)
        }
        // Zero or negative bit counts give 0 instead of throwing.
        assertEquals(listOf(0, 0), listOf(random.nextBits(0), random.nextBits(-3)))
        // Equal bounds make an empty range, which nextInt rejects.
        assertThrows(IllegalArgumentException::class.java) { random.nextInt(3, 3) }
    }

    @Test
    fun rangesAndIndexedIterators() {
        // AppRange(2, 4) includes both ends, so 2 and 4 are in it and 1 and 5 are not, and a range
        // ending at 5 is a different range.
        val range = AppRange(2, 4)
        assertEquals(listOf(true, true, false, false), listOf(2, 4, 1, 5).map { it in range })
        assertEquals(listOf(listOf(2, 3, 4), false), listOf(range.toList(), range == AppRange(2, 5)))
        // Empty ranges are equal whatever their bounds.
        assertEquals(listOf(AppRange.EMPTY, AppRange.EMPTY.hashCode(), emptyList<Int>()),
            listOf(AppRange(9, 3), AppRange(9, 3).hashCode(), AppRange(9, 3).toList()))
        // A one-element range yields its value once; after that hasNext is false and another
        // nextInt throws.
        val single = AppRange(7, 7).iterator()
        assertEquals(listOf(7, false), listOf(single.nextInt(), single.hasNext()))
        assertThrows(NoSuchElementException::class.java) { single.nextInt() }
        val items = listOf("a", "b", "c")
        // An IndexedCollection backed by a three-item list; asIterator must yield the items in
        // index order.
        val indexed = object : IndexedCollection<String> {
            override fun size() = items.size
            override fun get(index: Int) = items[index]
        }
        assertEquals(items, indexed.asIterator().asSequence().toList())
    }

    @Test
    fun arrayIteratorClassReferenceAndLambdaText() {
        // Reading past the last element throws, and hasNext stays false afterwards.
        val array = ArrayIterator(arrayOf("a", "b"))
        assertEquals(listOf("a", "b"), listOf(array.next(), array.next()))
        assertThrows(NoSuchElementException::class.java) { array.next() }
        assertFalse(array.hasNext())
        // Equality and hash follow the wrapped Class, so two String wrappers are equal and hash
        // like String's Class.
        assertEquals(ClassReference(String::class.java), ClassReference(String::class.java))
        assertEquals(String::class.java.hashCode(), ClassReference(String::class.java).hashCode())
        assertNotEquals(ClassReference(String::class.java), ClassReference(Int::class.java))
        // Reflection.Factory.renderLambdaToString takes the first generic interface and strips the
        // kotlin.jvm.functions prefix, giving Function1<java.lang.Integer, java.lang.String> here;
        // the bare Lambda implements no interface and falls back to its class name.
        val toText = object : Lambda<String>(1), (Int) -> String {
            override fun invoke(p1: Int) = p1.toString()
        }
        val bare = object : Lambda<Unit>(0) {}
        assertEquals(listOf("Function1<java.lang.Integer, java.lang.String>", bare.javaClass.name),
            listOf(toText.toString(), bare.toString()))
    }

    @Test
    fun migrationsRunInOrderThenEveryCleanUpRuns() {
        val log = ArrayList<String>()
        // Each fake migration logs its migrate and clean-up calls, and every clean-up throws, so
        // the test can see how those errors are gathered.
        fun migration(name: String, runs: Boolean = true, fails: Boolean = false) = object : Migration<String> {
            override suspend fun shouldMigrate() = runs
            override suspend fun migrate() = name.also { log += "migrate $it"; if (fails) error(it) }
            override suspend fun cleanUp() { log += "clean $name"; error(name) }
        }
        // The transformer feeds "start" into the migration chain once and logs the value that
        // would be stored.
        val transformer = object : DataTransformer<String> {
            override suspend fun transform(block: suspend (String) -> String) = block("start").also { log += "stored $it" }
        }
        fun run(vararg migrations: Migration<String>) =
            runBlocking { DataMigrationInitializer.runMigrations(migrations.toList(), transformer) }
        // Migration b is skipped because shouldMigrate is false; a and c migrate, c's result is
        // stored, then both clean-ups run although each throws.
        val error = assertThrows(IllegalStateException::class.java) {
            run(migration("a"), migration("b", runs = false), migration("c"))
        }
        assertEquals(listOf("migrate a", "migrate c", "stored c", "clean a", "clean c"), log)
        // The first clean-up error is thrown and the later one rides along as suppressed, so the
        // messages read a then c.
        assertEquals(listOf("a", "c"), listOf(error.message) + error.suppressed.map { it.message })
        // A failed migration stops the transform, and no clean-up runs.
        log.clear()
        assertThrows(IllegalStateException::class.java) { run(migration("a"), migration("x", fails = true)) }
        assertEquals(listOf("migrate a", "migrate x"), log)
        // The value is held with the list's hash from before it grows; adding 2 changes the list's
        // hash, so the second check throws.
        val value = mutableListOf(1)
        val held = ImmutableValue(value, value.hashCode()).apply { checkImmutable() }
        value += 2
        assertThrows(IllegalStateException::class.java) { held.checkImmutable() }
    }

    @Test
    fun modelRegistryKeepsEntriesPerKeyAndMatchesInKeyOrder() {
        val registry = ModelRegistry()
        // entriesFor creates the list for a new key and returns that same list later, so adding to
        // it changes the registry.
        val later = registry.entriesFor("later")
        assertSame(later, registry.entriesFor("later"))
        later += listOf(ModelEntry(Integer::class.java, StringBuilder::class.java, null),
            ModelEntry(String::class.java, StringBuffer::class.java, null))
        registry.entriesFor("then") += listOf(ModelEntry(Any::class.java, String::class.java, null),
            ModelEntry(Number::class.java, StringBuilder::class.java, null))
        // Keys keep the order in which they were first requested.
        assertEquals(listOf("later", "then"), registry.keys)
        // Integer fits the Integer, Object and Number entries, not the String one.
        assertEquals(listOf(StringBuilder::class.java, String::class.java),
            registry.findModelClasses(Integer::class.java, CharSequence::class.java))
        // Integer matches the Integer, Object and Number entries, but none of their model classes
        // is a Number, so the result is empty; in the CharSequence lookup above, StringBuilder,
        // which both the Integer and Number entries give, appears only once.
        assertEquals(emptyList<Class<*>>(), registry.findModelClasses(Integer::class.java, Number::class.java))
    }

    @Test
    fun socketAdaptersOnPlainJdkSockets() {
        // A JDK TLS context gives plain SSLSockets that Conscrypt does not own.
        val jdk = SSLContext.getInstance("TLS", "SunJSSE").apply { init(null, null, null) }
        val (plain, other) = List(2) { jdk.socketFactory.createSocket() as SSLSocket }
        val conscrypt = ConscryptSocketAdapter()
        // isSupported follows whether Conscrypt can load in this JVM.
        assertEquals(Conscrypt.isAvailable(), conscrypt.isSupported())
        // Neither the adapter nor its factory claims a JDK socket, and no selected protocol is
        // read from it.
        assertEquals(listOf(false, false, null), listOf(conscrypt.matchesSocket(plain),
            ConscryptSocketAdapter.factory.matchesSocket(plain), conscrypt.getSelectedProtocol(plain)))
        conscrypt.configureTlsExtensions(plain, "example.com", listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        // Configuring a socket Conscrypt does not own leaves its application protocol list empty.
        assertEquals(0, plain.sslParameters.applicationProtocols.size)
        // The delegate is made once, for the first socket the factory accepts, and kept.
        val created = ArrayList<SSLSocket>()
        val deferred = DeferredSocketAdapter(object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket) = sslSocket === plain
            override fun create(sslSocket: SSLSocket) = conscrypt.also { created += sslSocket }
        })
        // isSupported is true before any delegate exists, and a socket the factory rejects gets no
        // protocol.
        assertEquals(listOf(true, false, true, null), listOf(deferred.isSupported(), deferred.matchesSocket(other),
            deferred.matchesSocket(plain), deferred.getSelectedProtocol(other)))
        // matchesSocket alone creates no delegate.
        assertEquals(emptyList<SSLSocket>(), created)
        deferred.configureTlsExtensions(plain, null, listOf(Protocol.HTTP_1_1))
        deferred.getSelectedProtocol(plain)
        deferred.configureTlsExtensions(other, null, listOf(Protocol.HTTP_1_1))
        // Only the first configure call created the delegate; the later calls, including the one
        // for the other socket, reused it.
        assertEquals(listOf(plain), created)
    }

    @Test
    fun apiResponseSuccessNeedsASuccessfulRawResponse() {
        // Builds a minimal raw response with the given status code.
        fun response(code: Int) = Response.Builder().request(Request.Builder().url("http://localhost/").build())
            .protocol(Protocol.HTTP_1_1).code(code).message("m").build()
        val ok = ApiResponse.success("body", response(200))
        assertEquals(listOf("body", true), listOf(ok.body, ok.isSuccessful))
        // 204 still counts as success, and its body may be null.
        assertNull(ApiResponse.success<String>(null, response(204)).body)
        // A 404 raw response cannot back a success.
        assertThrows(IllegalArgumentException::class.java) { ApiResponse.success("body", response(404)) }
    }
}
