/*
 * Passes an adapter's initialization result back to its controller: on success it starts loading
 * on the saved activity with the controller's current adapter, and on failure it reports the cause
 * as a load failure.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;

public final class InitListener implements AdapterInitializationListener {
    final BaseAdController mediator;
    final Activity activity;

    public InitListener(BaseAdController mediator, Activity activity) {
        this.mediator = mediator;
        this.activity = activity;
    }

    @Override
    public void onInitializationFailed(AdException cause) {
        mediator.onAdLoadFailed(cause);
    }

    @Override
    public void onInitializationFinished() {
        mediator.startLoad(activity, mediator.getCurrentAdapter());
    }
}
