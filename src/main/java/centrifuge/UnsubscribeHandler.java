package centrifuge;

public interface UnsubscribeHandler {
	/**
	 * The only subscription callback here that may throw a checked exception.
	 */
	void onUnsubscribe(Sub p0, UnsubscribeContext p1) throws Exception;
}
