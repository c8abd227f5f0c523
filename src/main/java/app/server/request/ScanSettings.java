package app.server.request;

/**
 * Scanner actions chosen per threat category. Each value is the index of the entry picked in the
 * category's string array (arrays_scanner.xml); the helpers turn an index into the value of the
 * start-scanner.ds action parameter.
 */
public final class ScanSettings {
    /**
     * A field never set stays 0, which the two helpers turn into "delete".
     */
    public int infectedFiles;
    public int incurableFiles;
    public int suspiciousFiles;
    public int adware;
    public int dialers;
    public int jokes;
    public int infectedContainer;
    public int infectedArchive;
    public int infectedMail;
    public int infectedBoot;
    public int riskware;
    public int hacktools;

    // Entries of suspicious_actions: delete, quarantine, report
    public static String suspiciousActionParam(int action) {
        switch (action) {
            case 0:
                return "delete";
            case 1:
                return "quarantine";
            // Every index but 0 and 1, negative or past the end included, gives "report".
            default:
                return "report";
        }
    }

    // Entries of incurable_actions: delete, quarantine, report
    public static String incurableActionParam(int action) {
        switch (action) {
            case 0:
                return "delete";
            case 1:
                return "quarantine";
            // Every index but 0 and 1, negative or past the end included, gives "report".
            default:
                return "report";
        }
    }
}
