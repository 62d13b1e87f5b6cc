package unnamed;

public final class Strings {

    /** Builds store keys such as "curDay_" + plan id. */
    public static String concat(String prefix, String value) {
        return prefix + value;
    }
}
