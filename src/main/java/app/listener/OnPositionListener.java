/*
 * Callback that reports a selected position as an int.
 */
package app.listener;

public interface OnPositionListener {
    public void onSelect(int position);
}
