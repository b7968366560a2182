/*
 * Unsubscribe callback; unlike the other two handlers, it may throw.
 */
package centrifuge;

public interface UnsubscribeHandler {
	void onUnsubscribe(Sub sub, UnsubscribeContext ctx) throws Exception;
}
