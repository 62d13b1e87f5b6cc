/*
 * Minimal IInterface that holds an IBinder and hands back that same binder from asBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class BaseBinderInterface implements IInterface {
	public final IBinder binder;

	public BaseBinderInterface(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}
}
