// Stand-in for go.Seq, the runtime of the Go-to-Java binding: only the members the package calls.
// The native library stands in stubs/gojni; it keeps every object it hands to Java for the life of
// the process, so no reference is counted here.
package go;

public final class Seq {
  static {
    System.loadLibrary("gojni");
  }

  private Seq() {}

  // touch loads the native library through the static initializer above.
  public static void touch() {}

  /**
   * Empty here, while the real binding passes the number to native code that adds a Go-side
   * reference.
   */
  public static void incGoRef(int refnum) {}

  // A Java object that stands for a Go object; incRefnum gives the Go object's number.
  public interface Proxy {
    int incRefnum();
  }

  // The number of a Go object, as the native library hands it to Java.
  public static final class Ref {
    public final int refnum;

    Ref(int refnum) { this.refnum = refnum; }
  }
}
