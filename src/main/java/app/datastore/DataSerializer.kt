/*
 * Reads and writes values of T over streams and supplies a default value.
 */
package app.datastore

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

interface DataSerializer<T> {

    suspend fun readFrom(input:InputStream):T

    @Throws(IOException::class)
    suspend fun writeTo(t:T, output: OutputStream)

    fun getDefaultValue():T

}
