package centrifuge;

import go.Seq;

/**
 * HistoryData is a result of history command payload.
 */
public final class HistoryData implements Seq.Proxy {
  static {
    // Runs Centrifuge's static initializer before messageAt or numMessages is called.
    Centrifuge.touch();
  }

  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  HistoryData(Seq.Ref ref) { this.ref = ref; }
  
  /** Creates a new instance of Go struct centrifuge.HistoryData bound to this object. */
  public HistoryData() {
    this.ref = __New();
  }
  
  private static native Seq.Ref __New();
  
  /**
   * The index is a long, the same type numMessages returns.
   */
  public native Message messageAt(long index);
  
  public native long numMessages();

  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof HistoryData)) {
      return false;
    }
    // Message contents are not compared, so two histories with different messages are equal.
    return true;
  }

  @Override public int hashCode() {
    return java.util.Arrays.hashCode(new Object[] {});
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("HistoryData").append("{");
    return b.append("}").toString();
  }
}
