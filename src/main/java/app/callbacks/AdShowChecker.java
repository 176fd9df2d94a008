/*
 * Decides whether an ad may be shown in an activity for a permission string.
 */
package app.callbacks;

import android.app.Activity;

public interface AdShowChecker {
    boolean canShow(Activity activity, String permission);
}
