// Stand-in for the native library (see jni.go): Client and Sub, over WebSocket against the server
// stand-in in stubs/server.
package main

// #include <jni.h>
import "C"

import (
	"encoding/json"
	"errors"
	"net"
	"sort"
	"strconv"
	"strings"
	"sync"
	"time"

	"github.com/gorilla/websocket"
)

// The connection statuses, as Centrifuge's constants.
const (
	disconnected = iota
	connecting
	connected
	closed
)

type reply struct {
	UID, Method, Error string
	Body               json.RawMessage
}

type Client struct {
	url     string
	creds   *Credentials
	events  *EventHandler
	config  *Config
	mu      sync.Mutex // guards what follows
	status  int
	ws      *websocket.Conn
	id      string
	uid     int
	waiters map[string]chan reply
	subs    map[string]*Sub
	pending []func(env *C.JNIEnv) // events not yet handed to Java, in order
	running bool
	wmu     sync.Mutex // one writer at a time
}

type Sub struct {
	client     *Client
	channel    string
	events     *SubEventHandler
	subscribed bool // guarded by client.mu
}

func newClient(url string, creds *Credentials, events *EventHandler, config *Config) *Client {
	if events == nil {
		events = &EventHandler{}
	}
	if config == nil {
		config = defaultConfig()
	}
	return &Client{url: url, creds: creds, events: events, config: config}
}

func (c *Client) timeout() time.Duration {
	return time.Duration(c.config.TimeoutMilliseconds) * time.Millisecond
}

// emit queues an event for Java. The events run in order on a goroutine of their own, so that a
// handler may call the client while replies are read.
func (c *Client) emit(f func(env *C.JNIEnv)) {
	c.mu.Lock()
	defer c.mu.Unlock()
	c.pending = append(c.pending, f)
	if !c.running {
		c.running = true
		go c.drain()
	}
}

func (c *Client) drain() {
	for {
		c.mu.Lock()
		if len(c.pending) == 0 {
			c.running = false
			c.mu.Unlock()
			return
		}
		f := c.pending[0]
		c.pending = c.pending[1:]
		c.mu.Unlock()
		withEnv(f)
	}
}

// fire queues a call of a void handler; a Java exception from it is cleared.
func (c *Client) fire(h C.jobject, method string, args ...interface{}) {
	if h != 0 {
		c.emit(func(env *C.JNIEnv) { call(env, h, method, "", args...) })
	}
}

func (c *Client) fail(err error) {
	c.fire(c.events.Error, "onError", c, &ErrorContext{err.Error()})
}

func (c *Client) connect() error {
	c.mu.Lock()
	if c.status == connecting || c.status == connected {
		c.mu.Unlock()
		return errValue("ClientStatus")
	}
	c.status = connecting
	c.mu.Unlock()
	dialer := websocket.Dialer{HandshakeTimeout: c.timeout()}
	ws, _, err := dialer.Dial(c.url, nil)
	if err != nil {
		c.mu.Lock()
		c.status = disconnected
		c.mu.Unlock()
		if e, ok := err.(net.Error); ok && e.Timeout() {
			return errValue("Timeout")
		}
		return err
	}
	c.mu.Lock()
	c.ws, c.waiters, c.subs = ws, map[string]chan reply{}, map[string]*Sub{}
	c.mu.Unlock()
	go c.read(ws)
	creds := c.creds
	if creds == nil {
		creds = &Credentials{}
	}
	if err = c.authorize("connect", creds, ws); err != nil {
		c.shut(ws, disconnected, false)
		return err
	}
	c.fire(c.events.Connect, "onConnect", c, &ConnectContext{})
	return nil
}

// authorize sends connect or refresh with creds, and with a lifetime in the reply plans the
// refresh at half of it.
func (c *Client) authorize(method string, creds *Credentials, ws *websocket.Conn) error {
	body, err := c.send(method, creds)
	var r struct {
		Client  string
		Expires bool
		TTL     int
	}
	if err != nil {
		return err
	}
	json.Unmarshal(body, &r)
	c.mu.Lock()
	c.id, c.status = r.Client, connected
	c.mu.Unlock()
	if r.Expires {
		time.AfterFunc(time.Duration(r.TTL)*time.Second/2, func() { withEnv(func(env *C.JNIEnv) { c.refresh(env, ws) }) })
	}
	return nil
}

// refresh asks onRefresh for credentials and sends them; a failure reaches onError.
func (c *Client) refresh(env *C.JNIEnv, ws *websocket.Conn) {
	c.mu.Lock()
	current := c.ws == ws
	c.mu.Unlock()
	if !current {
		return
	}
	err := errors.New("no refresh handler")
	if h := c.events.Refresh; h != 0 {
		var creds interface{}
		if creds, err = call(env, h, "onRefresh", "Credentials", c); err == nil {
			if c.creds, _ = creds.(*Credentials); c.creds == nil {
				err = errors.New("no credentials")
			} else {
				err = c.authorize("refresh", c.creds, ws)
			}
		}
	}
	if err != nil {
		c.fail(err)
	}
}

// read hands replies to their waiters and pushes to the subscriptions, until the connection ends.
func (c *Client) read(ws *websocket.Conn) {
	for {
		_, frame, err := ws.ReadMessage()
		if err != nil {
			c.shut(ws, disconnected, true)
			return
		}
		var r reply
		if json.Unmarshal(frame, &r) != nil {
			c.fail(errValue("InvalidMessage"))
			continue
		}
		var push struct{ Channel string }
		json.Unmarshal(r.Body, &push)
		c.mu.Lock()
		w, sub := c.waiters[r.UID], c.subs[push.Channel]
		delete(c.waiters, r.UID)
		c.mu.Unlock()
		if r.UID != "" {
			if w != nil {
				w <- r
			}
		} else if sub != nil {
			sub.push(r)
		}
	}
}

func (s *Sub) push(r reply) {
	var b struct{ Data *ClientInfo }
	switch r.Method {
	case "message":
		m := &Message{}
		json.Unmarshal(r.Body, m)
		s.client.fire(s.events.Message, "onMessage", s, m)
	case "join":
		json.Unmarshal(r.Body, &b)
		s.client.fire(s.events.Join, "onJoin", s, b.Data)
	case "leave":
		json.Unmarshal(r.Body, &b)
		s.client.fire(s.events.Leave, "onLeave", s, b.Data)
	}
}

// shut ends the connection ws, if it is still the client's: calls waiting for replies fail, the
// subscriptions end, and with event onDisconnect is called.
func (c *Client) shut(ws *websocket.Conn, status int, event bool) {
	c.mu.Lock()
	if c.ws != ws {
		c.mu.Unlock()
		return
	}
	for _, w := range c.waiters {
		close(w)
	}
	for _, s := range c.subs {
		s.subscribed = false
	}
	c.ws, c.waiters, c.subs, c.status = nil, nil, nil, status
	c.mu.Unlock()
	ws.Close()
	if event {
		c.fire(c.events.Disconnect, "onDisconnect", c, &DisconnectContext{})
	}
}

func (c *Client) disconnect(status int) {
	c.mu.Lock()
	ws := c.ws
	c.status = status
	c.mu.Unlock()
	if ws != nil {
		c.shut(ws, status, true)
	}
}

// send sends a command and waits for its reply's body.
func (c *Client) send(method string, params interface{}) (json.RawMessage, error) {
	c.mu.Lock()
	ws := c.ws
	if ws == nil {
		c.mu.Unlock()
		return nil, errValue("ClientDisconnected")
	}
	c.uid++
	uid, w := strconv.Itoa(c.uid), make(chan reply, 1)
	c.waiters[uid] = w
	c.mu.Unlock()
	c.wmu.Lock()
	err := ws.WriteJSON(map[string]interface{}{"uid": uid, "method": method, "params": params})
	c.wmu.Unlock()
	if err != nil {
		return nil, err
	}
	select {
	case r, ok := <-w:
		if !ok {
			return nil, errValue("WaiterClosed")
		}
		if r.Error != "" {
			return nil, errors.New(r.Error)
		}
		return r.Body, nil
	case <-time.After(c.timeout()):
		c.mu.Lock()
		delete(c.waiters, uid)
		c.mu.Unlock()
		return nil, errValue("Timeout")
	}
}

func (c *Client) subscribe(env *C.JNIEnv, channel string, events *SubEventHandler) (*Sub, error) {
	if events == nil {
		events = &SubEventHandler{}
	}
	s := &Sub{client: c, channel: channel, events: events}
	c.mu.Lock()
	id, ok := c.id, c.status == connected
	if ok && c.subs[channel] == nil {
		c.subs[channel] = s // before the reply, so that the pushes after it find s
	}
	c.mu.Unlock()
	if !ok {
		return nil, errValue("ClientDisconnected")
	}
	params := map[string]string{"channel": channel}
	var err error
	if prefix := c.config.PrivateChannelPrefix; prefix != "" && strings.HasPrefix(channel, prefix) {
		err = errors.New("no private subscription handler")
		if h := c.events.PrivateSub; h != 0 {
			var sign interface{}
			if sign, err = call(env, h, "onPrivateSub", "PrivateSign", c, &PrivateRequest{id, channel}); err == nil {
				ps, _ := sign.(*PrivateSign)
				if ps == nil {
					ps = &PrivateSign{}
				}
				params["client"], params["info"], params["sign"] = id, ps.Info, ps.Sign
			}
		}
	}
	if err == nil {
		_, err = c.send("subscribe", params)
	}
	c.mu.Lock()
	if err == nil {
		s.subscribed = true
	} else if c.subs != nil && c.subs[channel] == s {
		delete(c.subs, channel)
	}
	c.mu.Unlock()
	if err != nil {
		c.fire(events.SubscribeError, "onSubscribeError", s, &SubscribeErrorContext{err.Error()})
	} else {
		c.fire(events.SubscribeSuccess, "onSubscribeSuccess", s, &SubscribeSuccessContext{})
	}
	return s, nil
}

// send sends a command on the sub's channel, which must be subscribed.
func (s *Sub) send(method string, params map[string]interface{}, result interface{}) error {
	c := s.client
	if c == nil {
		return errValue("ClientDisconnected")
	}
	c.mu.Lock()
	ok := s.subscribed && c.status == connected
	c.mu.Unlock()
	if !ok {
		return errValue("ClientDisconnected")
	}
	params["channel"] = s.channel
	body, err := c.send(method, params)
	if err == nil && result != nil {
		err = json.Unmarshal(body, result)
	}
	return err
}

func (s *Sub) publish(data []byte) error {
	if !json.Valid(data) {
		return errors.New("data is not valid JSON")
	}
	return s.send("publish", map[string]interface{}{"data": json.RawMessage(data)}, nil)
}

func (s *Sub) history() (*HistoryData, error) {
	var r struct{ Data []*Message }
	err := s.send("history", map[string]interface{}{}, &r)
	return &HistoryData{r.Data}, err
}

func (s *Sub) presence() (*PresenceData, error) {
	var r struct{ Data map[string]*ClientInfo }
	err := s.send("presence", map[string]interface{}{}, &r)
	p := &PresenceData{}
	for _, info := range r.Data {
		p.Clients = append(p.Clients, info)
	}
	sort.Slice(p.Clients, func(i, j int) bool { return p.Clients[i].Client < p.Clients[j].Client })
	return p, err
}

func (s *Sub) unsubscribe() error {
	if err := s.send("unsubscribe", map[string]interface{}{}, nil); err != nil {
		return err
	}
	c := s.client
	c.mu.Lock()
	s.subscribed = false
	if c.subs != nil && c.subs[s.channel] == s {
		delete(c.subs, s.channel)
	}
	c.mu.Unlock()
	c.fire(s.events.Unsubscribe, "onUnsubscribe", s, &UnsubscribeContext{})
	return nil
}

func client(env *C.JNIEnv, o C.jobject) *Client { return self(env, o).(*Client) }

func sub(env *C.JNIEnv, o C.jobject) *Sub { return self(env, o).(*Sub) }

//export Java_centrifuge_Client__1_1New
func Java_centrifuge_Client__1_1New(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, newClient("", nil, nil, nil))
}

//export Java_centrifuge_Client_clientID
func Java_centrifuge_Client_clientID(env *C.JNIEnv, o C.jobject) C.jstring {
	c := client(env, o)
	c.mu.Lock()
	defer c.mu.Unlock()
	return jstr(env, c.id)
}

//export Java_centrifuge_Client_close
func Java_centrifuge_Client_close(env *C.JNIEnv, o C.jobject) {
	client(env, o).disconnect(closed)
}

//export Java_centrifuge_Client_disconnect
func Java_centrifuge_Client_disconnect(env *C.JNIEnv, o C.jobject) {
	client(env, o).disconnect(disconnected)
}

//export Java_centrifuge_Client_connect
func Java_centrifuge_Client_connect(env *C.JNIEnv, o C.jobject) {
	if err := client(env, o).connect(); err != nil {
		throw(env, err)
	}
}

//export Java_centrifuge_Client_connected
func Java_centrifuge_Client_connected(env *C.JNIEnv, o C.jobject) C.jboolean {
	c := client(env, o)
	c.mu.Lock()
	defer c.mu.Unlock()
	return jbool(c.status == connected)
}

//export Java_centrifuge_Client_subscribe
func Java_centrifuge_Client_subscribe(env *C.JNIEnv, o C.jobject, channel C.jstring, events C.jobject) C.jobject {
	h, _ := self(env, events).(*SubEventHandler)
	s, err := client(env, o).subscribe(env, gostr(env, channel), h)
	if err != nil {
		throw(env, err)
	}
	return wrap(env, s)
}

//export Java_centrifuge_Client_subscribed
func Java_centrifuge_Client_subscribed(env *C.JNIEnv, o C.jobject, channel C.jstring) C.jboolean {
	c := client(env, o)
	c.mu.Lock()
	defer c.mu.Unlock()
	s := c.subs[gostr(env, channel)]
	return jbool(s != nil && s.subscribed)
}

//export Java_centrifuge_Sub__1_1New
func Java_centrifuge_Sub__1_1New(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &Sub{})
}

//export Java_centrifuge_Sub_channel
func Java_centrifuge_Sub_channel(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, sub(env, o).channel)
}

//export Java_centrifuge_Sub_publish
func Java_centrifuge_Sub_publish(env *C.JNIEnv, o C.jobject, data C.jbyteArray) {
	if err := sub(env, o).publish(gobytes(env, data)); err != nil {
		throw(env, err)
	}
}

//export Java_centrifuge_Sub_history
func Java_centrifuge_Sub_history(env *C.JNIEnv, o C.jobject) C.jobject {
	h, err := sub(env, o).history()
	if err != nil {
		throw(env, err)
		return 0
	}
	return wrap(env, h)
}

//export Java_centrifuge_Sub_presence
func Java_centrifuge_Sub_presence(env *C.JNIEnv, o C.jobject) C.jobject {
	p, err := sub(env, o).presence()
	if err != nil {
		throw(env, err)
		return 0
	}
	return wrap(env, p)
}

//export Java_centrifuge_Sub_unsubscribe
func Java_centrifuge_Sub_unsubscribe(env *C.JNIEnv, o C.jobject) {
	if err := sub(env, o).unsubscribe(); err != nil {
		throw(env, err)
	}
}
