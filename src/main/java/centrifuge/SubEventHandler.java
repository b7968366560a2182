/*
 * Java proxy for a native object that takes one callback per subscription event kind: join, leave,
 * message, subscribe error, subscribe success and unsubscribe. Each on method passes its Java
 * handler to the native side.
 */
package centrifuge;

import go.Seq;

public final class SubEventHandler implements Seq.Proxy {
	static {
		// Make sure the native library is loaded before any native call.
		Centrifuge.touch();
	}
	
	private final Seq.Ref ref;

	/**
	 * Raises the Go-side count so the native object outlives the handed-out number.
	 */
	@Override
	public final int incRefnum() {
		int refnum = ref.refnum;
		Seq.incGoRef(refnum);
		return refnum;
	}

	private static native Seq.Ref __NewSubEventHandler();
	public SubEventHandler() { this.ref = __NewSubEventHandler(); }

	SubEventHandler(Seq.Ref ref) { this.ref = ref; }

	public native void onJoin(JoinHandler handler);

	public native void onLeave(LeaveHandler handler);

	public native void onMessage(MessageHandler handler);

	public native void onSubscribeError(SubscribeErrorHandler handler);

	public native void onSubscribeSuccess(SubscribeSuccessHandler handler);

	public native void onUnsubscribe(UnsubscribeHandler handler);

	/**
	 * Carries no compared state, so every instance equals every other and hashes alike.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof SubEventHandler)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {});
	}

    /**
     * Always yields "SubEventHandler{}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SubEventHandler").append("{");
        return b.append("}").toString();
    }

}
