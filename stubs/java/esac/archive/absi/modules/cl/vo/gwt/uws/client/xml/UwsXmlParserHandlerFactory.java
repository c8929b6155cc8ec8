// Stand-in for the maker's client library class: reads the UWS job list and job documents of the service.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.xml;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.model.job.TapJob;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.JobsList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Elements are matched by local name, so "uws:phase" and "phase" are the same. A field that is
 * absent (or a time that cannot be read) is left null.
 */
public class UwsXmlParserHandlerFactory {

	private static final UwsXmlParserHandlerFactory HANDLER = new UwsXmlParserHandlerFactory();

	private static final DateTimeFormat ISO_8601 = DateTimeFormat.getFormat("yyyy-MM-dd'T'HH:mm:ssZ");

	public static UwsXmlParserHandlerFactory getHandler() {
		return HANDLER;
	}

	/** The jobs of a {@code <uws:jobs>} list, one TapJob per {@code <uws:jobref id="…">}. */
	public JobsList parseJobsExtended(String xml) {
		List<Job> jobs = new ArrayList<Job>();
		NodeList nodes = XMLParser.parse(xml).getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (isElement(nodes.item(i), "jobref")) {
				jobs.add(readJob((Element) nodes.item(i)));
			}
		}
		return new JobsList(jobs);
	}

	/** The job of a {@code <uws:job>} document. */
	public TapJob parseJob(String xml) {
		return readJob(XMLParser.parse(xml).getDocumentElement());
	}

	/** Reads a jobref (id in the "id" attribute) or a job (id in uws:jobId). */
	private static TapJob readJob(Element element) {
		TapJob job = new TapJob();
		job.setId(element.hasAttribute("id") ? element.getAttribute("id") : text(element, "jobId"));
		job.setName(text(element, "runId"));
		job.setOwner(text(element, "ownerId"));
		job.setPhase(text(element, "phase"));
		job.setCreationTime(time(element, "creationTime"));
		job.setStartTime(time(element, "startTime"));
		job.setEndTime(time(element, "endTime"));
		job.setAdql(text(element, "query"));
		Element errorSummary = child(element, "errorSummary");
		job.setErrorMessage(errorSummary == null ? null : text(errorSummary, "message"));
		return job;
	}

	private static boolean isElement(Node node, String localName) {
		if (node.getNodeType() != Node.ELEMENT_NODE) {
			return false;
		}
		String name = node.getNodeName();
		return localName.equals(name.substring(name.indexOf(':') + 1));
	}

	private static Element child(Element parent, String localName) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (isElement(nodes.item(i), localName)) {
				return (Element) nodes.item(i);
			}
		}
		return null;
	}

	/** The trimmed text of the child element, or null when there is no such child. */
	private static String text(Element parent, String localName) {
		Element element = child(parent, localName);
		if (element == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			short type = nodes.item(i).getNodeType();
			if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
				text.append(nodes.item(i).getNodeValue());
			}
		}
		return text.toString().trim();
	}

	/**
	 * An ISO 8601 time such as 2024-05-01T10:00:00Z, 2024-05-01T10:00:00.123Z or
	 * 2024-05-01T12:00:00+02:00; the milliseconds are dropped.
	 */
	private static Date time(Element parent, String localName) {
		String s = text(parent, localName);
		if (s == null || s.isEmpty()) {
			return null;
		}
		s = s.replaceFirst("\\.\\d+", "");
		if (s.endsWith("Z")) {
			s = s.substring(0, s.length() - 1) + "+0000";
		}
		try {
			return ISO_8601.parseStrict(s);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
