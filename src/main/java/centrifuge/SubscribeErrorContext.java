/*
 * A Java proxy for the Go object passed to SubscribeErrorHandler, known only by its number;
 * getError is native, so the static block first makes Centrifuge initialize, and incRefnum gives
 * the number after Seq.incGoRef.
 */
package centrifuge;

import go.Seq;

/**
 * SubscribeErrorContext is passed to SubscribeErrorHandler; it holds the error's text.
 */
public final class SubscribeErrorContext implements Seq.Proxy {
  static {
    // Runs Centrifuge's static initializer before getError is called.
    Centrifuge.touch();
  }

  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /**
   * Made only by the native library, which hands the context to a handler.
   */
  SubscribeErrorContext(Seq.Ref ref) { this.ref = ref; }
  
  public final native String getError();
}
