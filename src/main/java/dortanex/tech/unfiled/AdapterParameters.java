/*
 * Per-ad inputs for an adapter: server parameters, consent and two ids.
 */
package dortanex.tech.unfiled;

import java.util.HashMap;

public interface AdapterParameters {
    HashMap<String, Object> getServerParameters();

    boolean hasUserConsent();

    String getThirdPartyAdPlacementId();

    String getAdUnitId();
}
