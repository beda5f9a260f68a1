/*
 * Reads two boolean flags from the app's preferences store as flows and saves them one way.
 * userAgreePolicy defaults to false and inCreatePage to true; each save function only sets its
 * flag away from that default, never back.
 */
package app.splash

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.android.cynodex.App
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

object CynoDexDataStore {
    private val USER_AGREE_KEY = booleanPreferencesKey("is_user_agree_policy")
    private val IN_CREATE_PAGE_KEY = booleanPreferencesKey("is_in_create_page")

    val userAgreePolicy = App.getInstance().dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                // On a read IOException, empty preferences are emitted so the map below falls back
                // to the default.
                emit(emptyPreferences())
            }
        }
        .map { preferences ->
            preferences[USER_AGREE_KEY] ?: false
        }

    /**
     * Defaults to true until saveIsInCreatePage stores false.
     */
    val inCreatePage = App.getInstance().dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                emit(emptyPreferences())
            }
        }
        .map { preferences ->
            preferences[IN_CREATE_PAGE_KEY] ?: true
        }

    suspend fun saveIsUserAgreePolicy() {
        App.getInstance().dataStore.edit { settings ->
            settings[USER_AGREE_KEY] = true
        }
    }

    suspend fun saveIsInCreatePage() {
        App.getInstance().dataStore.edit { settings ->
            settings[IN_CREATE_PAGE_KEY] = false
        }
    }
}
