/*
 * Callback receiving the subscription and success context after subscribing succeeds.
 */
package centrifuge;

public interface SubscribeSuccessHandler {
	void onSubscribeSuccess(Sub sub, SubscribeSuccessContext ctx);
}
