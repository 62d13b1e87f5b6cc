package unnamed;

public final class CredentialsCallback implements CredentialsDialog.Callback {
    public final CredentialsHandler handler;

    public CredentialsCallback(CredentialsHandler handler) {
        this.handler = handler;
    }

    @Override // CredentialsDialog.Callback
    public void onSuccess(String script, String msg) {
        this.handler.onCredentials(script, msg);
    }

    /**
     * Cancelling does nothing; the handler hears only about successful entry.
     */
    @Override // CredentialsDialog.Callback
    public void onCancel() {
    }
}
