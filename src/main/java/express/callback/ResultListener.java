/*
 * Callback interface that reports a single boolean outcome to the listener.
 */
package express.callback;

public interface ResultListener {
    void onResult(boolean ret);
}
