/*
 * Holds a single string key in a final field.
 */
package dortanex.tech.dsp.presentation.activities;

public final class KeyHolder {
    public final String key;

    public KeyHolder(String key) {
        this.key = key;
    }
}
