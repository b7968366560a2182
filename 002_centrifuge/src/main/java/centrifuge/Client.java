package centrifuge;

import go.Seq;

/** Client represents client connection to Centrifugo */
public final class Client implements Seq.Proxy {
  static {
    // Runs Centrifuge's static block, which loads the library and initialises it, before any
    // native method here is called.
    Centrifuge.touch();
  }
  
  private final Seq.Ref ref;
  
  @Override public final int incRefnum() {
    Seq.incGoRef(ref.refnum);
    return ref.refnum;
  }
  
  /**
   * Wraps an existing native object. The public constructor instead creates a new one through
   * __New.
   */
  Client(Seq.Ref ref) { this.ref = ref; }
  
  private static native Seq.Ref __New();
  public Client() { this.ref = __New(); }
  
  public native void close();
  
  public native void connect() throws Exception;
  
  public native void disconnect() throws Exception;
  
  public native /* nullable */ Sub subscribe(String channel, /* nullable */ SubEventHandler events) throws Exception;
  
  /**
   * Any Client equals any other Client, because no state is compared. hashCode is constant to
   * match.
   */
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof Client)) {
      return false;
    }
    Client that = (Client)o;
    
    return true;
  }
  
  @Override public int hashCode() {
    return java.util.Arrays.hashCode(new Object[] {});
  }
  
  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Client").append("{");
    b.append("}");
    return b.toString();
  }
}
