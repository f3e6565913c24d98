/*
 * Holds whether a notch exists and how tall it is; both values are only written, through the two
 * setters.
 */
package notch.base;

public class NotchInfo {

    private boolean hasNotch;

    private int height;

    public void setHasNotch(boolean hasNotch) {
        this.hasNotch = hasNotch;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
