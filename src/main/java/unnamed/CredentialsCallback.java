/*
 * Adapts the credentials dialog callback to a handler: a successful entry passes username and
 * password straight on, and cancelling does nothing.
 */
package unnamed;

public final class CredentialsCallback implements CredentialsDialog.Callback {
    public final CredentialsHandler handler;

    public CredentialsCallback(CredentialsHandler handler) {
        this.handler = handler;
    }

    @Override // CredentialsDialog.Callback
    public void onSuccess(String username, String password) {
        this.handler.onCredentials(username, password);
    }

    @Override // CredentialsDialog.Callback
    public void onCancel() {
    }
}
