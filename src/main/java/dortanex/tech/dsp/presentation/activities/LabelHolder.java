/*
 * Holds a single label string in a final field.
 */
package dortanex.tech.dsp.presentation.activities;

public final class LabelHolder {
    public final String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
