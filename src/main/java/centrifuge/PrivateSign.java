/*
 * Java proxy for a native object holding two string fields, sign and info, each read and written
 * through native calls. Equality, hash code and string form all read the current native values on
 * every call, so they follow any later setter.
 */
package centrifuge;

import go.Seq;

public final class PrivateSign implements Seq.Proxy {
	static {
		// Make sure the native library is loaded before any native call.
		Centrifuge.touch();
	}
	
	private final Seq.Ref ref;

	/**
	 * Raises the Go-side reference count before returning the number, so the native object stays
	 * alive while the receiver holds it.
	 */
	@Override
	public final int incRefnum() {
		int refnum = ref.refnum;
		Seq.incGoRef(refnum);
		return refnum;
	}

	PrivateSign(Seq.Ref ref) { this.ref = ref; }

	private static native Seq.Ref __New();
	/**
	 * Allocates a fresh native object, while the package constructor above wraps an existing
	 * reference.
	 */
	public PrivateSign() { this.ref = __New(); }

	public final native String getSign();
	public final native void setSign(String v);

	public final native String getInfo();
	public final native void setInfo(String v);

	/**
	 * Compares field values, not identity; two null signs or two null infos count as equal.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof PrivateSign)) {
			return false;
		}
		PrivateSign that = (PrivateSign)o;
		String thisSign = this.getSign();
		String thatSign = that.getSign();
		if (thisSign == null) {
			if (thatSign != null) {
				return false;
			}
		} else if (!thisSign.equals(thatSign)) {
			return false;
		}
		String thisInfo = this.getInfo();
		String thatInfo = that.getInfo();
		if (thisInfo == null) {
			if (thatInfo != null) {
				return false;
			}
		} else if (!thisInfo.equals(thatInfo)) {
			return false;
		}
		return true;
	}

	/**
	 * Values are read live, so changing a field after storing this in a hash set changes its hash.
	 */
	@Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[] {getSign(), getInfo()});
	}

    /**
     * Leaves a trailing comma, e.g. "PrivateSign{Sign:a,Info:b,}"; null fields print as "null".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PrivateSign").append("{");
        b.append("Sign:").append(getSign()).append(",");
        b.append("Info:").append(getInfo()).append(",");
        return b.append("}").toString();
    }

}
