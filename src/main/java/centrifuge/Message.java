package centrifuge;

import go.Seq;

/**
 * Message represents arbitrary data received from channel.
 * It contains info about client who sent this publication if
 * publication comes from client. UID is a unique publication identifier.
 * Data is a payload of message. Channel is a channel to which
 * this message belongs.
 */
public final class Message implements Seq.Proxy {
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
   * Wraps an existing Go reference without creating a new message.
   */
  Message(Seq.Ref ref) { this.ref = ref; }
  
  /** Creates a new instance of Go struct centrifuge.Message bound to this object. */
  public Message() {
    this.ref = __New();
  }
  
  private static native Seq.Ref __New();
  
  /**
   * UID is a unique publication identifier, per the class description.
   */
  public final native String getUID();
  
  public final native void setUID(String v);
  
  /**
   * Info represents default information for connection, can be
   * omitted for many implementations.
   */
  public final native ClientInfo getInfo();
  
  /**
   * Info represents default information for connection, can be
   * omitted for many implementations.
   */
  public final native void setInfo(ClientInfo v);
  
  public final native String getChannel();
  
  public final native void setChannel(String v);
  
  /**
   * The payload is exposed as a String, not as bytes.
   */
  public final native String getData();
  
  public final native void setData(String v);
  
  /**
   * Publications that come from a client carry information about that client, per the class
   * description.
   */
  public final native String getClient();
  
  public final native void setClient(String v);

  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof Message)) {
      return false;
    }
    Message that = (Message)o;
    String uid = getUID();
    String thatUid = that.getUID();
    if (uid == null) {
     if (thatUid != null) {
         return false;
     }
    } else if (!uid.equals(thatUid)) {
      return false;
    }
    // Info is compared with ClientInfo.equals, which checks all four of its fields; a null info
    // equals only null.
    ClientInfo info = getInfo();
    ClientInfo thatInfo = that.getInfo();
    if (info == null) {
     if (thatInfo != null) {
         return false;
     }
    } else if (!info.equals(thatInfo)) {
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
    String data = getData();
    String thatData = that.getData();
    if (data == null) {
     if (thatData != null) {
         return false;
     }
    } else if (!data.equals(thatData)) {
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
    return true;
  }

  @Override public int hashCode() {
    // Info is hashed through ClientInfo.hashCode, so this agrees with the field-by-field equals
    // above.
    return java.util.Arrays.hashCode(new Object[] {getUID(), getInfo(), getChannel(), getData(), getClient()});
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Message").append("{");
    b.append("UID:").append(getUID()).append(",");
    // Nests ClientInfo's own text, e.g. Info:ClientInfo{User:u,...,}, or prints null when info is
    // absent.
    b.append("Info:").append(getInfo()).append(",");
    b.append("Channel:").append(getChannel()).append(",");
    b.append("Data:").append(getData()).append(",");
    b.append("Client:").append(getClient()).append(",");
    return b.append("}").toString();
  }
}
