/*
 * Abstract callback that receives a result together with its ResultStatus.
 */
package unnamed;

public abstract class ResultCallback<I> {

  public abstract void onResult(I result, ResultStatus status);

}
