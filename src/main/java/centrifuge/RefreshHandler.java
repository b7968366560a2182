package centrifuge;

// RefreshHandler is a function to give credentials when the connection must be refreshed.
public interface RefreshHandler {

  /**
   * Returns the new credentials; a thrown exception reaches ErrorHandler.
   */
  public Credentials onRefresh(Client cli) throws Exception;

}
