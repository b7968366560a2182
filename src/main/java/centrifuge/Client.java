package centrifuge;

import go.Seq;

/**
 * Client exposes no fields to Java, so equals, hashCode and toString read no state.
 */
public final class Client implements Seq.Proxy {
  static {
    // Calling Centrifuge.touch forces Centrifuge's static initializer, which loads the native
    // libraries, to run before any native method here.
    Centrifuge.touch();
  }

  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /**
   * Wraps an existing Go reference instead of creating a new struct as the public constructor
   * does.
   */
  Client(Seq.Ref ref) { this.ref = ref; }
  
  /** Creates a new instance of Go struct centrifuge.Client bound to this object. */
  public Client() {
    this.ref = __New();
  }
  
  private static native Seq.Ref __New();
  
  public native String clientID();
  
  /**
   * Close closes client.
   */
  public native void close();
  
  /**
   * Connect connects to Centrifugo and sends connect to centrifuge.
   */
  public native void connect() throws Exception;
  
  /**
   * Connected returns true if Client is in connected state at this
   * moment.
   */
  public native boolean connected();
  
  public native void disconnect() throws Exception;
  
  /**
   * Subscribe allows to create Subscription to channel in Client.
   */
  public native /* nullable */ Sub subscribe(String channel, /* nullable */ SubEventHandler events) throws Exception;
  
  /**
   * Subscribed reports whether Client has a subscription to channel.
   */
  public native boolean subscribed(String channel);

  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof Client)) {
      return false;
    }
    // No fields are compared, so any two Client instances are equal.
    return true;
  }

  @Override public int hashCode() {
    return java.util.Arrays.hashCode(new Object[] {});
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Client").append("{");
    return b.append("}").toString();
  }
}
