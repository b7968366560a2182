package centrifuge;

// PrivateSubHandler is a function to sign a subscription to a private channel.
public interface PrivateSubHandler {

  /**
   * Returns the sign for the channel of req; a thrown exception fails the subscription.
   */
  public PrivateSign onPrivateSub(Client cli, PrivateRequest req) throws Exception;

}
