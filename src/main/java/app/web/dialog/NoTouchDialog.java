package app.web.dialog;

import app.base.BaseActivity;

/**
 * Starts the kiosk idle countdown on the screen in front (BaseActivity's timer, which opens
 * DialogShowActivity when it runs out).
 */
public class NoTouchDialog {

    private static final NoTouchDialog INSTANCE = new NoTouchDialog();

    private NoTouchDialog() {
    }

    public static NoTouchDialog getInstance() {
        return INSTANCE;
    }

    public void noTouchShowDialog() {
        BaseActivity current = BaseActivity.getInstance();
        if (current != null) {
            current.noTouchShowDialog();
        }
    }
}
