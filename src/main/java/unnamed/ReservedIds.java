package unnamed;

public final class ReservedIds extends IdConstants.Base {
  /**
   * Zero is reserved to mean no id.
   */
  public static final int NONE = 0;
}
