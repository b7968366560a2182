package centrifuge;

// MessageHandler is a function to handle messages in channels.
public interface MessageHandler {

  /**
   * Implementations may throw any exception.
   */
  public void onMessage(Sub sub, Message message) throws Exception;

}
