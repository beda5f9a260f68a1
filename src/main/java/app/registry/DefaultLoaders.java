/*
 * Holds a shared fallback load path, plus a cache of load paths per class key and a reusable key
 * holder.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

public final class DefaultLoaders {
  /**
   * An Object-to-Object path with one decode path that has no decoders and a UnitTranscoder, so it
   * carries no decoding of its own.
   */
  public static final LoadPath<?, ?, ?> defaultLoader =
          new LoadPath<>(Object.class, Object.class, Object.class,
                  Collections.singletonList(
                          new DecodePath<>(Object.class, Object.class, Object.class,
                                  Collections.emptyList(), new UnitTranscoder<>(), null)),
                  null);

  public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loaderCache = new ArrayMap<>();
  public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
}
