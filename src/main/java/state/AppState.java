/*
 * One process-wide flag, false at start, readable and writable from anywhere.
 */
package state;

public class AppState {
    public static boolean enabled = false;
}
