/*
 * Declares a migration as three steps: a check, a suspending migrate that produces T, and a
 * cleanup.
 */
package app.datastore

interface Migration<T> {


    suspend fun shouldMigrate(): Boolean

   
    suspend fun migrate(): T

   
  
    suspend fun cleanUp()

   
}
