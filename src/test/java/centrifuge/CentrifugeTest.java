/*
 * Tests the centrifuge client package end to end against a real server process and as a caller
 * would use it. Networked tests start target/server with the shared secret, connect clients whose
 * Events object records every callback as a text line in a concurrent queue, and block on those
 * lines through await. Tests without startServer check plain values: config defaults, credentials,
 * timestamps, Message equality and the package's settable error values. After each test the server
 * process is destroyed so none outlive their test, and the last test runs examples/Example.java as
 * a child process and checks its printed lines.
 */
package centrifuge;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Test;

// Each test starts target/server on a free loopback port and uses the package as a caller would.
public class CentrifugeTest {
  /**
   * Used both for the server's -secret flag and by hmac for tokens and private signs; any other
   * key makes the server refuse them.
   */
  static final String SECRET = "secret";

  Process server;
  String url;

  @After public void stopServer() {
    // Null when the test never called startServer.
    if (server != null) {
      server.destroy();
    }
  }

  static int freePort() throws Exception {
    // Binding port 0 lets the system choose an unused port; the socket closes on return so
    // target/server can bind the same number.
    try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      return s.getLocalPort();
    }
  }

  void startServer(String... flags) throws Exception {
    int port = freePort();
    List<String> command = new ArrayList<>(Arrays.asList("target/server", "-addr", "127.0.0.1:" + port, "-secret", SECRET));
    command.addAll(Arrays.asList(flags));
    server = new ProcessBuilder(command).inheritIO().start();
    url = "ws://127.0.0.1:" + port + "/connection/websocket";
    // Polls every 20 ms until a TCP connect succeeds, meaning the server listens; after 5 seconds
    // the last IOException is thrown and the test fails.
    for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(20)) {
      try (Socket s = new Socket("127.0.0.1", port)) {
        return;
      } catch (java.io.IOException e) {
        if (System.currentTimeMillis() > end) throw e;
      }
    }
  }

  /**
   * Lowercase hex HMAC-SHA256, used for connection tokens and for private channel signs.
   */
  static String hmac(String secret, String text) throws Exception {
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    StringBuilder hex = new StringBuilder();
    for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
    return hex.toString();
  }

  static Credentials credentials(String user) throws Exception {
    String timestamp = Centrifuge.timestamp();
    // Info is empty, so the token signs just user then timestamp, e.g. user u at timestamp 12
    // signs "u12".
    return Centrifuge.newCredentials(user, timestamp, "", hmac(SECRET, user + timestamp));
  }

  // Records every event as a line of text, and answers private subscriptions and refreshes.
  static class Events implements ConnectHandler, DisconnectHandler, ErrorHandler, PrivateSubHandler,
      RefreshHandler, SubscribeSuccessHandler, SubscribeErrorHandler, UnsubscribeHandler, JoinHandler,
      LeaveHandler, MessageHandler {
    /**
     * Callbacks add and await removes; the concurrent queue lets both happen from different
     * threads without locking.
     */
    final Queue<String> seen = new ConcurrentLinkedQueue<>();
    final EventHandler client = new EventHandler();
    final SubEventHandler sub = new SubEventHandler();
    /**
     * Tests change these: a wrong signSecret makes private subscriptions fail, and a null
     * refreshUser makes onRefresh throw.
     */
    String signSecret = SECRET;
    String refreshUser = "u";

    /**
     * One object is registered on both handler sets, so client and subscription events land in the
     * same queue.
     */
    Events() {
      client.onConnect(this);
      client.onDisconnect(this);
      client.onError(this);
      client.onPrivateSub(this);
      client.onRefresh(this);
      sub.onSubscribeSuccess(this);
      sub.onSubscribeError(this);
      sub.onUnsubscribe(this);
      sub.onJoin(this);
      sub.onLeave(this);
      sub.onMessage(this);
    }

    // Waits for the first event that starts with prefix, takes it and gives it; other events stay.
    String await(String prefix) throws InterruptedException {
      for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
        // Only the call whose remove succeeds returns the line, so each event is given once; with
        // seen = [join x, subscribed news], await("subscribed") returns "subscribed news" and
        // leaves "join x".
        for (String e : seen) if (e.startsWith(prefix) && seen.remove(e)) return e;
      }
      throw new AssertionError("no event " + prefix);
    }

    public void onConnect(Client cli, ConnectContext ctx) { seen.add("connect"); }
    public void onDisconnect(Client cli, DisconnectContext ctx) { seen.add("disconnect"); }
    public void onError(Client cli, ErrorContext ctx) { seen.add("error " + ctx.getError()); }
    public void onSubscribeSuccess(Sub s, SubscribeSuccessContext ctx) { seen.add("subscribed " + s.channel()); }
    public void onSubscribeError(Sub s, SubscribeErrorContext ctx) { seen.add("suberror " + ctx.getError()); }
    public void onUnsubscribe(Sub s, UnsubscribeContext ctx) { seen.add("unsubscribed " + s.channel()); }
    public void onJoin(Sub s, ClientInfo info) { seen.add("join " + info.getClient()); }
    public void onLeave(Sub s, ClientInfo info) { seen.add("leave " + info.getClient()); }
    /**
     * E.g. "message {"n":1} from alice": the data and the publishing user.
     */
    public void onMessage(Sub s, Message m) { seen.add("message " + m.getData() + " from " + m.getInfo().getUser()); }

    public PrivateSign onPrivateSub(Client cli, PrivateRequest req) throws Exception {
      PrivateSign sign = new PrivateSign();
      // Signs client ID, channel and "ci" joined, keyed with signSecret, and returns the same "ci"
      // as info.
      sign.setSign(hmac(signSecret, req.getClientID() + req.getChannel() + "ci"));
      sign.setInfo("ci");
      return sign;
    }

    public Credentials onRefresh(Client cli) throws Exception {
      // The thrown message reaches ErrorHandler, which records "error no new credentials".
      if (refreshUser == null) throw new Exception("no new credentials");
      return credentials(refreshUser);
    }
  }

  /**
   * Returns only after the connect callback is recorded and taken, so the queue no longer holds
   * "connect".
   */
  Client connect(String user, Events events) throws Exception {
    Client c = Centrifuge.new_(url, credentials(user), events.client, null);
    c.connect();
    events.await("connect");
    return c;
  }

  /**
   * Returns only after "subscribed channel" is taken; a refused subscription makes this throw
   * after 5 seconds.
   */
  Sub subscribe(Client c, String channel, Events events) throws Exception {
    Sub s = c.subscribe(channel, events.sub);
    events.await("subscribed " + channel);
    return s;
  }

  @Test public void configCredentialsTimestampAndValueEquality() {
    Config config = Centrifuge.defaultConfig();
    assertEquals(Centrifuge.DefaultTimeoutMilliseconds, config.getTimeoutMilliseconds());
    assertEquals(Centrifuge.DefaultPrivateChannelPrefix, config.getPrivateChannelPrefix());
    Credentials creds = Centrifuge.newCredentials("user", "12", "info", "token");
    assertEquals(new Credentials("user", "12", "info", "token"), creds);
    assertEquals("token", creds.getToken());
    // Timestamp is seconds since the epoch as text; the delta of 2 allows for a second passing
    // between the two reads.
    assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(Centrifuge.timestamp()), 2);

    Message a = new Message(), b = new Message();
    for (Message m : new Message[] {a, b}) {
      m.setUID("1");
      m.setData("{\"n\":1}");
      ClientInfo info = new ClientInfo();
      info.setUser("u");
      m.setInfo(info);
    }
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    b.getInfo().setChannelInfo("other");
    // Changing only the nested ClientInfo breaks equality, so equals compares Info's fields too.
    assertNotEquals(a, b);
  }

  /**
   * Replaces the package-wide error and checks that subscribe on a client that never connected
   * throws with the new message; finally restores the old value so other tests see the usual one.
   */
  @Test public void errorValuesAreSetGotAndRaised() throws Exception {
    Exception old = Centrifuge.getErrClientDisconnected();
    try {
      Centrifuge.setErrClientDisconnected(new Exception("gone away"));
      assertEquals("gone away", Centrifuge.getErrClientDisconnected().getMessage());
      Client c = Centrifuge.new_("ws://127.0.0.1:1/connection/websocket", null, null, null);
      c.subscribe("news", null);
      fail("subscribed while not connected");
    } catch (Exception e) {
      assertEquals("gone away", e.getMessage());
    } finally {
      Centrifuge.setErrClientDisconnected(old);
    }
    assertEquals(old.getMessage(), Centrifuge.getErrClientDisconnected().getMessage());
  }

  @Test public void connectRefusesWrongTokenAndTimesOutOnSilentServer() throws Exception {
    startServer();
    Events events = new Events();
    Client c = connect("alice", events);
    assertTrue(c.connected());
    assertFalse(c.clientID().isEmpty());
    try {
      // A second connect on a connected client throws ErrClientStatus.
      c.connect();
      fail("connected twice");
    } catch (Exception e) {
      assertEquals(Centrifuge.getErrClientStatus().getMessage(), e.getMessage());
    }

    Client wrong = Centrifuge.new_(url, Centrifuge.newCredentials("alice", "1", "", "bad"), null, null);
    try {
      wrong.connect();
      fail("connected with a wrong token");
    } catch (Exception e) {
      assertEquals("invalid token", e.getMessage());
    }
    assertFalse(wrong.connected());

    // The socket is bound but nothing reads or answers, so the handshake gets no reply and connect
    // fails after the 300 ms timeout.
    try (ServerSocket silent = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      Config config = Centrifuge.defaultConfig();
      config.setTimeoutMilliseconds(300);
      Client c2 = Centrifuge.new_("ws://127.0.0.1:" + silent.getLocalPort() + "/connection/websocket", credentials("bob"), null, config);
      c2.connect();
      fail("connected to a silent server");
    } catch (Exception e) {
      assertEquals(Centrifuge.getErrTimeout().getMessage(), e.getMessage());
    }
  }

  @Test public void disconnectAndCloseThenConnectAgain() throws Exception {
    startServer();
    Events events = new Events();
    Client c = connect("alice", events);
    subscribe(c, "news", events);
    c.disconnect();
    events.await("disconnect");
    assertFalse(c.connected());
    // Disconnecting drops subscriptions; both disconnect and close leave the client able to
    // connect again.
    assertFalse(c.subscribed("news"));
    c.connect();
    events.await("connect");
    c.close();
    events.await("disconnect");
    assertFalse(c.connected());
    c.connect();
    events.await("connect");
    assertTrue(c.connected());
  }

  @Test public void subscribeReportsSuccessAndRefusal() throws Exception {
    startServer();
    Events events = new Events();
    Client c = connect("alice", events);
    Sub s = subscribe(c, "news", events);
    assertEquals("news", s.channel());
    assertTrue(c.subscribed("news"));
    // A repeat subscribe does not throw; it reports "already subscribed" through the handler and
    // the first subscription stays.
    c.subscribe("news", events.sub);
    assertEquals("suberror already subscribed", events.await("suberror"));
    assertTrue(c.subscribed("news"));
    c.disconnect();
    try {
      c.subscribe("news", events.sub);
      fail("subscribed while not connected");
    } catch (Exception e) {
      assertEquals(Centrifuge.getErrClientDisconnected().getMessage(), e.getMessage());
    }
  }

  @Test public void privateChannelsNeedAGoodSign() throws Exception {
    startServer();
    Events events = new Events();
    Client c = connect("alice", events);
    subscribe(c, "$secret", events);
    // The subscriber is sent its own join.
    assertEquals("join " + c.clientID(), events.await("join"));
    // From here signs are keyed wrongly, so the server denies $other.
    events.signSecret = "wrong";
    c.subscribe("$other", events.sub);
    assertEquals("suberror permission denied", events.await("suberror"));
    assertFalse(c.subscribed("$other"));

    Events noHandler = new Events();
    // Passing null for the event handler leaves no PrivateSubHandler, so subscribing to $secret
    // ends in a subscription error.
    Client plain = Centrifuge.new_(url, credentials("bob"), null, null);
    plain.connect();
    plain.subscribe("$secret", noHandler.sub);
    noHandler.await("suberror");
    assertFalse(plain.subscribed("$secret"));
  }

  @Test public void publishReachesEverySubscriber() throws Exception {
    startServer();
    Events a = new Events(), b = new Events();
    Sub sa = subscribe(connect("alice", a), "news", a);
    subscribe(connect("bob", b), "news", b);
    sa.publish("{\"n\":1}".getBytes(StandardCharsets.UTF_8));
    assertEquals("message {\"n\":1} from alice", a.await("message"));
    assertEquals("message {\"n\":1} from alice", b.await("message"));
    try {
      // Publish data must be valid JSON; the server's refusal comes back as the thrown message.
      sa.publish("{not json".getBytes(StandardCharsets.UTF_8));
      fail("published invalid JSON");
    } catch (Exception e) {
      assertEquals("data is not valid JSON", e.getMessage());
    }
  }

  @Test public void joinAndLeaveReachTheOthers() throws Exception {
    startServer();
    Events a = new Events(), b = new Events();
    subscribe(connect("alice", a), "news", a);
    Client bob = connect("bob", b);
    subscribe(bob, "news", b);
    // Waits on the full ID because alice also gets her own join, which a bare "join" prefix could
    // take first.
    assertEquals("join " + bob.clientID(), a.await("join " + bob.clientID()));
    bob.disconnect();
    assertEquals("leave " + bob.clientID(), a.await("leave"));
  }

  @Test public void historyIsNewestFirst() throws Exception {
    // With -history 2 only the last two of three messages stay, newest at index 0; index 2 gives
    // null, not an exception.
    startServer("-history", "2");
    Events events = new Events();
    Sub s = subscribe(connect("alice", events), "news", events);
    for (int i = 1; i <= 3; i++) s.publish(("{\"n\":" + i + "}").getBytes(StandardCharsets.UTF_8));
    HistoryData history = s.history();
    assertEquals(2, history.numMessages());
    assertEquals("{\"n\":3}", history.messageAt(0).getData());
    assertEquals("news", history.messageAt(1).getChannel());
    assertEquals("{\"n\":2}", history.messageAt(1).getData());
    assertNull(history.messageAt(2));
  }

  @Test public void presenceListsTheSubscribers() throws Exception {
    startServer();
    Events a = new Events(), b = new Events();
    Client alice = connect("alice", a), bob = connect("bob", b);
    Sub s = subscribe(alice, "news", a);
    subscribe(bob, "news", b);
    PresenceData presence = s.presence();
    assertEquals(2, presence.numClients());
    List<String> users = new ArrayList<>();
    for (int i = 0; i < 2; i++) users.add(presence.clientAt(i).getUser());
    // Presence order is not fixed, so users are sorted before comparing; index -1 gives null.
    users.sort(null);
    assertEquals(Arrays.asList("alice", "bob"), users);
    assertNull(presence.clientAt(-1));
  }

  @Test public void unsubscribeEndsTheSubscription() throws Exception {
    startServer();
    Events events = new Events();
    Client c = connect("alice", events);
    Sub s = subscribe(c, "news", events);
    s.unsubscribe();
    events.await("unsubscribed news");
    assertFalse(c.subscribed("news"));
    try {
      // After unsubscribe, publish throws ErrClientDisconnected although the client is still
      // connected.
      s.publish("{}".getBytes(StandardCharsets.UTF_8));
      fail("published after unsubscribe");
    } catch (Exception e) {
      assertEquals(Centrifuge.getErrClientDisconnected().getMessage(), e.getMessage());
    }
  }

  @Test public void refreshKeepsTheConnectionAlive() throws Exception {
    startServer("-lifetime", "1");
    Events events = new Events();
    Client c = connect("alice", events);
    // The 2.5 s sleep outlasts the 1 passed to -lifetime, so the connection survives only through
    // onRefresh.
    Thread.sleep(2500);
    assertTrue(c.connected());
    // connect already took "connect", so any error or disconnect during the sleep would show here.
    assertNull(events.seen.poll());

    Events failing = new Events();
    failing.refreshUser = null;
    Client d = connect("bob", failing);
    assertEquals("error no new credentials", failing.await("error"));
    failing.await("disconnect");
    assertFalse(d.connected());
  }

  @Test public void exampleRunsAgainstTheServer() throws Exception {
    startServer();
    // Runs the same java binary as the test; redirectErrorStream merges stderr so a failure's
    // message is in out.
    Process example = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
        "-Djava.library.path=target", "examples/Example.java", url).redirectErrorStream(true).start();
    String out = new String(example.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(out, 0, example.waitFor());
    // The three lines must be adjacent and in this order; an extra message or subscriber between
    // them fails the check.
    assertTrue(out, out.contains("message on news: {\"text\":\"hello\"}\nhistory: {\"text\":\"hello\"}\npresent: example"));
  }
}
