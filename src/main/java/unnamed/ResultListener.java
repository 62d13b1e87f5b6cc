package unnamed;

/** Receives a billing result (com.android.billingclient.api.d). */
public interface ResultListener {
    void accept(Object o);
}
