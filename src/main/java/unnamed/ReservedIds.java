/*
 * Holds a single int constant, NONE, equal to zero.
 */
package unnamed;

public final class ReservedIds {
  public static final int NONE = 0;
}
