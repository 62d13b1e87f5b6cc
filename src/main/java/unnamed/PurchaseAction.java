/*
 * Seven named purchase actions; the enum carries no data or behavior.
 */
package unnamed;

public enum PurchaseAction {
    CANCEL,
    RESTORE,
    PAUSE,
    RESUME,
    FIX_PAYMENT,
    CONFIRM_PRICE_CHANGE,
    CONFIRM_PRICE_STEP_UP
}
