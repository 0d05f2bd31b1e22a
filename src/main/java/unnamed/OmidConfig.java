/*
 * Holds one static, program-wide debug switch, false by default and changeable at run time.
 */
package unnamed;

public final class OmidConfig {
    /** When set, OmidLogger also logs messages that come without an exception. */
    public static boolean debugMode = false;
}
