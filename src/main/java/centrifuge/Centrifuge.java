/*
 * Holds the package-level entry points of a Go client library bound to Java through go.Seq:
 * connection and subscription state constants, default timings, native accessors for error values,
 * factory functions for Client, Credentials and handler objects, and private proxy classes that
 * let handler objects held on the Go side be called from Java. Loading the class runs the static
 * block, which must finish before any native method here or in the sibling classes is used; those
 * classes reach it through touch(). Each proxy holds a Seq.Ref and raises the Go-side count before
 * handing its reference number across.
 */
package centrifuge;

import go.Seq;

public abstract class Centrifuge {
  static {
    // Must run before _init, because calling a native method before its library is loaded fails
    // with an UnsatisfiedLinkError.
    Seq.touch(); // for loading the shared libs
    _init();
  }

  /**
   * No instances: the class serves only as a holder for static members and the nested proxies.
   */
  private Centrifuge() {} // uninstantiable

  // touch is called from other bound packages to initialize this package
  public static void touch() {}

  private static native void _init();
  
  /**
   * Connection states: DISCONNECTED 0, CONNECTING 1, CONNECTED 2, CLOSED 3. The subscription
   * states below reuse the same values 0 to 3, so a bare long does not say which set it belongs
   * to.
   */
  public static final long CONNECTING = 1L;
  
  public static final long CLOSED = 3L;
  
  public static final long CONNECTED = 2L;
  
  public static final long DISCONNECTED = 0L;
  
  // DefaultPrivateChannelPrefix is default channel prefix attached to
  // all private channels. With default prefix server knows that
  // channel is private and can validate info for access to these
  // channels. Users can override prefix using PrivateChannelPrefix config
  // option.
  public static final String DefaultPrivateChannelPrefix = "$";
  
  /**
   * Default timings in milliseconds: ping 25000 is 25 s, pong 10000 is 10 s, timeout 5000 is 5 s.
   */
  public static final long DefaultPingMilliseconds = 25000L;
  
  public static final long DefaultPongMilliseconds = 10000L;
  
  public static final long DefaultTimeoutMilliseconds = 5000L;
  
  /**
   * Subscription states: SUBSCRIBING 0, SUBSCRIBED 1, SUBERROR 2, UNSUBSCRIBED 3.
   */
  public static final long SUBERROR = 2L;
  
  public static final long SUBSCRIBED = 1L;
  
  public static final long SUBSCRIBING = 0L;
  
  public static final long UNSUBSCRIBED = 3L;
  
  /**
   * Each set and get pair below is a native accessor for one package-level error value; the set
   * call replaces the value the matching get returns.
   */
  public static native void setErrBadPublishStatus(Exception v);
  
  public static native Exception getErrBadPublishStatus();
  
  public static native void setErrBadSubscribeStatus(Exception v);
  
  public static native Exception getErrBadSubscribeStatus();
  
  public static native void setErrBadUnsubscribeStatus(Exception v);
  
  public static native Exception getErrBadUnsubscribeStatus();
  
  public static native void setErrClientDisconnected(Exception v);
  
  public static native Exception getErrClientDisconnected();
  
  public static native void setErrClientExpired(Exception v);
  
  public static native Exception getErrClientExpired();
  
  public static native void setErrClientStatus(Exception v);
  
  public static native Exception getErrClientStatus();
  
  public static native void setErrDuplicateWaiter(Exception v);
  
  public static native Exception getErrDuplicateWaiter();
  
  public static native void setErrInvalidMessage(Exception v);
  
  public static native Exception getErrInvalidMessage();
  
  public static native void setErrReconnectFailed(Exception v);
  
  public static native Exception getErrReconnectFailed();
  
  /**
   * returned on client-side timeout.
   */
  public static native void setErrTimeout(Exception v);
  
  public static native Exception getErrTimeout();
  
  public static native void setErrWaiterClosed(Exception v);
  
  public static native Exception getErrWaiterClosed();
  
  /**
   * DefaultConfig returns Config with sane defaults.
   */
  public static native Config defaultConfig();
  
  /**
   * Carries a trailing underscore because new is a reserved word in Java; it builds a Client from
   * the URL, credentials, event handler and config.
   */
  public static native Client new_(String url, Credentials creds, EventHandler h, Config c);
  
  /**
   * NewCredentials initializes Credentials.
   */
  public static native Credentials newCredentials(String user, String timestamp, String info, String token);
  
  /**
   * NewEventHandler initializes EventHandler.
   */
  public static native EventHandler newEventHandler();
  
  /**
   * NewSubEventHandler initializes SubEventHandler.
   */
  public static native SubEventHandler newSubEventHandler();
  
  /**
   * Timestamp returns current timestamp. Handy method to generate timestamps for
   * Credentials Timestamp field.
   */
  public static native String timestamp();
  
  /**
   * Java face of a ConnectHandler held on the Go side; onConnect is forwarded through native code
   * to that object.
   */
  private static final class proxyConnectHandler implements Seq.Proxy, ConnectHandler {
    private final Seq.Ref ref;

    /**
     * Reads the reference number, raises the Go-side count for it, then returns it, so the Go side
     * counts one more holder before the number is passed on.
     */
    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxyConnectHandler(Seq.Ref ref) { this.ref = ref; }
    
    /**
     * Both arguments are marked nullable, so an implementation must cope with a null client or
     * context.
     */
    public native void onConnect(/* nullable */ centrifuge.Client cli, /* nullable */ centrifuge.ConnectContext ctx);
  }
  
  /**
   * Same wrapping as proxyConnectHandler, for DisconnectHandler.
   */
  private static final class proxyDisconnectHandler implements Seq.Proxy, DisconnectHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxyDisconnectHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onDisconnect(/* nullable */ centrifuge.Client cli, /* nullable */ centrifuge.DisconnectContext ctx);
  }
  
  private static final class proxyErrorHandler implements Seq.Proxy, ErrorHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxyErrorHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onError(/* nullable */ centrifuge.Client cli, /* nullable */ centrifuge.ErrorContext ctx);
  }
  
  private static final class proxyJoinHandler implements Seq.Proxy, JoinHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxyJoinHandler(Seq.Ref ref) { this.ref = ref; }
    
    /**
     * The join, leave, message, private-sub and refresh proxies declare throws Exception, so a
     * failure on the native side can reach the Java caller as an exception.
     */
    public native void onJoin(Sub sub, ClientInfo info) throws Exception;
  }
  
  private static final class proxyLeaveHandler implements Seq.Proxy, LeaveHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxyLeaveHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onLeave(Sub sub, ClientInfo info) throws Exception;
  }
  
  private static final class proxyMessageHandler implements Seq.Proxy, MessageHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxyMessageHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onMessage(Sub sub, Message message) throws Exception;
  }
  
  private static final class proxyPrivateSubHandler implements Seq.Proxy, PrivateSubHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxyPrivateSubHandler(Seq.Ref ref) { this.ref = ref; }
    
    /**
     * Returns the PrivateSign produced for the given client and private channel request.
     */
    public native PrivateSign onPrivateSub(Client cli, PrivateRequest req) throws Exception;
  }
  
  private static final class proxyRefreshHandler implements Seq.Proxy, RefreshHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxyRefreshHandler(Seq.Ref ref) { this.ref = ref; }
    
    /**
     * Returns the Credentials to use for the new connection.
     */
    public native Credentials onRefresh(Client cli) throws Exception;
  }
  
  private static final class proxySubscribeErrorHandler implements Seq.Proxy, SubscribeErrorHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxySubscribeErrorHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onSubscribeError(/* nullable */ centrifuge.Sub sub, /* nullable */ centrifuge.SubscribeErrorContext ctx);
  }
  
  private static final class proxySubscribeSuccessHandler implements Seq.Proxy, SubscribeSuccessHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxySubscribeSuccessHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onSubscribeSuccess(/* nullable */ centrifuge.Sub sub, /* nullable */ centrifuge.SubscribeSuccessContext ctx);
  }
  
  private static final class proxyUnsubscribeHandler implements Seq.Proxy, UnsubscribeHandler {
    private final Seq.Ref ref;

    public final int incRefnum() {
          int refnum = ref.refnum;
          Seq.incGoRef(refnum);
          return refnum;
      }

    proxyUnsubscribeHandler(Seq.Ref ref) { this.ref = ref; }
    
    /**
     * Same wrapping as the other proxies; sub and ctx may be null.
     */
    public native void onUnsubscribe(/* nullable */ centrifuge.Sub sub, /* nullable */ centrifuge.UnsubscribeContext ctx);
  }
}
