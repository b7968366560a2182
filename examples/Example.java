// Connects to the server, subscribes to a channel, publishes a message, prints the message it gets,
// the channel's history and presence, then closes. Run from the project's folder after a build:
//   java -cp target/classes -Djava.library.path=target examples/Example.java ws://127.0.0.1:8000/connection/websocket
import centrifuge.*;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Example {
  public static void main(String[] args) throws Exception {
    // The first argument, when given, replaces the default local server URL.
    String url = args.length > 0 ? args[0] : "ws://127.0.0.1:8000/connection/websocket";
    // The token is made by the application's backend, which knows the server's secret.
    String user = "example", timestamp = Centrifuge.timestamp(), info = "";
    // The token is the lowercase hex HMAC-SHA256 of user, timestamp and info joined with no
    // separator, keyed with the secret the server is started with.
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    StringBuilder token = new StringBuilder();
    for (byte b : mac.doFinal((user + timestamp + info).getBytes(StandardCharsets.UTF_8))) {
      // %02x keeps leading zeros, so every byte gives exactly two characters and the 32-byte
      // digest gives 64.
      token.append(String.format("%02x", b));
    }
    // No client event handler and no Config are passed; CentrifugeTest passes a Config in the last
    // place to shorten the timeout.
    Client client = Centrifuge.new_(url, Centrifuge.newCredentials(user, timestamp, info, token.toString()), null, null);
    try {
      client.connect();
    } catch (Exception e) {
      System.err.println("cannot connect to " + url + ": " + e.getMessage());
      // Exits here because subscribe on a client that is not connected throws.
      System.exit(1);
    }
    System.out.println("connected as " + client.clientID());

    // Counted down once, by the first message, so main can wait for its own publish to come back.
    CountDownLatch received = new CountDownLatch(1);
    SubEventHandler events = new SubEventHandler();
    events.onMessage((sub, message) -> {
      System.out.println("message on " + message.getChannel() + ": " + message.getData());
      received.countDown();
    });
    Sub sub = client.subscribe("news", events);
    sub.publish("{\"text\":\"hello\"}".getBytes(StandardCharsets.UTF_8));
    // Waits at most 5 seconds and ignores the result, so history is read even if no message
    // arrived.
    received.await(5, TimeUnit.SECONDS);

    HistoryData history = sub.history();
    // numMessages and messageAt use long counts and indexes.
    for (long i = 0; i < history.numMessages(); i++) {
      System.out.println("history: " + history.messageAt(i).getData());
    }
    PresenceData presence = sub.presence();
    for (long i = 0; i < presence.numClients(); i++) {
      System.out.println("present: " + presence.clientAt(i).getUser());
    }
    client.close();
  }
}
