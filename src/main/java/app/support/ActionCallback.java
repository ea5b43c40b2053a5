/*
 * Base callback whose methods throw NullPointerException unless a subclass overrides them.
 */
package app.support;

public class ActionCallback {

    // 未被覆盖时调用会抛出异常
    public void onDone() {
        throw null;
    }

    public void onDoneWithCode(int code) {
        throw null;
    }

}
