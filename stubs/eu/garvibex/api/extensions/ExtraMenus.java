// Stand-in of the bot host: a feature adding items to the host's menu.
package eu.garvibex.api.extensions;

import eu.garvibex.api.PluginAPI;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

public interface ExtraMenus {
    Collection<JComponent> getExtraMenuItems(PluginAPI api);

    default JComponent create(String name, Consumer<ActionEvent> action) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(action::accept);
        return item;
    }

    default JComponent createSeparator(String title) {
        JLabel separator = new JLabel(title);
        separator.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        return separator;
    }
}
