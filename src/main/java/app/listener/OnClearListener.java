/*
 * Callback with a single no-argument clear() hook.
 */
package app.listener;

public interface OnClearListener {
    public void clear();
}
