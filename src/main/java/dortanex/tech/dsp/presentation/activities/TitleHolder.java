/*
 * Holds a single text string in a final field.
 */
package dortanex.tech.dsp.presentation.activities;

public final class TitleHolder {
    public final String text;

    public TitleHolder(String text) {
        this.text = text;
    }
}
