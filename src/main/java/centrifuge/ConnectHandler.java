package centrifuge;

// ConnectHandler is a function to handle connect event.
public interface ConnectHandler {

  /**
   * Receives the client that connected and declares no checked exception.
   */
  public void onConnect(Client cli, ConnectContext ctx);

}
