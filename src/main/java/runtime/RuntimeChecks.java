package runtime;

/**
 * Work guarded by this flag runs only while it is set; it starts set.
 */
public final class RuntimeChecks {
    public static boolean enabled = true;
}
