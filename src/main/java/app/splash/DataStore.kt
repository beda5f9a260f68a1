package app.splash

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// Single preferences data store shared by the whole application context.
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "ai_paint_ds")
