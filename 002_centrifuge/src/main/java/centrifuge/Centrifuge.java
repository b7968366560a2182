package centrifuge;

import go.Seq;

/**
 * Holds only static entry points. Being abstract with a private constructor, it can be neither
 * instantiated nor subclassed from outside.
 */
public abstract class Centrifuge   {
  static {
    Seq.touch(); // for loading the native library
    // _init is native, so it must run after Seq.touch has loaded the library; swapping the two
    // calls would reach an unbound method.
    _init();
  }
  
  private Centrifuge() {} // uninstantiable
  
  // touch is called from other bound packages to initialize this package
  public static void touch() {}
  
  /**
   * Called once, from the static initializer only.
   */
  private static native void _init();
  
  /**
   * Each set/get pair below writes and reads one error value held by native code. No Java field
   * caches it, so a getter always reflects the latest setter.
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
  
  public static native void setErrTimeout(Exception v);
  
  public static native Exception getErrTimeout();
  
  public static native void setErrWaiterClosed(Exception v);
  
  public static native Exception getErrWaiterClosed();
  
  
  /**
   * Any of these factories may return null, as marked, so check the result before use.
   */
  public static native /* nullable */ Config defaultConfig();
  
  /**
   * Named new_ because new is a reserved word in Java. creds, events and config may be null.
   */
  public static native /* nullable */ Client new_(String url, /* nullable */ Credentials creds, /* nullable */ EventHandler events, /* nullable */ Config config);
  
  public static native /* nullable */ Credentials newCredentials(String user, String timestamp, String info, String token);
  
  public static native /* nullable */ EventHandler newEventHandler();
  
  public static native /* nullable */ SubEventHandler newSubEventHandler();
  
  public static native String timestamp();
  
  /**
   * Each proxy class wraps a Seq.Ref and forwards its one handler method to native code. The ref
   * is its only state, and nothing in this class constructs one.
   */
  private static final class proxyConnectHandler implements Seq.Proxy, centrifuge.ConnectHandler {
    private final Seq.Ref ref;
    
    /**
     * Increments the native-side count for this refnum before returning it. Every proxy below
     * repeats this pattern.
     */
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxyConnectHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onConnect(/* nullable */ centrifuge.Client c, /* nullable */ centrifuge.ConnectContext e);
    
  }
  private static final class proxyDisconnectHandler implements Seq.Proxy, centrifuge.DisconnectHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxyDisconnectHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onDisconnect(/* nullable */ centrifuge.Client c, /* nullable */ centrifuge.DisconnectContext e);
    
  }
  private static final class proxyErrorHandler implements Seq.Proxy, centrifuge.ErrorHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxyErrorHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onError(/* nullable */ centrifuge.Client c, /* nullable */ centrifuge.ErrorContext e);
    
  }
  private static final class proxyJoinHandler implements Seq.Proxy, centrifuge.JoinHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxyJoinHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onJoin(/* nullable */ centrifuge.Sub s, /* nullable */ centrifuge.ClientInfo info);
    
  }
  private static final class proxyLeaveHandler implements Seq.Proxy, centrifuge.LeaveHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxyLeaveHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onLeave(/* nullable */ centrifuge.Sub s, /* nullable */ centrifuge.ClientInfo info);
    
  }
  private static final class proxyMessageHandler implements Seq.Proxy, centrifuge.MessageHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxyMessageHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onMessage(/* nullable */ centrifuge.Sub s, /* nullable */ centrifuge.Message msg);
    
  }
  private static final class proxyPrivateSubHandler implements Seq.Proxy, centrifuge.PrivateSubHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxyPrivateSubHandler(Seq.Ref ref) { this.ref = ref; }
    
    /**
     * Unlike the void callbacks, this one and onRefresh return a value and declare a checked
     * Exception.
     */
    public native centrifuge.PrivateSign onPrivateSub(/* nullable */ centrifuge.Client c, /* nullable */ centrifuge.PrivateRequest req) throws Exception;
    
  }
  private static final class proxyRefreshHandler implements Seq.Proxy, centrifuge.RefreshHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxyRefreshHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native centrifuge.Credentials onRefresh(/* nullable */ centrifuge.Client c) throws Exception;
    
  }
  private static final class proxySubscribeErrorHandler implements Seq.Proxy, centrifuge.SubscribeErrorHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxySubscribeErrorHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onSubscribeError(/* nullable */ centrifuge.Sub s, /* nullable */ centrifuge.SubscribeErrorContext e);
    
  }
  private static final class proxySubscribeSuccessHandler implements Seq.Proxy, centrifuge.SubscribeSuccessHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxySubscribeSuccessHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onSubscribeSuccess(/* nullable */ centrifuge.Sub s, /* nullable */ centrifuge.SubscribeSuccessContext e);
    
  }
  private static final class proxyUnsubscribeHandler implements Seq.Proxy, centrifuge.UnsubscribeHandler {
    private final Seq.Ref ref;
    
    @Override public final int incRefnum() {
      Seq.incGoRef(ref.refnum);
      return ref.refnum;
    }
    
    proxyUnsubscribeHandler(Seq.Ref ref) { this.ref = ref; }
    
    public native void onUnsubscribe(/* nullable */ centrifuge.Sub s, /* nullable */ centrifuge.UnsubscribeContext e);
    
  }
  
  /**
   * Connection states run from 0 to 3. They reuse the numbers of the subscription states below
   * (CLOSED and UNSUBSCRIBED are both 3), so compare a value only against the set it came from.
   */
  public static final long CLOSED = 3L;
  
  public static final long CONNECTED = 2L;
  
  public static final long CONNECTING = 1L;
  
  public static final long DISCONNECTED = 0L;
  
  /**
   * All three defaults are in milliseconds: ping 25000 is 25 s, pong 10000 is 10 s, timeout 5000
   * is 5 s.
   */
  public static final long DefaultPingMilliseconds = 25000L;
  
  public static final long DefaultPongMilliseconds = 10000L;
  
  public static final String DefaultPrivateChannelPrefix = "$";
  
  public static final long DefaultTimeoutMilliseconds = 5000L;
  
  /**
   * Subscription states run from 0 to 3, in the order SUBSCRIBING, SUBSCRIBED, SUBERROR,
   * UNSUBSCRIBED.
   */
  public static final long SUBERROR = 2L;
  
  public static final long SUBSCRIBED = 1L;
  
  public static final long SUBSCRIBING = 0L;
  
  public static final long UNSUBSCRIBED = 3L;
  
}
