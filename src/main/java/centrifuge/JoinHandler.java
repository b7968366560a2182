package centrifuge;

// JoinHandler is a function to handle join events.
public interface JoinHandler {

  /**
   * Implementations may throw any exception.
   */
  public void onJoin(Sub sub, ClientInfo info) throws Exception;

}
