/*
 * Builds endpoint URLs by appending a fixed name to a configurable base.
 */
package fc.info.appdata;

/**
 * Endpoints of the daily-task server. The base address comes from the system property
 * "dailytask.server", so that runs and tests point it at their own server.
 */
public class Utils {

    static String base() {
        // The property is read on every call, so one set later still takes effect. The base must
        // end with a slash, since names are appended directly.
        return System.getProperty("dailytask.server", "http://localhost:8090/");
    }

    public static String Info() {
        return base() + "Info";
    }

    public static String Point() {
        return base() + "Point";
    }

    public static String QuizApi() {
        return base() + "QuizApi";
    }

    public static String QuizPoint() {
        return base() + "QuizPoint";
    }
}
