/*
 * Pairs a numeric severity with a remote flag and sends text to the logger held by AppServices.
 * LogMessageBuilder collects pieces into one string and sends it through whichever level is
 * chosen.
 */
package unnamed;

public class LogLevel {

    public int level;
    public boolean remote;

    /**
     * Severity runs from 0 for info to 3 for fatal, and fatal exists only in its remote form.
     */
    public static LogLevel FATAL_REMOTE = new LogLevel(3, true);

    public static LogLevel ERROR_LOCAL = new LogLevel(2, false);
    public static LogLevel ERROR_REMOTE = new LogLevel(2, true);

    public static LogLevel WARN_LOCAL = new LogLevel(1, false);
    public static LogLevel WARN_REMOTE = new LogLevel(1, true);

    public static LogLevel INFO_LOCAL = new LogLevel(0, false);
    public static LogLevel INFO_REMOTE = new LogLevel(0, true);

    public LogLevel(int l, boolean r) {
        level = l;
        remote = r;
    }

    public static void emit(LogLevel l, String s) {
        l.write(s);
    }

    public final void write(String s) {
        AppServices.getInstance().getLogger().log(level, s, remote);
    }

    public static class LogMessageBuilder {
        public StringBuilder buffer;

        public LogMessageBuilder() { buffer = new StringBuilder(); }

        public LogMessageBuilder appendInt(int i) { buffer.append(i); return this; }

        /**
         * A null object appends the text null instead of throwing.
         */
        public LogMessageBuilder appendObject(Object o) {
            if (o != null)
                buffer.append(o.toString());
            else
                buffer.append("null");
            return this;
        }

        public LogMessageBuilder appendString(String o) { buffer.append(o); return this; }

        /**
         * The buffer is never cleared, so a second send repeats the earlier text together with
         * anything appended since.
         */
        public void send(LogLevel l) {
            emit(l, buffer.toString());
        }
    }
}
