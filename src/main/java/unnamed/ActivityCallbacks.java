package unnamed;

public final class ActivityCallbacks {

    /** What ProgramPermissions tells the screen that created it. */
    public interface Listener {
        void onError(String error);

        void onSkuDetails(SkuInfo skuDetails);

        /** Called after every purchase query; the screen checks ProgramPermissions.isActivated itself. */
        void onActivated();
    }
}
