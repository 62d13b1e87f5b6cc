/*
 * Lazily creates one shared SingletonConfig on the first getInstance call; the synchronized method
 * and its inner block both lock the class, so concurrent first calls get the same object.
 */
package unnamed;

public final class SingletonConfig {
    public static final ConfigValues DEFAULT_CONFIG = new ConfigValues(0, 0, 0, false, false);
    public static SingletonConfig instance;
    public ConfigValues config;

    public static synchronized SingletonConfig getInstance() {
        SingletonConfig singletonConfig;
        synchronized (SingletonConfig.class) {
            singletonConfig = instance;
            if (singletonConfig == null) {
                singletonConfig = new SingletonConfig();
                instance = singletonConfig;
            }
        }
        return singletonConfig;
    }
}
