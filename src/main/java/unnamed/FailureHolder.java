package unnamed;

import java.util.Objects;

public final class FailureHolder {
  // Shared instance; the throwable skips capturing a stack trace.
  public static final FailureHolder FAILURE = new FailureHolder(new Throwable("Failure occurred while trying to finish a future.") {
    @Override
    public Throwable fillInStackTrace() {
      return this;
    }
  });
  public final Throwable cause;

  public FailureHolder(Throwable th) {
    // A null cause fails at construction with NullPointerException.
    this.cause = Objects.requireNonNull(th);
  }
}
