/*
 * Builds the preferences file path, datastore/<holder name>.preferences_pb, under the app's
 * internal files directory.
 */
package app.prefs

import android.content.Context
import java.io.File

internal class DataStoreFileProvider(
    private val context: Context,
    private val store: DataStoreHolder,
) : () -> File {
    override fun invoke(): File {
        return File(context.applicationContext.filesDir,"datastore/${store.name}.preferences_pb")
    }
}
