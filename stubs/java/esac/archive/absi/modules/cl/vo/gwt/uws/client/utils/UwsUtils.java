// Stand-in for the maker's client library class: small helpers on jobs and notifications.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.utils;

import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.job.Job;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class UwsUtils {

	public static String getJobStatusAsString(Job job) {
		return job.getPhase();
	}

	/**
	 * One notification per id from "id|message" lines, ordered by id. Lines without "|" or with an
	 * empty id are passed over; of two lines with the same id, the first one is kept.
	 */
	public static Set<Notification> consolidateSystemWarningNotifications(List<String> lines) {
		Set<Notification> notifications = new TreeSet<Notification>();
		for (String line : lines) {
			int bar = line.indexOf('|');
			String id = bar < 0 ? "" : line.substring(0, bar).trim();
			if (!id.isEmpty()) {
				notifications.add(new Notification(id, line.substring(bar + 1)));
			}
		}
		return notifications;
	}
}
