/*
 * Applies a list of migrations inside a single transform call and then runs the cleanups of those
 * that ran. Each migration whose shouldMigrate returns true queues its cleanUp, and its migrate
 * result replaces the current data. Cleanups run only after transform returns. A failing cleanup
 * does not stop the ones after it.
 */
package app.datastore

internal class DataMigrationInitializer<T> {
    companion object {
        fun <T> getInitializer(migrations: List<Migration<T>>): suspend (dataTransformer: DataTransformer<T>) -> Unit =
            { dataTransformer ->
                runMigrations(migrations, dataTransformer)
            }

        suspend fun <T> runMigrations(
            migrations: List<Migration<T>>,
            dataTransformer: DataTransformer<T>,
        ) {
            val totalCleanups = ArrayList<(suspend () -> Unit)>()
            dataTransformer.transform { startingData ->
                var currentData: T = startingData
                migrations.forEach { migration ->
                    if (migration.shouldMigrate()) {
                        totalCleanups.add(migration::cleanUp)
                        currentData = migration.migrate()
                    }
                }

                currentData
            }

            var error: Throwable? = null
            totalCleanups.forEach {
                try {
                    it()
                } catch (throwable: Throwable) {
                    // The first failure is kept and rethrown once all cleanups have run, and later
                    // failures are attached to it as suppressed.
                    error?.addSuppressed(throwable)
                        ?: run {
                            error = throwable
                        }
                }
            }
            error?.let { throw it }
        }
    }
}
