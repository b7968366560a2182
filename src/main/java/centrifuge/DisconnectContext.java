/*
 * A Java proxy for the Go object the native library passes to DisconnectHandler; it keeps only the
 * object's number, which incRefnum gives after calling Seq.incGoRef.
 */
package centrifuge;

import go.Seq;

/**
 * DisconnectContext is passed to DisconnectHandler.
 */
public final class DisconnectContext implements Seq.Proxy {
  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /**
   * Made only by the native library, which hands the context to a handler.
   */
  DisconnectContext(Seq.Ref ref) { this.ref = ref; }
}
