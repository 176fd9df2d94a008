/*
 * Supplies a single identifier string on request.
 */
package app.callbacks;

public interface AdIdProvider {
    String getId();
}
