/*
 * Groups model entries under string keys, where each entry ties a data class and a resource class
 * to a ResourceDecoder. entriesFor creates lists on demand and records keys in first-seen order,
 * and findModelClasses walks that order to collect matching resource classes. Both methods
 * synchronize on the registry.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ModelRegistry {

  public final ArrayList<String> keys = new ArrayList<>();
  public final HashMap<String, List<ModelEntry<?, ?>>> entries = new HashMap<>();

  // Returns the entry list for the key, creating and remembering it when missing.
  public synchronized List<ModelEntry<?, ?>> entriesFor(String key) {
    // keys holds each key once, in the order it was first requested.
    if (!keys.contains(key)) {
      keys.add(key);
    }
    List<ModelEntry<?, ?>> entries = this.entries.get(key);
    if (entries == null) {
      entries = new ArrayList<>();
      this.entries.put(key, entries);
    }
    return entries;
  }

  @SuppressWarnings("rawtypes")
  public synchronized <T, R> java.util.List<Class<R>> findModelClasses(
          Class<T> imageClass, Class<R> resourceClass) {
    java.util.List<Class<R>> result = new java.util.ArrayList<>();
    for (String key : keys) {
      java.util.List<ModelEntry<?, ?>> modelEntries = entries.get(key);
      if (modelEntries == null) {
        continue;
      }
      for (ModelEntry<?, ?> entry : modelEntries) {
        // An entry matches when it accepts imageClass as input and its output fits resourceClass.
        // For example, data class InputStream accepts FileInputStream, and resource class Bitmap
        // fits a request for Object.
        if (entry.dataClass.isAssignableFrom(imageClass)
                && resourceClass.isAssignableFrom(entry.resourceClass)) {
          //noinspection unchecked
          Class<R> modelClass = (Class<R>) entry.resourceClass;
          // Each class is returned once, at its first match.
          if (!result.contains(modelClass)) {
            result.add(modelClass);
          }
        }
      }
    }
    return result;
  }

  public static final class ModelEntry<Image, R> {
    public final Class<Image> dataClass;
    public final ResourceDecoder<Image, R> decoder;
    public final Class<R> resourceClass;

    public ModelEntry(Class<Image> dataClass, Class<R> resourceClass,
               ResourceDecoder<Image, R> decoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.decoder = decoder;
    }
  }
}
