/*
 * Lists the four states an ad can be in, from not loaded through showing.
 */
package app.ads;

/**
 * Load state of an ad, shared by the mediation controllers and the DSP loaders.
 */
public enum AdState {
    NOT_LOADED,
    LOADING,
    LOADED,
    SHOWING
}
