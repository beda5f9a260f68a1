/*
 * Holds what a preferences DataStore is built from: the migrations factory, the scope and the file
 * name, plus a volatile slot for the cached store and a lock object.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope

/**
 * 属性持有者
 */
internal class DataStoreHolder(
    val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    val scope : CoroutineScope,
){
    val name = "ai_paint_preferences"
    @Volatile
    var cachedStore: DataStore<Preferences>? = null
    val lock = Object()
}
