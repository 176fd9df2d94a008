/*
 * Carries a label with a float width and height, stored as given with no range checks.
 */
package dortanex.tech.dsp.presentation.activities;

public final class ViewportParams {
    public final String label;
    public final float width;
    public final float height;

    public ViewportParams(String label, float width, float height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }
}
