/*
 * A Java proxy for the Go object passed to SubscribeSuccessHandler; it holds only the object's
 * number, which incRefnum returns once Seq.incGoRef has been given it.
 */
package centrifuge;

import go.Seq;

/**
 * SubscribeSuccessContext is passed to SubscribeSuccessHandler.
 */
public final class SubscribeSuccessContext implements Seq.Proxy {
  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /**
   * Made only by the native library, which hands the context to a handler.
   */
  SubscribeSuccessContext(Seq.Ref ref) { this.ref = ref; }
}
