package androidx.activity.result;

import com.cyrovik.mcc.util.Logger;

/**
 * String and log helpers shared by the app's fragments and request listeners: g and o join two
 * strings, j finishes a builder started by o, t logs a failed request.
 */
public final class b_2 {

    private b_2() {
    }

    /** Returns a followed by b. */
    public static String g(String a, String b) {
        return a + b;
    }

    /** Starts a builder holding a followed by b; finish it with j. */
    public static StringBuilder o(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    /** Appends a and b to sb and returns the whole text. */
    public static String j(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** Logs msg followed by the exception. */
    public static void t(String msg, Throwable ex) {
        Logger.log(msg + ex);
    }
}
