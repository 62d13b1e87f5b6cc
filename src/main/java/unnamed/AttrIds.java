/*
 * Holds one public array of five fixed integer attribute IDs.
 */
package unnamed;

public final class AttrIds {
    public static final int[] attrs = new int[] {
            2130968842,
            2130968885,
            2130969834,
            2130969974,
            2130970092
    };
}
