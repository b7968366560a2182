/*
 * Callback receiving the subscription and error context when subscribing fails.
 */
package centrifuge;

public interface SubscribeErrorHandler {
	void onSubscribeError(Sub sub, SubscribeErrorContext ctx);
}
