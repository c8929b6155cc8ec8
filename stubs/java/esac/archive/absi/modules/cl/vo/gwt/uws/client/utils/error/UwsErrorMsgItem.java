// Stand-in for the maker's client library class: an error message read from a service answer.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error;

public class UwsErrorMsgItem {

	private final String message;

	public UwsErrorMsgItem(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
