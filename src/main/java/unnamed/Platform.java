/*
 * Picks a platform implementation once, at class load: LegacyPlatformImpl when the known SDK
 * version is below 34, ModernPlatformImpl otherwise, including when the version is null.
 */
package unnamed;

import java.io.Serializable;

public abstract class Platform {
    public static final PlatformImpl IMPL;
    public static final DefaultPlatform DEFAULT_INSTANCE = new DefaultPlatform();

    public static final class DefaultPlatform extends Platform implements Serializable {
    }

    static {
        PlatformInit.INSTANCE.getClass();
        Integer sdkVersion = SdkInfo.INSTANCE.sdkVersion;
        IMPL = (sdkVersion != null && sdkVersion.intValue() < 34) ? new LegacyPlatformImpl() : new ModernPlatformImpl();
    }
}
