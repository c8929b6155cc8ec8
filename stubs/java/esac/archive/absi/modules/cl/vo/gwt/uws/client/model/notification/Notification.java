// Stand-in for the maker's client library class: a system warning notification, ordered and equal by id.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification;

public class Notification implements Comparable<Notification> {

	private final String id;

	private final String message;

	public Notification(String id, String message) {
		this.id = id;
		this.message = message;
	}

	public String getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	/** Digit ids come first, in numeric order ("9" before "10"); other ids follow in text order. */
	@Override
	public int compareTo(Notification other) {
		boolean digits = isDigits(id);
		if (digits != isDigits(other.id)) {
			return digits ? -1 : 1;
		}
		if (digits && id.length() != other.id.length()) {
			return id.length() - other.id.length();
		}
		return id.compareTo(other.id);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Notification && id.equals(((Notification) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return !s.isEmpty();
	}
}
