package unnamed;

public final class StringUtils {
    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /** The prefix followed by the number, e.g. "set_3". */
    public static String withPrefix(int n, String prefix) {
        return prefix + n;
    }
}
