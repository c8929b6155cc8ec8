/*
 * Builds the request URLs the admin client sends to a TAP service. Each URL is tapContext, then
 * "tap/" and one endpoint (notification, admin or tables), then a query string. Every method is
 * static and keeps no state. Each starts the query with '?' and one ACTION or tap_publish pair
 * from AdmConstants, then adds '&name=value' pairs. tapContext must already end with a slash,
 * since "tap/" is appended straight after it. Notification text and table lists are URL-encoded
 * through UrlHandlerFactory's handler, while ids and numbers are appended as they are.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.url.UrlHandlerFactory;
import esac.archive.absi.modules.cl.vo.gwt.uws.client.model.notification.Notification;

import java.util.Set;

/**
 * To centralize the URLs builds
 */
public class AdmURLBuilder {

	/**
	 * With context "/app/" this returns "/app/tap/notification?ACTION=GetNotifications".
	 */
	public static String buildGetSysWarnNotifications(String tapContext) {
        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("notification");
        url.append("?").append(AdmConstants.MANAGER_ACTION_SYSWARN_GET);
        return url.toString();
	}

	 public static String buildDeleteSysWarnNotifications(final String tapContext, final Set<Notification> selected) {
        StringBuilder url = new StringBuilder()
                .append(tapContext).append("tap/").append("notification")
                .append("?").append(AdmConstants.MANAGER_ACTION_SYSWARN_DELETE);
        // Ids are joined with commas in the Set's iteration order, so ids 4 and 9 give
        // notifications_id=4,9; an empty set leaves notifications_id= with no value.
        url.append("&").append("notifications_id").append("=");
        // join is empty for the first id and a comma after that, so no leading or trailing comma
        // appears.
        String join = "";
        for (Notification n : selected) {
            url.append(join).append(n.getId());
            join = ",";
        }
        return url.toString();
	 }

	 public static String buildCreateSysWarnNotification(final String tapContext, final String notificationText) {
        StringBuilder url = new StringBuilder()
                .append(tapContext).append("tap/").append("notification")
                .append("?").append(AdmConstants.MANAGER_ACTION_SYSWARN_CREATE);
        url.append("&").append("system_warning").append("=");
  		// The text is encoded so that any '&', '=' or spaces it holds stay inside the
  		// system_warning value instead of splitting the query.
  		url.append(UrlHandlerFactory.getHandler().encode(notificationText));
		return url.toString();
	 }

	 public static String buildGetStats(String tapContext) {
        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("admin");
        url.append("?").append(AdmConstants.MANAGER_ACTION_STATS);
        return url.toString();
	 }

	 public static String buildUserDetails(String tapContext, String userid) {
        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("admin");
        url.append("?").append(AdmConstants.MANAGER_ACTION_USER_DETAILS);
        url.append("&").append(AdmConstants.MANAGER_USERID).append("=").append(userid);
        return url.toString();
	 }

	 /**
      * Build the query to get a user result segment
      * @param tapContext
      * @param filters String like: name=user1&role=admin
      * @param offset
      * @param limit
      * @return
      */
	 public static String buildSearchUsers(String tapContext,
                                           String filters,
                                           long offset,
                                           long limit) {
        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("admin");
        url.append("?").append(AdmConstants.MANAGER_ACTION_USER_LIST);

        // Paging is added only when both values are non-negative, so -1 for either leaves out both
        // parameters; offset 20 and limit 10 add &OFFSET=20&LIMIT=10.
        if (offset >= 0 && limit >= 0) {
	        url.append("&").append(AdmConstants.MANAGER_QUERY_RESULTS_OFFSET)
	        		.append("=").append(offset)
	        		.append("&").append(AdmConstants.MANAGER_QUERY_RESULTS_LIMIT)
	        		.append("=").append(limit);
        }

        if (filters != null && !"".equals(filters)) {
        	// The ACTION parameter always precedes the filters
        	url.append("&");
        	// filters is appended raw, so its values must already be encoded, as appendFilter
        	// produces them.
        	url.append(filters);
        }

		return url.toString();
	 }

	 /**
	  * Every role and quota field is always sent, so a caller must pass a value for each one,
	  * including fields it does not mean to change.
	  */
	 public static String buildUpdateUser(String tapContext, String userid, int roles, long quotaDB,
			 long quotaFiles, long asyncMaxExecTime, long syncMaxExecTime) {

        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("admin");
        url.append("?").append(AdmConstants.MANAGER_ACTION_UPDATE_USER);
        url.append("&").append(AdmConstants.MANAGER_USERID).append("=").append(userid);
        url.append("&").append(AdmConstants.MANAGER_ROLES).append("=").append(roles);
        url.append("&").append(AdmConstants.MANAGER_QUOTA_DB).append("=").append(quotaDB);
        url.append("&").append(AdmConstants.MANAGER_QUOTA_FILES).append("=").append(quotaFiles);
        url.append("&").append(AdmConstants.MANAGER_QUOTA_ASYNC_MAX_EXEC_TIME).append("=").append(asyncMaxExecTime);
        url.append("&").append(AdmConstants.MANAGER_QUOTA_SYNC_MAX_EXEC_TIME).append("=").append(syncMaxExecTime);

        return url.toString();
	}

	/**
	 * Produces the same URL as buildUpdateUserUsedSize: both send the user_update_quota_used
	 * action with only USERID.
	 */
	public static String buildRecalculateUserUsedSize(String tapContext, String userid) {

        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("admin");
        url.append("?").append(AdmConstants.MANAGER_ACTION_UPDATE_USER_QUOTA_USED);
        url.append("&").append(AdmConstants.MANAGER_USERID).append("=").append(userid);

        return url.toString();
	}

	public static String buildUpdateUserUsedSize(String tapContext, String userid) {

        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("admin");
        url.append("?").append(AdmConstants.MANAGER_ACTION_UPDATE_USER_QUOTA_USED);
        url.append("&").append(AdmConstants.MANAGER_USERID).append("=").append(userid);

        return url.toString();
	}


// TAP_PUBLISH
		public static String buildTapPublishCreateTables(String tapContext, String tables) {

        // The whole table list is encoded as one value, so any separators inside it stay part of
        // the tables parameter.
        String parsedQuery = UrlHandlerFactory.getHandler().encode(tables);

        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("tables");
        url.append("?").append(AdmConstants.TAP_PUBLISH_PARAM).append("=").append(AdmConstants.TAP_PUBLISH_CREATE);
        url.append("&").append(AdmConstants.TAP_PUBLISH_TABLES).append("=").append(parsedQuery);

		return url.toString();
	}

	public static String buildTapPublishTables(String tapContext, String tables, boolean isPublic) {

        String parsedQuery = UrlHandlerFactory.getHandler().encode(tables);
        // true selects tap_publish=public and false selects tap_publish=private.
        String publicTables = isPublic ? AdmConstants.TAP_PUBLISH_PUBLIC : AdmConstants.TAP_PUBLISH_PRIVATE;

        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("tables");
        url.append("?").append(AdmConstants.TAP_PUBLISH_PARAM).append("=").append(publicTables);
        url.append("&").append(AdmConstants.TAP_PUBLISH_TABLES).append("=").append(parsedQuery);

		return url.toString();
	}

	/**
	 * Same shape as the create URL, but with tap_publish=status.
	 */
	public static String buildTapPublishGetStatus(String tapContext, String tables) {

        String parsedQuery = UrlHandlerFactory.getHandler().encode(tables);

        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("tables");
        url.append("?").append(AdmConstants.TAP_PUBLISH_PARAM).append("=").append(AdmConstants.TAP_PUBLISH_STATUS);
        url.append("&").append(AdmConstants.TAP_PUBLISH_TABLES).append("=").append(parsedQuery);

		return url.toString();
	}

	/**
	 * The four tables builders differ only in the tap_publish value; this one sends remove.
	 */
	public static String buildTapPublishRemoveTables(String tapContext, String tables) {

        String parsedQuery = UrlHandlerFactory.getHandler().encode(tables);

        StringBuilder url = new StringBuilder();
        url.append(tapContext);
        url.append("tap/");
        url.append("tables");
        url.append("?").append(AdmConstants.TAP_PUBLISH_PARAM).append("=").append(AdmConstants.TAP_PUBLISH_REMOVE);
        url.append("&").append(AdmConstants.TAP_PUBLISH_TABLES).append("=").append(parsedQuery);

		return url.toString();
	}

}
