/*
 * Forwards each value given to accept to the stored ProgramPermissions' handleResult, together
 * with a new PurchaseResult holding two empty lists.
 */
package unnamed;

import java.util.ArrayList;

public final class PurchaseHandler implements ResultListener {
	public final ProgramPermissions store;

	public PurchaseHandler(ProgramPermissions store) {
		this.store = store;
	}

	@Override
	public final void accept(Object o) {
		com.android.billingclient.api.d billingResult = (com.android.billingclient.api.d) o;
		PurchaseResult result = new PurchaseResult(new ArrayList(), new ArrayList());
		this.store.handleResult(billingResult, result);
	}
}
