package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

/** Filters folding features. */
public final class FoldFeaturePredicate extends Lambda<Boolean> implements
    Function1<SidecarDisplayFeature, Boolean> {

  /**
   * An instance of {@link FoldFeaturePredicate} since this doesn't need to be created more than
   * once.
   */
  public static final FoldFeaturePredicate INSTANCE = new FoldFeaturePredicate(1);

  /**
   * Returns true for any {@link SidecarDisplayFeature} whose type is not 1, or whose bounds have a
   * {@code width} or {@code height} of 0.
   */
  @Override
  public final Boolean invoke(SidecarDisplayFeature sidecarDisplayFeature) {
    // Non-empty bounds are required as well, so a type-1 feature with zero width or height still
    // returns true.
    return sidecarDisplayFeature.getType() != 1
        || sidecarDisplayFeature.getRect().width() == 0
        || sidecarDisplayFeature.getRect().height() == 0;
  }

  /**
   * INSTANCE passes arity 1, matching the single feature argument.
   */
  public FoldFeaturePredicate(int arity) {
    super(arity);
  }
}
