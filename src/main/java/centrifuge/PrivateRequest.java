package centrifuge;

import go.Seq;

/**
 * PrivateRequest contains data sent by Centrifuge to your application
 * backend when client subscribes on private channel.
 */
public final class PrivateRequest implements Seq.Proxy {
  static {
    // Runs Centrifuge's static initializer before any native accessor here.
    Centrifuge.touch();
  }

  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /**
   * Wraps an existing Go reference without creating a new request.
   */
  PrivateRequest(Seq.Ref ref) { this.ref = ref; }
  
  /** Creates a new instance of Go struct centrifuge.PrivateRequest bound to this object. */
  public PrivateRequest() {
    this.ref = __New();
  }
  
  private static native Seq.Ref __New();
  
  /**
   * ClientID is a client unique identifier.
   */
  public final native String getClientID();
  
  /**
   * ClientID is a client unique identifier.
   */
  public final native void setClientID(String v);
  
  /**
   * The channel being subscribed to.
   */
  public final native String getChannel();
  
  public final native void setChannel(String v);

  /**
   * Equal only when both client ID and channel match; a null field equals only null.
   */
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof PrivateRequest)) {
      return false;
    }
    PrivateRequest that = (PrivateRequest)o;
    String clientID = getClientID();
    String thatClientID = that.getClientID();
    if (clientID == null) {
     if (thatClientID != null) {
         return false;
     }
    } else if (!clientID.equals(thatClientID)) {
      return false;
    }
    String channel = getChannel();
    String thatChannel = that.getChannel();
    if (channel == null) {
     if (thatChannel != null) {
         return false;
     }
    } else if (!channel.equals(thatChannel)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // Hashes the same two fields equals compares, so equal requests hash alike.
    return java.util.Arrays.hashCode(new Object[] {getClientID(), getChannel()});
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("PrivateRequest").append("{");
    b.append("ClientID:").append(getClientID()).append(",");
    b.append("Channel:").append(getChannel()).append(",");
    return b.append("}").toString();
  }
}
