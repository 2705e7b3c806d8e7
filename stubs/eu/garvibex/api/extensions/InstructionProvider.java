// Stand-in of the bot host: a feature showing a component above its config.
package eu.garvibex.api.extensions;

import javax.swing.JComponent;

public interface InstructionProvider {
    default JComponent beforeConfig() {
        return null;
    }
}
