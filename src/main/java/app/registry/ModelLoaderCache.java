package app.registry;

import collection.CompactMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import keys.ClassKey;

/**
 * Holds a reusable lookup key and the list of classes cached for each key.
 */
public final class ModelLoaderCache {

  /**
   * Both fields start empty.
   */
  public final AtomicReference<ClassKey> keyRef = new AtomicReference<>();
  public final CompactMap<ClassKey, List<Class<?>>> classCache = new CompactMap<>();
}
