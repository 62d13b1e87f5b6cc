/*
 * Two fixed int arrays held as public static constants.
 */
package unnamed;

public final class ResourceIds {
    public static final int[] themeAttrs = {2130969316, 2130969829};
    public static final int[] styleableAttrs = {16842931, 2130969331, 2130969332, 2130969334, 2130969383, 2130969394, 2130969395};
}
