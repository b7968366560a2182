/*
 * A Java proxy for the Go error object passed to ErrorHandler, known only by its number; getError
 * is native, so the static block makes Centrifuge initialize before any call reaches it.
 */
package centrifuge;

import go.Seq;

/**
 * ErrorContext is passed to ErrorHandler; it holds the error's text.
 */
public final class ErrorContext implements Seq.Proxy {
  static {
    // Runs Centrifuge's static initializer before getError is called.
    Centrifuge.touch();
  }

  /**
   * Set once by the constructor; it is this proxy's only link to its Go object.
   */
  private final Seq.Ref ref;

  public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

  /**
   * Made only by the native library, which hands the context to a handler.
   */
  ErrorContext(Seq.Ref ref) { this.ref = ref; }
  
  public final native String getError();
}
