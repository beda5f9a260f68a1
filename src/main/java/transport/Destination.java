package transport;

/**
 * A place events are uploaded to, known by its name.
 */
public final class Destination {
    public final String name;

    public Destination(String name) {
        this.name = name;
    }
}
