/*
 * Migration provider that returns an empty list for any context, so it supplies no preference
 * migrations.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

/**
 * 默认的迁移提供者，不提供任何迁移
 */
internal object DefaultMigrations:(Context) -> List<DataMigration<Preferences>>{
    override fun invoke(context:Context): List<DataMigration<Preferences>>{
        return emptyList()
    }
}
