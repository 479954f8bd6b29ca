package me.galvatra.milkalib.utils;

import org.bukkit.ChatColor;

/**
 * Chat text helpers.
 */
public final class StringUtil {

    // Half the width of the chat box, in pixels.
    private static final int CENTER_PX = 154;

    private StringUtil() {
    }

    /**
     * Colours the message and pads it with spaces so it shows centred in chat.
     */
    public static String getCenteredMessage(String message) {
        message = ChatColor.translateAlternateColorCodes('&', message);
        int px = 0;
        boolean code = false;
        boolean bold = false;
        for (char c : message.toCharArray()) {
            if (c == '\u00A7') {
                code = true;
            } else if (code) {
                code = false;
                // Bold holds until a colour or reset code.
                bold = c == 'l' || c == 'L' || (bold && "kmnoKMNO".indexOf(c) >= 0);
            } else {
                px += width(c) + (bold && c != ' ' ? 2 : 1);
            }
        }
        StringBuilder sb = new StringBuilder();
        // A space is 3 pixels plus 1 between characters.
        for (int pad = CENTER_PX - px / 2; pad > 0; pad -= 4) sb.append(' ');
        return sb + message;
    }

    private static int width(char c) {
        if ("i!.,:;|'".indexOf(c) >= 0) return 1;
        if ("l`".indexOf(c) >= 0) return 2;
        if ("It[] ".indexOf(c) >= 0) return 3;
        if ("fk<>(){}\"*".indexOf(c) >= 0) return 4;
        return "@~".indexOf(c) >= 0 ? 6 : 5;
    }
}
