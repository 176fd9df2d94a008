/*
 * Holds a single token string in a final field.
 */
package dortanex.tech.dsp.presentation.activities;

public final class TokenHolder {
    public final String token;

    public TokenHolder(String token) {
        this.token = token;
    }
}
