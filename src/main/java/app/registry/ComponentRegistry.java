/*
 * Keeps an ordered list that pairs each data class with the Glide Encoder for it; each entry is
 * fixed once made.
 */
package app.registry;

import com.bumptech.glide.load.Encoder;

import java.util.ArrayList;

public final class ComponentRegistry {

  public final ArrayList<TypeEntry<?>> types = new ArrayList<>();

  public static final class TypeEntry<T> {
    public final Class<T> dataClass;
    public final Encoder<T> encoder;

    public TypeEntry(Class<T> dataClass, Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }
  }
}
