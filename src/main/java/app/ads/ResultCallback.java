/*
 * Callback receiving one untyped Object result, which implementers must cast.
 */
package app.ads;

public abstract class ResultCallback {
    public abstract void onResult(Object objectData);
}
