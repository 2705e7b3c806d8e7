// Stand-in of the bot host: shows a pane in a dialog.
package eu.garvibex.util;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class Popups {
    private final String title;
    private final JOptionPane pane;

    private Popups(String title, JOptionPane pane) {
        this.title = title;
        this.pane = pane;
    }

    public static Popups of(String title, JOptionPane pane) {
        return new Popups(title, pane);
    }

    /**
     * Opens a non-modal dialog, so the caller goes on at once.
     */
    public void showAsync() {
        JDialog dialog = pane.createDialog(title);
        dialog.setModal(false);
        dialog.setVisible(true);
    }
}
