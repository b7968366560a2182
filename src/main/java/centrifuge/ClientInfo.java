/*
 * Java handle on a Go struct with four string fields: user, client, default info and channel info.
 * Every getter and setter is native, so equals, hashCode and toString read the current values
 * across the boundary on each call. The public constructor creates a fresh Go struct, while the
 * package-private one wraps a reference handed over by native code.
 */
package centrifuge;

import go.Seq;

/** ClientInfo is extra information about client connection. */
public final class ClientInfo implements Seq.Proxy {
  static {
    Centrifuge.touch();
  }

  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  ClientInfo(Seq.Ref ref) { this.ref = ref; }
  
  /** Creates a new instance of Go struct centrifuge.ClientInfo bound to this object. */
  public ClientInfo() {
    this.ref = __New();
  }
  
  private static native Seq.Ref __New();
  
  public final native String getUser();
  
  public final native void setUser(String v);
  
  public final native String getClient();
  
  public final native void setClient(String v);
  
  public final native String getDefaultInfo();
  
  public final native void setDefaultInfo(String v);
  
  public final native String getChannelInfo();
  
  public final native void setChannelInfo(String v);

  /**
   * Equal when all four fields match, with null equal only to null; null or another type returns
   * false. Because setters can change fields, two objects equal now may differ later.
   */
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof ClientInfo)) {
      return false;
    }
    ClientInfo that = (ClientInfo)o;
    String user = getUser();
    String thatUser = that.getUser();
    if (user == null) {
     if (thatUser != null) {
         return false;
     }
    } else if (!user.equals(thatUser)) {
      return false;
    }
    String client = getClient();
    String thatClient = that.getClient();
    if (client == null) {
     if (thatClient != null) {
         return false;
     }
    } else if (!client.equals(thatClient)) {
      return false;
    }
    String defaultInfo = getDefaultInfo();
    String thatDefaultInfo = that.getDefaultInfo();
    if (defaultInfo == null) {
     if (thatDefaultInfo != null) {
         return false;
     }
    } else if (!defaultInfo.equals(thatDefaultInfo)) {
      return false;
    }
    String channelInfo = getChannelInfo();
    String thatChannelInfo = that.getChannelInfo();
    if (channelInfo == null) {
     if (thatChannelInfo != null) {
         return false;
     }
    } else if (!channelInfo.equals(thatChannelInfo)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // Hashes the same four fields that equals compares, keeping the two consistent; changing a
    // field changes the hash, so an object stored as a key should not be changed.
    return java.util.Arrays.hashCode(new Object[] {getUser(), getClient(), getDefaultInfo(), getChannelInfo()});
  }

  /**
   * Each field is followed by a comma, the last one included: user a, client b, no default info
   * and channel c give ClientInfo{User:a,Client:b,DefaultInfo:null,ChannelInfo:c,}.
   */
  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("ClientInfo").append("{");
    b.append("User:").append(getUser()).append(",");
    b.append("Client:").append(getClient()).append(",");
    b.append("DefaultInfo:").append(getDefaultInfo()).append(",");
    b.append("ChannelInfo:").append(getChannelInfo()).append(",");
    return b.append("}").toString();
  }
}
