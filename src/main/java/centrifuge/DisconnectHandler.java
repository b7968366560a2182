package centrifuge;

// DisconnectHandler is a function to handle disconnect event.
public interface DisconnectHandler {

  /**
   * Receives the client that disconnected and declares no checked exception.
   */
  public void onDisconnect(Client cli, DisconnectContext ctx);

}
