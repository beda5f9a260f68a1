package encoding;

/**
 * Names the encoding of stored event payloads, for example "proto".
 */
public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
