// Stand-in for the maker's client library class: reads and shortens the service's error messages.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils.error;

import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

public class UwsErrorMessageParser {

	private static final int MAX_LENGTH = 300;

	/** Cuts a text longer than 300 characters to 300, the last three "..." when addDots; null gives "". */
	public static String fixErrorMessageLength(String text, boolean addDots) {
		if (text == null) {
			return "";
		}
		if (text.length() <= MAX_LENGTH) {
			return text;
		}
		return addDots ? text.substring(0, MAX_LENGTH - 3) + "..." : text.substring(0, MAX_LENGTH);
	}

	/**
	 * The message of a VOTable error, {@code <INFO name="QUERY_STATUS" value="ERROR">message</INFO>};
	 * the whole body when it holds none.
	 */
	public static UwsErrorMsgItem parseTapErrorMessage(String body) {
		try {
			NodeList infos = XMLParser.parse(body).getElementsByTagName("INFO");
			for (int i = 0; i < infos.getLength(); i++) {
				Element info = (Element) infos.item(i);
				if ("QUERY_STATUS".equals(info.getAttribute("name")) && "ERROR".equals(info.getAttribute("value"))
						&& info.getFirstChild() != null) {
					return new UwsErrorMsgItem(info.getFirstChild().getNodeValue().trim());
				}
			}
		} catch (RuntimeException e) {
			// not XML: keep the body
		}
		return new UwsErrorMsgItem(body == null ? "" : body);
	}
}
