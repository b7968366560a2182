// Stand-in for the package's native library libgojni.so, which cannot be had here: the JNI side of
// every native method of the package (but the never-constructed proxies in Centrifuge), with a client
// that speaks the protocol of the server stand-in in stubs/server. This file holds the JNI groundwork,
// the factories, the value types and the error values; client.go holds Client and Sub.
package main

/*
#include <jni.h>
#include <stdlib.h>

static JavaVM *vm;

static void keepVM(JNIEnv *e) { (*e)->GetJavaVM(e, &vm); }
static JNIEnv *attach(int *attached) {
	JNIEnv *e;
	*attached = 0;
	if ((*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_6) == JNI_OK) return e;
	(*vm)->AttachCurrentThread(vm, (void **)&e, NULL);
	*attached = 1;
	return e;
}
static void detach(void) { (*vm)->DetachCurrentThread(vm); }
static void pushFrame(JNIEnv *e) { (*e)->PushLocalFrame(e, 32); }
static void popFrame(JNIEnv *e) { (*e)->PopLocalFrame(e, NULL); }
static jclass findClass(JNIEnv *e, const char *n) { return (*e)->NewGlobalRef(e, (*e)->FindClass(e, n)); }
static jobject global(JNIEnv *e, jobject o) { return o ? (*e)->NewGlobalRef(e, o) : NULL; }
static jmethodID method(JNIEnv *e, jclass c, const char *n, const char *s) { return (*e)->GetMethodID(e, c, n, s); }
static jclass classOf(JNIEnv *e, jobject o) { return (*e)->GetObjectClass(e, o); }
static jobject newObject(JNIEnv *e, jclass c, jmethodID m, jvalue *a) { return (*e)->NewObjectA(e, c, m, a); }
static jobject callObject(JNIEnv *e, jobject o, jmethodID m, jvalue *a) { return (*e)->CallObjectMethodA(e, o, m, a); }
static void callVoid(JNIEnv *e, jobject o, jmethodID m, jvalue *a) { (*e)->CallVoidMethodA(e, o, m, a); }
static jint callInt(JNIEnv *e, jobject o, jmethodID m) { return (*e)->CallIntMethodA(e, o, m, NULL); }
static jthrowable takeException(JNIEnv *e) {
	jthrowable t = (*e)->ExceptionOccurred(e);
	if (t) (*e)->ExceptionClear(e);
	return t;
}
static void throwNew(JNIEnv *e, jclass c, const char *m) { (*e)->ThrowNew(e, c, m); }
static jstring newString(JNIEnv *e, const jchar *s, jsize n) { return (*e)->NewString(e, s, n); }
static jsize stringLength(JNIEnv *e, jstring s) { return (*e)->GetStringLength(e, s); }
static void stringRegion(JNIEnv *e, jstring s, jsize n, jchar *b) { (*e)->GetStringRegion(e, s, 0, n, b); }
static jsize arrayLength(JNIEnv *e, jarray a) { return (*e)->GetArrayLength(e, a); }
static void byteRegion(JNIEnv *e, jbyteArray a, jsize n, jbyte *b) { (*e)->GetByteArrayRegion(e, a, 0, n, b); }
*/
import "C"

import (
	"encoding/json"
	"errors"
	"reflect"
	"runtime"
	"strconv"
	"sync"
	"time"
	"unicode/utf16"
	"unsafe"
)

func main() {}

type class struct {
	c    C.jclass
	ctor C.jmethodID
}

var (
	classes               = map[string]class{}
	incRefnum, getMessage C.jmethodID
	objectsMu             sync.Mutex
	objects               = map[C.jint]interface{}{}
	refnums               = map[interface{}]C.jint{}
	wrapped               = []string{"Client", "Sub", "Message", "ClientInfo", "Config", "Credentials", "EventHandler", "SubEventHandler", "HistoryData", "PresenceData", "PrivateRequest", "PrivateSign", "ConnectContext", "DisconnectContext", "ErrorContext", "SubscribeErrorContext", "SubscribeSuccessContext", "UnsubscribeContext"}
)

func cstr(s string) *C.char { return C.CString(s) }

// find caches a global ref to a class and its constructor of signature sig: on a thread the library
// started, FindClass sees no application classes.
func find(env *C.JNIEnv, name, sig string) {
	n, s, i := cstr(name), cstr(sig), cstr("<init>")
	defer C.free(unsafe.Pointer(n))
	defer C.free(unsafe.Pointer(s))
	defer C.free(unsafe.Pointer(i))
	c := C.findClass(env, n)
	classes[name] = class{c: c}
	if sig != "" {
		classes[name] = class{c, C.method(env, c, i, s)}
	}
}

func methodOf(env *C.JNIEnv, c C.jclass, name, sig string) C.jmethodID {
	n, s := cstr(name), cstr(sig)
	defer C.free(unsafe.Pointer(n))
	defer C.free(unsafe.Pointer(s))
	return C.method(env, c, n, s)
}

//export Java_centrifuge_Centrifuge__1init
func Java_centrifuge_Centrifuge__1init(env *C.JNIEnv, _ C.jclass) {
	C.keepVM(env)
	find(env, "go/Seq$Ref", "(I)V")
	find(env, "java/lang/Exception", "(Ljava/lang/String;)V")
	for _, name := range wrapped {
		find(env, "centrifuge/"+name, "(Lgo/Seq$Ref;)V")
	}
	find(env, "go/Seq$Proxy", "")
	incRefnum = methodOf(env, classes["go/Seq$Proxy"].c, "incRefnum", "()I")
	getMessage = methodOf(env, classes["java/lang/Exception"].c, "getMessage", "()Ljava/lang/String;")
}

// withEnv runs f with the JNIEnv of this OS thread, attaching the thread to the JVM for the call
// when it is not attached yet.
func withEnv(f func(env *C.JNIEnv)) {
	runtime.LockOSThread()
	defer runtime.UnlockOSThread()
	var attached C.int
	env := C.attach(&attached)
	if attached != 0 {
		defer C.detach()
	}
	C.pushFrame(env)
	defer C.popFrame(env)
	f(env)
}

// refnum numbers a Go object for Java; the library keeps it for the life of the process.
func refnum(o interface{}) C.jint {
	objectsMu.Lock()
	defer objectsMu.Unlock()
	if n, ok := refnums[o]; ok {
		return n
	}
	n := C.jint(len(objects) + 1)
	objects[n], refnums[o] = o, n
	return n
}

func newObject(env *C.JNIEnv, name string, arg C.jvalue) C.jobject {
	return C.newObject(env, classes[name].c, classes[name].ctor, &arg)
}

func jvalue(o C.jobject) (v C.jvalue) {
	*(*C.jobject)(unsafe.Pointer(&v)) = o
	return v
}

// newRef makes the Seq.Ref of a Go object.
func newRef(env *C.JNIEnv, o interface{}) C.jobject {
	var v C.jvalue
	*(*C.jint)(unsafe.Pointer(&v)) = refnum(o)
	return newObject(env, "go/Seq$Ref", v)
}

// wrap hands a Go object (a pointer to a type named as its Java class) to Java; nil gives null.
func wrap(env *C.JNIEnv, o interface{}) C.jobject {
	if o == nil || reflect.ValueOf(o).IsNil() {
		return 0
	}
	return newObject(env, "centrifuge/"+reflect.TypeOf(o).Elem().Name(), jvalue(newRef(env, o)))
}

// self finds the Go object of a wrapper that Java hands back; null gives nil.
func self(env *C.JNIEnv, o C.jobject) interface{} {
	if o == 0 {
		return nil
	}
	n := C.callInt(env, o, incRefnum)
	objectsMu.Lock()
	defer objectsMu.Unlock()
	return objects[n]
}

func jstr(env *C.JNIEnv, s string) C.jstring {
	u := append(utf16.Encode([]rune(s)), 0)
	return C.newString(env, (*C.jchar)(&u[0]), C.jsize(len(u)-1))
}

func gostr(env *C.JNIEnv, s C.jstring) string {
	if s == 0 {
		return ""
	}
	u := make([]uint16, C.stringLength(env, s)+1)
	C.stringRegion(env, s, C.jsize(len(u)-1), (*C.jchar)(&u[0]))
	return string(utf16.Decode(u[:len(u)-1]))
}

func gobytes(env *C.JNIEnv, a C.jbyteArray) []byte {
	if a == 0 {
		return nil
	}
	b := make([]byte, C.arrayLength(env, C.jarray(a))+1)
	C.byteRegion(env, a, C.jsize(len(b)-1), (*C.jbyte)(unsafe.Pointer(&b[0])))
	return b[:len(b)-1]
}

func jbool(b bool) C.jboolean {
	if b {
		return C.JNI_TRUE
	}
	return C.JNI_FALSE
}

// throw raises a Go error in Java as java.lang.Exception with the error's text.
func throw(env *C.JNIEnv, err error) {
	m := cstr(err.Error())
	defer C.free(unsafe.Pointer(m))
	C.throwNew(env, classes["java/lang/Exception"].c, m)
}

// message is the text of a Java exception, "" for null.
func message(env *C.JNIEnv, e C.jobject) string {
	if e == 0 {
		return ""
	}
	return gostr(env, C.jstring(C.callObject(env, e, getMessage, nil)))
}

// call invokes method of the Java handler h with args, each a Go object handed over as its wrapper;
// ret names the Java class of the result, "" for void. A Java exception comes back as the error.
func call(env *C.JNIEnv, h C.jobject, method, ret string, args ...interface{}) (interface{}, error) {
	sig, vals := "(", make([]C.jvalue, len(args)+1)
	for i, a := range args {
		sig += "Lcentrifuge/" + reflect.TypeOf(a).Elem().Name() + ";"
		vals[i] = jvalue(wrap(env, a))
	}
	var r C.jobject
	if ret == "" {
		C.callVoid(env, h, methodOf(env, C.classOf(env, h), method, sig+")V"), &vals[0])
	} else {
		r = C.callObject(env, h, methodOf(env, C.classOf(env, h), method, sig+")Lcentrifuge/"+ret+";"), &vals[0])
	}
	if t := C.takeException(env); t != 0 {
		return nil, errors.New(message(env, C.jobject(t)))
	}
	return self(env, r), nil
}

// The error values: each holds the text of the error the client raises.
var (
	errsMu sync.Mutex
	errs   = map[string]string{
		"BadPublishStatus":     "bad publish status",
		"BadSubscribeStatus":   "bad subscribe status",
		"BadUnsubscribeStatus": "bad unsubscribe status",
		"ClientDisconnected":   "client disconnected",
		"ClientExpired":        "client expired",
		"ClientStatus":         "wrong client status",
		"DuplicateWaiter":      "duplicate waiter",
		"InvalidMessage":       "invalid message",
		"ReconnectFailed":      "reconnect failed",
		"Timeout":              "timeout",
		"WaiterClosed":         "waiter closed",
	}
)

// errValue is the current value of an error.
func errValue(name string) error {
	errsMu.Lock()
	defer errsMu.Unlock()
	return errors.New(errs[name])
}

func getErr(env *C.JNIEnv, name string) C.jthrowable {
	return C.jthrowable(newObject(env, "java/lang/Exception", jvalue(C.jobject(jstr(env, errValue(name).Error())))))
}

func setErr(env *C.JNIEnv, name string, e C.jthrowable) {
	m := message(env, C.jobject(e))
	errsMu.Lock()
	defer errsMu.Unlock()
	errs[name] = m
}

//export Java_centrifuge_Centrifuge_getErrBadPublishStatus
func Java_centrifuge_Centrifuge_getErrBadPublishStatus(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "BadPublishStatus")
}

//export Java_centrifuge_Centrifuge_setErrBadPublishStatus
func Java_centrifuge_Centrifuge_setErrBadPublishStatus(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "BadPublishStatus", e)
}

//export Java_centrifuge_Centrifuge_getErrBadSubscribeStatus
func Java_centrifuge_Centrifuge_getErrBadSubscribeStatus(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "BadSubscribeStatus")
}

//export Java_centrifuge_Centrifuge_setErrBadSubscribeStatus
func Java_centrifuge_Centrifuge_setErrBadSubscribeStatus(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "BadSubscribeStatus", e)
}

//export Java_centrifuge_Centrifuge_getErrBadUnsubscribeStatus
func Java_centrifuge_Centrifuge_getErrBadUnsubscribeStatus(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "BadUnsubscribeStatus")
}

//export Java_centrifuge_Centrifuge_setErrBadUnsubscribeStatus
func Java_centrifuge_Centrifuge_setErrBadUnsubscribeStatus(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "BadUnsubscribeStatus", e)
}

//export Java_centrifuge_Centrifuge_getErrClientDisconnected
func Java_centrifuge_Centrifuge_getErrClientDisconnected(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "ClientDisconnected")
}

//export Java_centrifuge_Centrifuge_setErrClientDisconnected
func Java_centrifuge_Centrifuge_setErrClientDisconnected(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "ClientDisconnected", e)
}

//export Java_centrifuge_Centrifuge_getErrClientExpired
func Java_centrifuge_Centrifuge_getErrClientExpired(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "ClientExpired")
}

//export Java_centrifuge_Centrifuge_setErrClientExpired
func Java_centrifuge_Centrifuge_setErrClientExpired(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "ClientExpired", e)
}

//export Java_centrifuge_Centrifuge_getErrClientStatus
func Java_centrifuge_Centrifuge_getErrClientStatus(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "ClientStatus")
}

//export Java_centrifuge_Centrifuge_setErrClientStatus
func Java_centrifuge_Centrifuge_setErrClientStatus(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "ClientStatus", e)
}

//export Java_centrifuge_Centrifuge_getErrDuplicateWaiter
func Java_centrifuge_Centrifuge_getErrDuplicateWaiter(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "DuplicateWaiter")
}

//export Java_centrifuge_Centrifuge_setErrDuplicateWaiter
func Java_centrifuge_Centrifuge_setErrDuplicateWaiter(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "DuplicateWaiter", e)
}

//export Java_centrifuge_Centrifuge_getErrInvalidMessage
func Java_centrifuge_Centrifuge_getErrInvalidMessage(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "InvalidMessage")
}

//export Java_centrifuge_Centrifuge_setErrInvalidMessage
func Java_centrifuge_Centrifuge_setErrInvalidMessage(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "InvalidMessage", e)
}

//export Java_centrifuge_Centrifuge_getErrReconnectFailed
func Java_centrifuge_Centrifuge_getErrReconnectFailed(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "ReconnectFailed")
}

//export Java_centrifuge_Centrifuge_setErrReconnectFailed
func Java_centrifuge_Centrifuge_setErrReconnectFailed(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "ReconnectFailed", e)
}

//export Java_centrifuge_Centrifuge_getErrTimeout
func Java_centrifuge_Centrifuge_getErrTimeout(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "Timeout")
}

//export Java_centrifuge_Centrifuge_setErrTimeout
func Java_centrifuge_Centrifuge_setErrTimeout(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "Timeout", e)
}

//export Java_centrifuge_Centrifuge_getErrWaiterClosed
func Java_centrifuge_Centrifuge_getErrWaiterClosed(env *C.JNIEnv, _ C.jclass) C.jthrowable {
	return getErr(env, "WaiterClosed")
}

//export Java_centrifuge_Centrifuge_setErrWaiterClosed
func Java_centrifuge_Centrifuge_setErrWaiterClosed(env *C.JNIEnv, _ C.jclass, e C.jthrowable) {
	setErr(env, "WaiterClosed", e)
}

// The value types, named as their Java classes.

type Config struct {
	TimeoutMilliseconds  int64
	PrivateChannelPrefix string
}

type Credentials struct {
	User      string `json:"user"`
	Timestamp string `json:"timestamp"`
	Info      string `json:"info"`
	Token     string `json:"token"`
}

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
	Info    *ClientInfo     `json:"info"`
}

type PrivateRequest struct{ ClientID, Channel string }

type PrivateSign struct{ Sign, Info string }

type HistoryData struct{ Messages []*Message }

type PresenceData struct{ Clients []*ClientInfo }

// EventHandler and SubEventHandler keep global refs to the Java handlers.
type EventHandler struct{ Connect, Disconnect, Error, PrivateSub, Refresh C.jobject }

type SubEventHandler struct {
	Join, Leave, Message, SubscribeError, SubscribeSuccess, Unsubscribe C.jobject
}

type ConnectContext struct{}

type DisconnectContext struct{}

type ErrorContext struct{ Error string }

type SubscribeErrorContext struct{ Error string }

type SubscribeSuccessContext struct{}

type UnsubscribeContext struct{}

func defaultConfig() *Config {
	return &Config{5000, "$"} // Centrifuge.DefaultTimeoutMilliseconds and DefaultPrivateChannelPrefix
}

//export Java_centrifuge_Centrifuge_defaultConfig
func Java_centrifuge_Centrifuge_defaultConfig(env *C.JNIEnv, _ C.jclass) C.jobject {
	return wrap(env, defaultConfig())
}

func newCredentials(env *C.JNIEnv, user, timestamp, info, token C.jstring) *Credentials {
	return &Credentials{gostr(env, user), gostr(env, timestamp), gostr(env, info), gostr(env, token)}
}

//export Java_centrifuge_Centrifuge_newCredentials
func Java_centrifuge_Centrifuge_newCredentials(env *C.JNIEnv, _ C.jclass, user, timestamp, info, token C.jstring) C.jobject {
	return wrap(env, newCredentials(env, user, timestamp, info, token))
}

//export Java_centrifuge_Centrifuge_newEventHandler
func Java_centrifuge_Centrifuge_newEventHandler(env *C.JNIEnv, _ C.jclass) C.jobject {
	return wrap(env, &EventHandler{})
}

//export Java_centrifuge_Centrifuge_newSubEventHandler
func Java_centrifuge_Centrifuge_newSubEventHandler(env *C.JNIEnv, _ C.jclass) C.jobject {
	return wrap(env, &SubEventHandler{})
}

//export Java_centrifuge_Centrifuge_timestamp
func Java_centrifuge_Centrifuge_timestamp(env *C.JNIEnv, _ C.jclass) C.jstring {
	return jstr(env, strconv.FormatInt(time.Now().Unix(), 10))
}

//export Java_centrifuge_Centrifuge_new_1
func Java_centrifuge_Centrifuge_new_1(env *C.JNIEnv, _ C.jclass, url C.jstring, creds, events, config C.jobject) C.jobject {
	cr, _ := self(env, creds).(*Credentials)
	ev, _ := self(env, events).(*EventHandler)
	cf, _ := self(env, config).(*Config)
	return wrap(env, newClient(gostr(env, url), cr, ev, cf))
}

//export Java_centrifuge_Config__1_1New
func Java_centrifuge_Config__1_1New(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &Config{})
}

//export Java_centrifuge_Config_getTimeoutMilliseconds
func Java_centrifuge_Config_getTimeoutMilliseconds(env *C.JNIEnv, o C.jobject) C.jlong {
	return C.jlong(self(env, o).(*Config).TimeoutMilliseconds)
}

//export Java_centrifuge_Config_setTimeoutMilliseconds
func Java_centrifuge_Config_setTimeoutMilliseconds(env *C.JNIEnv, o C.jobject, v C.jlong) {
	self(env, o).(*Config).TimeoutMilliseconds = int64(v)
}

//export Java_centrifuge_Config_getPrivateChannelPrefix
func Java_centrifuge_Config_getPrivateChannelPrefix(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*Config).PrivateChannelPrefix)
}

//export Java_centrifuge_Config_setPrivateChannelPrefix
func Java_centrifuge_Config_setPrivateChannelPrefix(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*Config).PrivateChannelPrefix = gostr(env, v)
}

//export Java_centrifuge_Credentials__1_1NewCredentials
func Java_centrifuge_Credentials__1_1NewCredentials(env *C.JNIEnv, _ C.jclass, user, timestamp, info, token C.jstring) C.jobject {
	return newRef(env, newCredentials(env, user, timestamp, info, token))
}

//export Java_centrifuge_Credentials_getUser
func Java_centrifuge_Credentials_getUser(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*Credentials).User)
}

//export Java_centrifuge_Credentials_setUser
func Java_centrifuge_Credentials_setUser(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*Credentials).User = gostr(env, v)
}

//export Java_centrifuge_Credentials_getTimestamp
func Java_centrifuge_Credentials_getTimestamp(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*Credentials).Timestamp)
}

//export Java_centrifuge_Credentials_setTimestamp
func Java_centrifuge_Credentials_setTimestamp(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*Credentials).Timestamp = gostr(env, v)
}

//export Java_centrifuge_Credentials_getInfo
func Java_centrifuge_Credentials_getInfo(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*Credentials).Info)
}

//export Java_centrifuge_Credentials_setInfo
func Java_centrifuge_Credentials_setInfo(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*Credentials).Info = gostr(env, v)
}

//export Java_centrifuge_Credentials_getToken
func Java_centrifuge_Credentials_getToken(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*Credentials).Token)
}

//export Java_centrifuge_Credentials_setToken
func Java_centrifuge_Credentials_setToken(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*Credentials).Token = gostr(env, v)
}

//export Java_centrifuge_ClientInfo__1_1New
func Java_centrifuge_ClientInfo__1_1New(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &ClientInfo{})
}

//export Java_centrifuge_ClientInfo_getUser
func Java_centrifuge_ClientInfo_getUser(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*ClientInfo).User)
}

//export Java_centrifuge_ClientInfo_setUser
func Java_centrifuge_ClientInfo_setUser(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*ClientInfo).User = gostr(env, v)
}

//export Java_centrifuge_ClientInfo_getClient
func Java_centrifuge_ClientInfo_getClient(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*ClientInfo).Client)
}

//export Java_centrifuge_ClientInfo_setClient
func Java_centrifuge_ClientInfo_setClient(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*ClientInfo).Client = gostr(env, v)
}

//export Java_centrifuge_ClientInfo_getDefaultInfo
func Java_centrifuge_ClientInfo_getDefaultInfo(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*ClientInfo).DefaultInfo)
}

//export Java_centrifuge_ClientInfo_setDefaultInfo
func Java_centrifuge_ClientInfo_setDefaultInfo(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*ClientInfo).DefaultInfo = gostr(env, v)
}

//export Java_centrifuge_ClientInfo_getChannelInfo
func Java_centrifuge_ClientInfo_getChannelInfo(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*ClientInfo).ChannelInfo)
}

//export Java_centrifuge_ClientInfo_setChannelInfo
func Java_centrifuge_ClientInfo_setChannelInfo(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*ClientInfo).ChannelInfo = gostr(env, v)
}

//export Java_centrifuge_Message__1_1New
func Java_centrifuge_Message__1_1New(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &Message{})
}

//export Java_centrifuge_Message_getUID
func Java_centrifuge_Message_getUID(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*Message).UID)
}

//export Java_centrifuge_Message_setUID
func Java_centrifuge_Message_setUID(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*Message).UID = gostr(env, v)
}

//export Java_centrifuge_Message_getInfo
func Java_centrifuge_Message_getInfo(env *C.JNIEnv, o C.jobject) C.jobject {
	return wrap(env, self(env, o).(*Message).Info)
}

//export Java_centrifuge_Message_setInfo
func Java_centrifuge_Message_setInfo(env *C.JNIEnv, o C.jobject, v C.jobject) {
	self(env, o).(*Message).Info, _ = self(env, v).(*ClientInfo)
}

//export Java_centrifuge_Message_getChannel
func Java_centrifuge_Message_getChannel(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*Message).Channel)
}

//export Java_centrifuge_Message_setChannel
func Java_centrifuge_Message_setChannel(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*Message).Channel = gostr(env, v)
}

//export Java_centrifuge_Message_getData
func Java_centrifuge_Message_getData(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, string(self(env, o).(*Message).Data))
}

//export Java_centrifuge_Message_setData
func Java_centrifuge_Message_setData(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*Message).Data = json.RawMessage(gostr(env, v))
}

//export Java_centrifuge_Message_getClient
func Java_centrifuge_Message_getClient(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*Message).Client)
}

//export Java_centrifuge_Message_setClient
func Java_centrifuge_Message_setClient(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*Message).Client = gostr(env, v)
}

//export Java_centrifuge_PrivateRequest__1_1New
func Java_centrifuge_PrivateRequest__1_1New(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &PrivateRequest{})
}

//export Java_centrifuge_PrivateRequest_getClientID
func Java_centrifuge_PrivateRequest_getClientID(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*PrivateRequest).ClientID)
}

//export Java_centrifuge_PrivateRequest_setClientID
func Java_centrifuge_PrivateRequest_setClientID(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*PrivateRequest).ClientID = gostr(env, v)
}

//export Java_centrifuge_PrivateRequest_getChannel
func Java_centrifuge_PrivateRequest_getChannel(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*PrivateRequest).Channel)
}

//export Java_centrifuge_PrivateRequest_setChannel
func Java_centrifuge_PrivateRequest_setChannel(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*PrivateRequest).Channel = gostr(env, v)
}

//export Java_centrifuge_PrivateSign__1_1New
func Java_centrifuge_PrivateSign__1_1New(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &PrivateSign{})
}

//export Java_centrifuge_PrivateSign_getSign
func Java_centrifuge_PrivateSign_getSign(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*PrivateSign).Sign)
}

//export Java_centrifuge_PrivateSign_setSign
func Java_centrifuge_PrivateSign_setSign(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*PrivateSign).Sign = gostr(env, v)
}

//export Java_centrifuge_PrivateSign_getInfo
func Java_centrifuge_PrivateSign_getInfo(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*PrivateSign).Info)
}

//export Java_centrifuge_PrivateSign_setInfo
func Java_centrifuge_PrivateSign_setInfo(env *C.JNIEnv, o C.jobject, v C.jstring) {
	self(env, o).(*PrivateSign).Info = gostr(env, v)
}

//export Java_centrifuge_ErrorContext_getError
func Java_centrifuge_ErrorContext_getError(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*ErrorContext).Error)
}

//export Java_centrifuge_SubscribeErrorContext_getError
func Java_centrifuge_SubscribeErrorContext_getError(env *C.JNIEnv, o C.jobject) C.jstring {
	return jstr(env, self(env, o).(*SubscribeErrorContext).Error)
}

//export Java_centrifuge_HistoryData__1_1New
func Java_centrifuge_HistoryData__1_1New(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &HistoryData{})
}

//export Java_centrifuge_HistoryData_numMessages
func Java_centrifuge_HistoryData_numMessages(env *C.JNIEnv, o C.jobject) C.jlong {
	return C.jlong(len(self(env, o).(*HistoryData).Messages))
}

//export Java_centrifuge_HistoryData_messageAt
func Java_centrifuge_HistoryData_messageAt(env *C.JNIEnv, o C.jobject, i C.jlong) C.jobject {
	if m := self(env, o).(*HistoryData).Messages; i >= 0 && int(i) < len(m) {
		return wrap(env, m[i])
	}
	return 0
}

//export Java_centrifuge_PresenceData__1_1New
func Java_centrifuge_PresenceData__1_1New(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &PresenceData{})
}

//export Java_centrifuge_PresenceData_numClients
func Java_centrifuge_PresenceData_numClients(env *C.JNIEnv, o C.jobject) C.jlong {
	return C.jlong(len(self(env, o).(*PresenceData).Clients))
}

//export Java_centrifuge_PresenceData_clientAt
func Java_centrifuge_PresenceData_clientAt(env *C.JNIEnv, o C.jobject, i C.jlong) C.jobject {
	if c := self(env, o).(*PresenceData).Clients; i >= 0 && int(i) < len(c) {
		return wrap(env, c[i])
	}
	return 0
}

//export Java_centrifuge_EventHandler__1_1NewEventHandler
func Java_centrifuge_EventHandler__1_1NewEventHandler(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &EventHandler{})
}

//export Java_centrifuge_EventHandler_onConnect
func Java_centrifuge_EventHandler_onConnect(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*EventHandler).Connect = C.global(env, h)
}

//export Java_centrifuge_EventHandler_onDisconnect
func Java_centrifuge_EventHandler_onDisconnect(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*EventHandler).Disconnect = C.global(env, h)
}

//export Java_centrifuge_EventHandler_onError
func Java_centrifuge_EventHandler_onError(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*EventHandler).Error = C.global(env, h)
}

//export Java_centrifuge_EventHandler_onPrivateSub
func Java_centrifuge_EventHandler_onPrivateSub(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*EventHandler).PrivateSub = C.global(env, h)
}

//export Java_centrifuge_EventHandler_onRefresh
func Java_centrifuge_EventHandler_onRefresh(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*EventHandler).Refresh = C.global(env, h)
}

//export Java_centrifuge_SubEventHandler__1_1NewSubEventHandler
func Java_centrifuge_SubEventHandler__1_1NewSubEventHandler(env *C.JNIEnv, _ C.jclass) C.jobject {
	return newRef(env, &SubEventHandler{})
}

//export Java_centrifuge_SubEventHandler_onJoin
func Java_centrifuge_SubEventHandler_onJoin(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*SubEventHandler).Join = C.global(env, h)
}

//export Java_centrifuge_SubEventHandler_onLeave
func Java_centrifuge_SubEventHandler_onLeave(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*SubEventHandler).Leave = C.global(env, h)
}

//export Java_centrifuge_SubEventHandler_onMessage
func Java_centrifuge_SubEventHandler_onMessage(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*SubEventHandler).Message = C.global(env, h)
}

//export Java_centrifuge_SubEventHandler_onSubscribeError
func Java_centrifuge_SubEventHandler_onSubscribeError(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*SubEventHandler).SubscribeError = C.global(env, h)
}

//export Java_centrifuge_SubEventHandler_onSubscribeSuccess
func Java_centrifuge_SubEventHandler_onSubscribeSuccess(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*SubEventHandler).SubscribeSuccess = C.global(env, h)
}

//export Java_centrifuge_SubEventHandler_onUnsubscribe
func Java_centrifuge_SubEventHandler_onUnsubscribe(env *C.JNIEnv, o, h C.jobject) {
	self(env, o).(*SubEventHandler).Unsubscribe = C.global(env, h)
}
