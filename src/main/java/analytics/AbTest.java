/*
 * The A/B switch for the real-name screen: while it is off, the control reply never shows or forces
 * the screen.
 */
package analytics;

public class AbTest {

    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
