/*
 * Transformer fixed to produce a TransformResult from any T input.
 */
package unnamed;

public interface ResultConverter<T> extends Transformer<T, TransformResult> {}
