// Stand-in of the bot host: the game window; it records each key pressed, in order.
package eu.garvibex.api.managers;

import java.util.ArrayList;
import java.util.List;

public class WindowAPI {
    private final List<Character> keysClicked = new ArrayList<>();

    public void keyClick(Character key) {
        keysClicked.add(key);
    }

    public List<Character> getKeysClicked() {
        return keysClicked;
    }
}
