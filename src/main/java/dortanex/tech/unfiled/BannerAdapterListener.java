/*
 * Adapter callbacks for banners, adding an impression report with its MediationInfo.
 */
package dortanex.tech.unfiled;

public interface BannerAdapterListener extends AdapterListener {
    void onImpression(MediationInfo info);
}
