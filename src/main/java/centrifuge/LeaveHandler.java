package centrifuge;

// LeaveHandler is a function to handle leave events.
public interface LeaveHandler {

  /**
   * Implementations may throw any exception.
   */
  public void onLeave(Sub sub, ClientInfo info) throws Exception;

}
