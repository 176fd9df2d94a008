/*
 * Inputs for adapter initialisation: metadata as strings, server parameters as objects, and the
 * consent and debug flags.
 */
package dortanex.tech.unfiled;

import java.util.HashMap;

public interface AdapterInitializationParameters {
    HashMap<String, String> getMetaData();

    /** The init keys of the adapter, such as app_id. */
    HashMap<String, Object> getServerParameters();

    boolean hasUserConsent();

    boolean isDebugMode();
}
