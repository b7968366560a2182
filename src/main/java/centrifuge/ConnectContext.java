/*
 * A Java proxy for the Go object the native library passes to ConnectHandler; it holds only that
 * object's number, which incRefnum returns after Seq.incGoRef.
 */
package centrifuge;

import go.Seq;

/**
 * ConnectContext is passed to ConnectHandler.
 */
public final class ConnectContext implements Seq.Proxy {
  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /**
   * Made only by the native library, which hands the context to a handler.
   */
  ConnectContext(Seq.Ref ref) { this.ref = ref; }
}
