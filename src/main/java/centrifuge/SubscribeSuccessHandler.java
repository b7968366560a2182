package centrifuge;

public interface SubscribeSuccessHandler {
	/**
	 * Receives the subscription after it subscribes successfully.
	 */
	void onSubscribeSuccess(Sub p0, SubscribeSuccessContext p1);
}
