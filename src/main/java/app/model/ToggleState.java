/*
 * Holds one boolean flag behind a getter and setter; the flag starts false.
 */
package app.model;

public class ToggleState {
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void handleIndex(int index) {

    }
}
