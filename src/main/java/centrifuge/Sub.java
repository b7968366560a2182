/*
 * Java proxy for a native subscription handle; channel, history, presence, publish and unsubscribe
 * each go straight to a native call, and the throwing ones surface native errors as Exception.
 */
package centrifuge;

import go.Seq;

public final class Sub implements Seq.Proxy {
	static {
		// Make sure the native library is loaded before any native call.
		Centrifuge.touch();
	}
	
	private final Seq.Ref ref;

	@Override
	public final int incRefnum() {
		int refnum = ref.refnum;
		Seq.incGoRef(refnum);
		return refnum;
	}

	Sub(Seq.Ref ref) { this.ref = ref; }

	private static native Seq.Ref __New();
	public Sub() { this.ref = __New(); }

	public native String channel();

	public native HistoryData history() throws Exception;

	public native PresenceData presence() throws Exception;

	public native void publish(byte[] data) throws Exception;

	public native void unsubscribe() throws Exception;

	/**
	 * No fields are compared, so any two Sub instances are equal.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Sub)) {
			return false;
		}
		return true;
	}

	/**
	 * The array is empty, so every Sub hashes to the same value, 1.
	 */
	@Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {});
	}

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Sub").append("{");
        return b.append("}").toString();
    }

}
