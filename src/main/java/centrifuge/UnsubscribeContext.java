/*
 * A Java proxy for the Go object passed to UnsubscribeHandler; it holds only the object's number,
 * which incRefnum returns after handing it to Seq.incGoRef.
 */
package centrifuge;

import go.Seq;

/**
 * UnsubscribeContext is passed to UnsubscribeHandler.
 */
public final class UnsubscribeContext implements Seq.Proxy {
  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /**
   * Made only by the native library, which hands the context to a handler.
   */
  UnsubscribeContext(Seq.Ref ref) { this.ref = ref; }
}
