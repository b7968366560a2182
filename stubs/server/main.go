// Stand-in for the real-time messaging server that the package's native client talks to, which cannot
// be had here. It speaks the protocol of shared DESIGN section 3: one JSON command, reply or push per
// WebSocket text frame at /connection/websocket.
package main

import (
	"crypto/hmac"
	"crypto/sha256"
	"encoding/hex"
	"encoding/json"
	"flag"
	"log"
	"net/http"
	"strconv"
	"strings"
	"sync"
	"time"

	"github.com/gorilla/websocket"
)

var (
	addr     = flag.String("addr", "127.0.0.1:8000", "address to listen on")
	secret   = flag.String("secret", "secret", "secret for tokens and signs")
	lifetime = flag.Int("lifetime", 0, "seconds a connection lives unless refreshed; 0: no limit")
	keep     = flag.Int("history", 10, "messages a channel keeps in its history")
)

type ClientInfo struct {
	User        string `json:"user"`
	Client      string `json:"client"`
	DefaultInfo string `json:"default_info"`
	ChannelInfo string `json:"channel_info"`
}

type Message struct {
	UID     string          `json:"uid"`
	Channel string          `json:"channel"`
	Data    json.RawMessage `json:"data"`
	Client  string          `json:"client"`
	Info    ClientInfo      `json:"info"`
}

type params struct {
	User, Timestamp, Info, Token string
	Channel, Client, Sign        string
	Data                         json.RawMessage
}

type command struct {
	UID    string `json:"uid"`
	Method string `json:"method"`
	Params params `json:"params"`
}

type conn struct {
	ws       *websocket.Conn
	wmu      sync.Mutex
	id, user string
	info     string
	expiry   *time.Timer
	channels map[string]ClientInfo // guarded by mu
}

var (
	mu      sync.Mutex
	subs    = map[string]map[*conn]bool{}
	history = map[string][]Message{}
	counter int
)

func sign(parts ...string) string {
	m := hmac.New(sha256.New, []byte(*secret))
	m.Write([]byte(strings.Join(parts, "")))
	return hex.EncodeToString(m.Sum(nil))
}

func next() string {
	counter++
	return strconv.Itoa(counter)
}

func (c *conn) send(v interface{}) {
	c.wmu.Lock()
	defer c.wmu.Unlock()
	c.ws.WriteJSON(v)
}

// push sends a push to each of the connections.
func push(to []*conn, method string, body interface{}) {
	for _, c := range to {
		c.send(map[string]interface{}{"method": method, "body": body})
	}
}

// members lists the channel's subscribers but skip; mu must be held.
func members(channel string, skip *conn) []*conn {
	var list []*conn
	for c := range subs[channel] {
		if c != skip {
			list = append(list, c)
		}
	}
	return list
}

// leave drops the connection's subscription and pushes leave to the others; mu must not be held.
func (c *conn) leave(channel string) {
	mu.Lock()
	info, ok := c.channels[channel]
	delete(c.channels, channel)
	delete(subs[channel], c)
	others := members(channel, c)
	mu.Unlock()
	if ok {
		push(others, "leave", map[string]interface{}{"channel": channel, "data": info})
	}
}

// handle carries out a command; after, if not nil, runs once the reply is sent.
func (c *conn) handle(cmd command) (body map[string]interface{}, after func(), err string) {
	p := cmd.Params
	switch cmd.Method {
	case "connect", "refresh":
		if p.Token != sign(p.User, p.Timestamp, p.Info) {
			return nil, nil, "invalid token"
		}
		mu.Lock()
		if cmd.Method == "connect" {
			c.id = "c" + next()
		}
		c.user, c.info = p.User, p.Info
		mu.Unlock()
		body = map[string]interface{}{"client": c.id, "expires": *lifetime > 0, "ttl": *lifetime}
		if *lifetime > 0 {
			if c.expiry != nil {
				c.expiry.Stop()
			}
			c.expiry = time.AfterFunc(time.Duration(*lifetime)*time.Second, func() { c.ws.Close() })
		}
		return body, nil, ""
	case "subscribe":
		info := ClientInfo{User: c.user, Client: c.id, DefaultInfo: c.info}
		if strings.HasPrefix(p.Channel, "$") {
			if p.Sign != sign(p.Client, p.Channel, p.Info) {
				return nil, nil, "permission denied"
			}
			info.ChannelInfo = p.Info
		}
		mu.Lock()
		defer mu.Unlock()
		if _, ok := c.channels[p.Channel]; ok {
			return nil, nil, "already subscribed"
		}
		c.channels[p.Channel] = info
		if subs[p.Channel] == nil {
			subs[p.Channel] = map[*conn]bool{}
		}
		subs[p.Channel][c] = true
		all := members(p.Channel, nil)
		return map[string]interface{}{"channel": p.Channel}, func() { push(all, "join", map[string]interface{}{"channel": p.Channel, "data": info}) }, ""
	case "unsubscribe":
		return map[string]interface{}{"channel": p.Channel}, func() { c.leave(p.Channel) }, ""
	case "publish":
		mu.Lock()
		defer mu.Unlock()
		info, ok := c.channels[p.Channel]
		if !ok {
			return nil, nil, "permission denied"
		}
		msg := Message{UID: next(), Channel: p.Channel, Data: p.Data, Client: c.id, Info: info}
		h := append([]Message{msg}, history[p.Channel]...)
		if len(h) > *keep {
			h = h[:*keep]
		}
		history[p.Channel] = h
		all := members(p.Channel, nil)
		return map[string]interface{}{"channel": p.Channel}, func() { push(all, "message", msg) }, ""
	case "presence":
		mu.Lock()
		defer mu.Unlock()
		data := map[string]ClientInfo{}
		for s := range subs[p.Channel] {
			data[s.id] = s.channels[p.Channel]
		}
		return map[string]interface{}{"channel": p.Channel, "data": data}, nil, ""
	case "history":
		mu.Lock()
		defer mu.Unlock()
		data := append([]Message{}, history[p.Channel]...)
		return map[string]interface{}{"channel": p.Channel, "data": data}, nil, ""
	}
	return nil, nil, "bad request"
}

var upgrader = websocket.Upgrader{CheckOrigin: func(*http.Request) bool { return true }}

func serve(w http.ResponseWriter, r *http.Request) {
	ws, err := upgrader.Upgrade(w, r, nil)
	if err != nil {
		return
	}
	c := &conn{ws: ws, channels: map[string]ClientInfo{}}
	defer func() {
		ws.Close()
		mu.Lock()
		var held []string
		for ch := range c.channels {
			held = append(held, ch)
		}
		mu.Unlock()
		for _, ch := range held {
			c.leave(ch)
		}
	}()
	for {
		_, frame, err := ws.ReadMessage()
		if err != nil {
			return
		}
		var cmd command
		body, after, failure := map[string]interface{}(nil), func() {}, "bad request"
		if json.Unmarshal(frame, &cmd) == nil {
			body, after, failure = c.handle(cmd)
		}
		reply := map[string]interface{}{"uid": cmd.UID, "method": cmd.Method}
		if failure != "" {
			reply["error"] = failure
		} else {
			reply["body"] = body
		}
		c.send(reply)
		if after != nil {
			after()
		}
	}
}

func main() {
	flag.Parse()
	http.HandleFunc("/connection/websocket", serve)
	log.Fatal(http.ListenAndServe(*addr, nil))
}
