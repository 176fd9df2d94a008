/*
 * Wraps one string value that can't change once constructed.
 */
package app.ads;

public final class AdItem {
    private final String value;

    public AdItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
