// Stand-in of the bot host: string helpers.
package eu.garvibex.util;

public class StringUtils {
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
