package centrifuge;

// ErrorHandler is a function to handle critical protocol errors manually.
public interface ErrorHandler {

  /**
   * Receives the client and the error; implementations cannot throw checked exceptions.
   */
  public void onError(Client cli, ErrorContext ctx);

}
