package centrifuge;

import go.Seq;

/**
 * EventHandler describes how to handle events from client.
 */
public final class EventHandler implements Seq.Proxy {
  static {
    // Runs Centrifuge's static initializer before the native setters below are used.
    Centrifuge.touch();
  }

  private final Seq.Ref ref;

  /**
   * Each call adds a Go-side reference that keeps the handler set alive while the other side holds
   * it.
   */
  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /** Creates a new instance of Go struct centrifuge.EventHandler bound to this object. */
  public EventHandler() {
    // Uses __NewEventHandler rather than a plain __New; it matches Centrifuge.newEventHandler in
    // purpose.
    this.ref = __NewEventHandler();
  }
  
  private static native Seq.Ref __NewEventHandler();

  /**
   * Wraps an existing Go reference without creating a new handler set.
   */
  EventHandler(Seq.Ref ref) { this.ref = ref; }
  
  /**
   * OnConnect sets ConnectHandler to EventHandler. It is a function to handle connect event.
   */
  public native void onConnect(ConnectHandler handler);
  
  /**
   * OnDisconnect sets DisconnectHandler to EventHandler. It is a function to handle disconnect event.
   */
  public native void onDisconnect(DisconnectHandler handler);
  
  /**
   * OnError sets ErrorHandler to EventHandler. It is a function to handle critical protocol errors manually.
   */
  public native void onError(ErrorHandler handler);
  
  /**
   * OnPrivateSub needed to handle private channel subscriptions. As soon as client
   * receives any private channel in Subscribe method
   * you must generate a token for it on your application backend. To do this -
   * PrivateSign struct contains all fields you need to construct JWT (JSON Web Token)
   * for a channel.
   */
  public native void onPrivateSub(PrivateSubHandler handler);
  
  /**
   * OnRefresh sets RefreshHandler to EventHandler. RefreshHandler must return credentials for new connection.
   */
  public native void onRefresh(RefreshHandler handler);

  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof EventHandler)) {
      return false;
    }
    // No fields are compared, so any two EventHandler instances are equal, whatever handlers they
    // hold.
    return true;
  }

  @Override public int hashCode() {
    // An empty array gives the same hash for every instance, which agrees with equals.
    return java.util.Arrays.hashCode(new Object[] {});
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("EventHandler").append("{");
    return b.append("}").toString();
  }
}
