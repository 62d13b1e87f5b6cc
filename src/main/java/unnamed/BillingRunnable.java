/*
 * Runs one of two jobs chosen by the type byte, with the payload cast to match. Type 1 takes a
 * ProgramPermissions: it passes one parameter set built from three "inapp" product strings and one
 * built from two "subs" strings to its billingClient.d, then runs an in-app and a subscription
 * PurchaseQuery, at once if the permissions are marked connected, otherwise from the client's
 * setup callback. Type 2 hands a String payload to MessageDispatcher.dispatch; any other type does
 * nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BillingRunnable implements Runnable {
    /**
     * Selects the branch in run: 1 for the billing work, 2 for dispatch, any other value makes run
     * return without doing anything.
     */
    public final byte type;
    /**
     * Cast in run to ProgramPermissions for type 1 or String for type 2, so a mismatched pair
     * throws ClassCastException.
     */
    public final Object payload;

    /**
     * The payload comes first and the type second, the reverse of the field order.
     */
    public BillingRunnable(Object obj, byte b) {
        this.type = b;
        this.payload = obj;
    }

    @Override
    public final void run() {
        byte b = this.type;
        Object obj = this.payload;
        switch (b) {
            case 1:
                ProgramPermissions programPermissions = (ProgramPermissions) obj;
                // The product strings are fixed here; each one becomes a built element with
                // "inapp" set beside it.
                List<String> asList = Arrays.asList("com.talvenix.bodybuilding.activation.1", "com.talvenix.bodybuilding.activation.2", "com.talvenix.bodybuilding.activation.5");
                if (!asList.isEmpty()) {
                    ArrayList arrayList = new ArrayList();
                    for (String str : asList) {
                        com.android.billingclient.api.f.b.a productBuilder = new com.android.billingclient.api.f.b.a();
                        productBuilder.a = str;
                        productBuilder.b = "inapp";
                        arrayList.add(productBuilder.a());
                    }
                    com.android.billingclient.api.f.a paramsBuilder = new com.android.billingclient.api.f.a();
                    paramsBuilder.a(arrayList);
                    // If paramsBuilder.a is still null, the run stops here, skipping the later
                    // product and purchase queries.
                    if (paramsBuilder.a == null) {
                        throw new IllegalArgumentException("Product list must be set to a non empty list.");
                    }
                    // The same ProgramPermissions owns the client and is passed to d along with
                    // the parameters.
                    programPermissions.billingClient.d(new com.android.billingclient.api.f(paramsBuilder), programPermissions);
                }
                // Subscription strings repeat the in-app steps with "subs" in place of "inapp".
                List<String> asList2 = Arrays.asList("talvenix.bodybuilding.subscription.1", "talvenix.bodybuilding.subscription.2");
                if (!asList2.isEmpty()) {
                    ArrayList arrayList2 = new ArrayList();
                    for (String str2 : asList2) {
                        com.android.billingclient.api.f.b.a productBuilder2 = new com.android.billingclient.api.f.b.a();
                        productBuilder2.a = str2;
                        productBuilder2.b = "subs";
                        arrayList2.add(productBuilder2.a());
                    }
                    com.android.billingclient.api.f.a paramsBuilder2 = new com.android.billingclient.api.f.a();
                    paramsBuilder2.a(arrayList2);
                    if (paramsBuilder2.a == null) {
                        throw new IllegalArgumentException("Product list must be set to a non empty list.");
                    }
                    programPermissions.billingClient.d(new com.android.billingclient.api.f(paramsBuilder2), programPermissions);
                }
                // Query purchases now if connected, otherwise once the connection is set up
                PurchaseQuery inappQuery = new PurchaseQuery(programPermissions, "inapp", (byte) 0);
                com.android.billingclient.api.b client = programPermissions.billingClient;
                if (client != null) {
                    // connected is read once here; when it is false the query waits for the
                    // callback registered through client.e instead.
                    if (programPermissions.connected) {
                        inappQuery.run();
                    } else {
                        // This constructor swaps its arguments, so target becomes the query and
                        // helper becomes programPermissions. onSetupFinished then marks
                        // programPermissions connected and runs the query on success.
                        client.e(new EmojiViewHelper(programPermissions, inappQuery, (byte) 2, false));
                    }
                }
                // The subscription query makes the same connected-or-wait choice, so when not
                // connected a second helper is registered with e.
                PurchaseQuery subsQuery = new PurchaseQuery(programPermissions, "subs", (byte) 0);
                com.android.billingclient.api.b subsClient = programPermissions.billingClient;
                if (subsClient != null) {
                    if (programPermissions.connected) {
                        subsQuery.run();
                    } else {
                        subsClient.e(new EmojiViewHelper(programPermissions, subsQuery, (byte) 2, false));
                    }
                }
                return;
            case 2:
                // This branch never touches billing state; it only forwards the string.
                MessageDispatcher.dispatch((String) obj);
                return;
        }
    }
}
