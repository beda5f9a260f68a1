/*
 * Fetches remote images into local files and exposes local images to the device's media store.
 * download reuses a non-empty existing file at once. Otherwise it fetches the URL through Glide's
 * download cache on App.appScope and copies the result to the target before calling back.
 * getSaveDirectory picks a folder by Android version, and getOrInsertMediaUri looks up or creates
 * a MediaStore row for a file.
 */
package app.handlers

import android.content.ContentUris
import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.android.cynodex.App
import com.bumptech.glide.Glide
import java.io.File
import kotlin.io.FileAlreadyExistsException
import kotlin.io.FileSystemException
import kotlin.io.NoSuchFileException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FileUtils {
     fun download(url: String, file: File, callback: (File) -> Unit) {
        // A file of length 0 counts as missing and is downloaded again. On this cached path the
        // callback runs synchronously on the caller's thread; on the download path it runs later,
        // inside the launched coroutine.
        if (!file.exists() || file.length() <= 0) {
            App.appScope.launch {
                val cacheFile: File? = try {
                    withContext(Dispatchers.IO) {
                        val dest = file
                        // downloadOnly().submit().get() blocks until the image is in Glide's disk
                        // cache and returns that cache file, which is why this runs on
                        // Dispatchers.IO.
                        Glide.with(App.getInstance())
                            .downloadOnly()
                            .load(url)
                            .submit()
                            .get()
                            .let { src ->
                                if (!src.exists())
                                    throw NoSuchFileException(file = src)
                                // A zero-length file already at dest (an earlier failed attempt) is
                                // replaced.
                                if (dest.exists() && !dest.delete()) {
                                    throw FileAlreadyExistsException(src, dest, "The destination file already exists.")
                                }
                                // A directory source only gets an empty directory created at dest,
                                // and its contents are not copied.
                                if (src.isDirectory) {
                                    if (!dest.mkdirs()) {
                                        throw FileSystemException(
                                            src,
                                            dest,
                                            "Failed to create target directory."
                                        )
                                    }
                                } else {
                                    // Parent directories are created first with the result
                                    // ignored, so a failure surfaces as an exception from
                                    // outputStream.
                                    dest.parentFile?.mkdirs()
                                    src.inputStream().use { input ->
                                        dest.outputStream().use { output -> input.copyTo(output) }
                                    }
                                }
                                dest
                            }
                    }
                } catch (e: Exception) {
                    // Download failed: a partial copy is removed and the callback is skipped
                    file.delete()
                    return@launch
                }
                try {
                    // cacheFile is non-null here, because the try either yields dest or returns
                    // from launch.
                    callback.invoke(cacheFile!!)
                } catch (e: Exception) {
                    // Errors thrown by the callback are ignored
                }
            }
        } else {
            callback.invoke(file)
        }
    }


    fun getSaveDirectory(): String {
        // Below Android Q the folder is AIArt at the external storage root; from Q on it is AIArt
        // inside the app's private files directory.
        val dir = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File(Environment.getExternalStorageDirectory(), "AIArt")
        } else {
            File(App.getInstance().filesDir, "AIArt")
        }
        // mkdirs returns false when the folder already exists, so its result is not checked.
        dir.mkdirs()
        return dir.absolutePath
    }

    fun getOrInsertMediaUri(file: File): Uri? {
        val context = App.getInstance()
        val dataName = file.name
        var mediaUri: Uri? = null
        // A failed query is only printed, and the method carries on as if no row was found.
        try {
            // Only a row whose display name is exactly the file name matches; the first row wins.
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf("_id"),
                "_display_name = ?",
                arrayOf(dataName),
                null
            )?.use { id ->
                if (id.moveToFirst()) {
                    mediaUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.getLong(0)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (mediaUri == null) {
            // Below Q the file goes to the media scanner, which works asynchronously, so this call
            // still returns null for a file not yet indexed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpg"), MediaScanListener.INSTANCE)
            } else {
                // From Q on a new row is inserted under Pictures/AIArt and the file's bytes are
                // copied into it. For a file named a.png the title becomes AIArt_a.png.jpg, while
                // the display name stays a.png.
                val title = "AIArt_" + file.name + ".jpg"
                val concurrentValues = ContentValues()
                concurrentValues.put(MediaStore.Images.Media.DESCRIPTION, "AIArt")
                concurrentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                concurrentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                concurrentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/AIArt/")
                concurrentValues.put(MediaStore.Images.Media.TITLE, title)
                mediaUri = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    concurrentValues
                )
                // If insert returns null, nothing is copied and null is returned. A null output
                // stream leaves the inserted row without data. Exceptions from the insert or the
                // copy are not caught here.
                mediaUri?.let {
                    file.inputStream().use { input ->
                        context.contentResolver.openOutputStream(it).use { out ->
                            out?.let { output -> input.copyTo(output) }
                        }
                    }
                }
            }
        }
        return mediaUri
    }
}
