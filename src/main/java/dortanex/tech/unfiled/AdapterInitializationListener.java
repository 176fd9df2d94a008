/*
 * Reports how an adapter's initialisation ended: failed with an AdException, or finished.
 */
package dortanex.tech.unfiled;

public interface AdapterInitializationListener {
    void onInitializationFailed(AdException cause);

    void onInitializationFinished();
}
