package app.registry;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

/**
 * Holds a reusable lookup key and the list of classes cached for each key.
 */
public final class ModelLoaderCache {

  /**
   * Both fields start empty.
   */
  public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
  public final ArrayMap<MultiClassKey, List<Class<?>>> classCache = new ArrayMap<>();
}
