/*
 * Checks typed input: an id-card number is whole when it has 15 digits, or 17 digits and then a
 * digit or X.
 */
package app.util;

public class TextFormatter {

    public static boolean isValidInput(String text) {
        return text != null && text.matches("\\d{15}|\\d{17}[\\dXx]");
    }
}
