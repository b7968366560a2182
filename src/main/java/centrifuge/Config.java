/*
 * Java handle on a Go options struct holding a timeout in milliseconds and a private channel
 * prefix, both read and written through native accessors. Equals, hashCode and toString all go
 * through those getters.
 */
package centrifuge;

import go.Seq;

/**
 * Config contains various options for Client.
 */
public final class Config implements Seq.Proxy {
  static {
    Centrifuge.touch();
  }

  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  Config(Seq.Ref ref) { this.ref = ref; }
  
  /** Creates a new instance of Go struct centrifuge.Config bound to this object. */
  public Config() {
    this.ref = __New();
  }
  
  private static native Seq.Ref __New();
  
  public final native long getTimeoutMilliseconds();
  
  public final native void setTimeoutMilliseconds(long v);
  
  public final native String getPrivateChannelPrefix();
  
  public final native void setPrivateChannelPrefix(String v);

  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof Config)) {
      return false;
    }
    Config that = (Config)o;
    // The timeout is a primitive long compared directly; only the prefix needs a null check.
    if (getTimeoutMilliseconds() != that.getTimeoutMilliseconds()) {
      return false;
    }
    String prefix = getPrivateChannelPrefix();
    String thatPrefix = that.getPrivateChannelPrefix();
    if (prefix == null) {
     if (thatPrefix != null) {
         return false;
     }
    } else if (!prefix.equals(thatPrefix)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // The long is boxed to Long for Arrays.hashCode, so two configs with timeout 5000 and prefix
    // "$" hash alike.
    return java.util.Arrays.hashCode(new Object[] {getTimeoutMilliseconds(), getPrivateChannelPrefix()});
  }

  /**
   * Timeout 5000 and prefix "$" print as Config{TimeoutMilliseconds:5000,PrivateChannelPrefix:$,},
   * with a trailing comma.
   */
  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Config").append("{");
    b.append("TimeoutMilliseconds:").append(getTimeoutMilliseconds()).append(",");
    b.append("PrivateChannelPrefix:").append(getPrivateChannelPrefix()).append(",");
    return b.append("}").toString();
  }
}
