package app.registry;

import collection.CompactMap;

import core.DecodeStep;
import core.LoadChain;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import keys.ClassKey;

import transcode.IdentityTranscoder;

public final class DefaultLoaders {
  /**
   * This is the fallback chain for Object to Object. Its single step has no decoders and an
   * identity transcoder.
   */
  public static final LoadChain<?, ?, ?> defaultLoader =
          new LoadChain<>(Object.class, Object.class, Object.class,
                  Collections.singletonList(
                          new DecodeStep<>(Object.class, Object.class, Object.class,
                                  Collections.emptyList(), new IdentityTranscoder(), null)),
                  null);

  public final CompactMap<ClassKey, LoadChain<?, ?, ?>> loaderCache = new CompactMap<>();
  public final AtomicReference<ClassKey> keyRef = new AtomicReference<>();
}
