package centrifuge;

import go.Seq;

/**
 * PresenceData is a result of presence command payload.
 */
public final class PresenceData implements Seq.Proxy {
  static {
    // Runs Centrifuge's static initializer before clientAt or numClients is called.
    Centrifuge.touch();
  }

  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  PresenceData(Seq.Ref ref) { this.ref = ref; }
  
  /** Creates a new instance of Go struct centrifuge.PresenceData bound to this object. */
  public PresenceData() {
    this.ref = __New();
  }
  
  private static native Seq.Ref __New();
  
  /**
   * The index is a long, the same type numClients returns.
   */
  public native ClientInfo clientAt(long index);
  
  public native long numClients();

  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof PresenceData)) {
      return false;
    }
    // Client lists are not compared, so any two PresenceData instances are equal.
    return true;
  }

  @Override public int hashCode() {
    return java.util.Arrays.hashCode(new Object[] {});
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("PresenceData").append("{");
    return b.append("}").toString();
  }
}
