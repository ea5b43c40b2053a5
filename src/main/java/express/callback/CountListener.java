/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package express.callback;

public interface CountListener {
    void getCount();
}
