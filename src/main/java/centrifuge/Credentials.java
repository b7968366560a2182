/*
 * Java handle on a Go struct with user, timestamp, info and token strings. The public constructor
 * builds it natively from all four, and the package-private one wraps a reference from native
 * code. Getters and setters are native, so equality, hashing and the text form read live values.
 */
package centrifuge;

import go.Seq;

/**
 * Credentials describe client connection parameters.
 */
public final class Credentials implements Seq.Proxy {
  static {
    Centrifuge.touch();
  }

  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /**
   * NewCredentials creates credentials.
   */
  public Credentials(String user, String timestamp, String info, String token) {
    // Arguments go to the native constructor in the order user, timestamp, info, token; swapping
    // two of them still compiles, because all are strings, but fills the wrong fields.
    this.ref = __NewCredentials(user, timestamp, info, token);
  }
  
  private static native Seq.Ref __NewCredentials(String user, String timestamp, String info, String token);

  Credentials(Seq.Ref ref) { this.ref = ref; }
  
  public final native String getUser();
  
  public final native void setUser(String v);
  
  public final native String getTimestamp();
  
  public final native void setTimestamp(String v);
  
  public final native String getInfo();
  
  public final native void setInfo(String v);
  
  public final native String getToken();
  
  public final native void setToken(String v);

  /**
   * All four fields must match, timestamp included, so credentials with the same user and token
   * but different timestamps are not equal; null matches only null.
   */
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof Credentials)) {
      return false;
    }
    Credentials that = (Credentials)o;
    String user = getUser();
    String thatUser = that.getUser();
    if (user == null) {
     if (thatUser != null) {
         return false;
     }
    } else if (!user.equals(thatUser)) {
      return false;
    }
    String timestamp = getTimestamp();
    String thatTimestamp = that.getTimestamp();
    if (timestamp == null) {
     if (thatTimestamp != null) {
         return false;
     }
    } else if (!timestamp.equals(thatTimestamp)) {
      return false;
    }
    String info = getInfo();
    String thatInfo = that.getInfo();
    if (info == null) {
     if (thatInfo != null) {
         return false;
     }
    } else if (!info.equals(thatInfo)) {
      return false;
    }
    String token = getToken();
    String thatToken = that.getToken();
    if (token == null) {
     if (thatToken != null) {
         return false;
     }
    } else if (!token.equals(thatToken)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // Hashes the same fields that equals compares, in the same order.
    return java.util.Arrays.hashCode(new Object[] {getUser(), getTimestamp(), getInfo(), getToken()});
  }

  /**
   * Prints every field as it is, token included, with a trailing comma, e.g.
   * Credentials{User:u,Timestamp:t,Info:i,Token:k,}.
   */
  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Credentials").append("{");
    b.append("User:").append(getUser()).append(",");
    b.append("Timestamp:").append(getTimestamp()).append(",");
    b.append("Info:").append(getInfo()).append(",");
    b.append("Token:").append(getToken()).append(",");
    return b.append("}").toString();
  }
}
