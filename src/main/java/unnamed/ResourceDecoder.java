/*
 * DataWriter for resource holders that also picks a storage strategy from options.
 */
package unnamed;

public interface ResourceDecoder<T> extends DataWriter<ResourceHolder<T>> {
    StorageStrategy getStrategy(OptionSet optionSet);
}
