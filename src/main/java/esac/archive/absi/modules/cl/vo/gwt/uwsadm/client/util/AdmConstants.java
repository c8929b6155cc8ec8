/*
 * Holds the fixed query-string pieces the admin client puts into TAP service URLs: complete
 * ACTION=... pairs, parameter names for job filters, paging and user updates, and the tap_publish
 * parameter with its values. The ACTION strings already contain the key and the equals sign, so
 * callers append them right after '?'. The other constants are bare names that need '=' and a
 * value after them.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.util;

/**
 * Constants
 */
public class AdmConstants {

	// Admin TAP
	// Admin request PARAMS
    public static final String MANAGER_ACTION_SYSWARN_GET = "ACTION=GetNotifications";
    public static final String MANAGER_ACTION_SYSWARN_DELETE = "ACTION=DeleteSystemWarningNotifications";
    public static final String MANAGER_ACTION_SYSWARN_CREATE = "ACTION=CreateSystemWarningNotification";
	/**
	 * The stats, user-detail, user-list and user-update actions are sent by AdmURLBuilder to the
	 * admin endpoint, while the three notification actions above go to the notification endpoint.
	 */
	public static final String MANAGER_ACTION_STATS = "ACTION=stats";
	public static final String MANAGER_ACTION_USER_DETAILS = "ACTION=user_details";
	public static final String MANAGER_ACTION_USER_LIST = "ACTION=users_list";
	public static final String MANAGER_ACTION_JOB_LIST = "ACTION=jobs_list";
	public static final String MANAGER_ACTION_UPDATE_USER = "ACTION=user_update";
	public static final String MANAGER_ACTION_UPDATE_USER_QUOTA_USED = "ACTION=user_update_quota_used";
	public static final String MANAGER_USERID = "USERID";
	/**
	 * Holds the same key as MANAGER_USERID; AdmURLBuilder uses only MANAGER_USERID.
	 */
	public static final String MANAGER_USER_ID = "USERID";
	public static final String MANAGER_OWNER_ID = "OWNERID";
	public static final String MANAGER_QUERY = "QUERY";
	public static final String MANAGER_PHASE_ID = "PHASEID";
	/**
	 * The start and end time bounds carry epoch milliseconds produced by
	 * AdmUtils.getSuitableStringFromStringDate.
	 */
	public static final String MANAGER_START_TIME_INIT = "START_TIME_INIT";
	public static final String MANAGER_END_TIME_INIT = "END_TIME_INIT";
	public static final String MANAGER_START_TIME_LIMIT = "START_TIME_LIMIT";
	public static final String MANAGER_END_TIME_LIMIT = "END_TIME_LIMIT";
	/**
	 * Paging keys; buildSearchUsers adds both only when offset and limit are each zero or more.
	 */
	public static final String MANAGER_QUERY_RESULTS_OFFSET = "OFFSET";
	public static final String MANAGER_QUERY_RESULTS_LIMIT = "LIMIT";
	/**
	 * buildUpdateUser sends an int under this key.
	 */
	public static final String MANAGER_ROLES = "ROLE";
	public static final String MANAGER_QUOTA_DB = "QUOTA_DB";
	public static final String MANAGER_QUOTA_FILES = "QUOTA_FILES";
	public static final String MANAGER_QUOTA_ASYNC_MAX_EXEC_TIME = "ASYNC_MAX_EXEC_TIME";
	public static final String MANAGER_QUOTA_SYNC_MAX_EXEC_TIME = "SYNC_MAX_EXEC_TIME";

	// TAP_PUBLISH
	public static final String TAP_PUBLISH_PARAM = "tap_publish";
	/**
	 * Values of tap_publish that choose the operation on the tables endpoint; public and private
	 * set the visibility in buildTapPublishTables.
	 */
	public static final String TAP_PUBLISH_PUBLIC = "public";
	public static final String TAP_PUBLISH_PRIVATE = "private";
	public static final String TAP_PUBLISH_STATUS = "status";
	public static final String TAP_PUBLISH_CREATE = "create";
	public static final String TAP_PUBLISH_REMOVE = "remove";
	/**
	 * Key for the encoded table list that follows tap_publish.
	 */
	public static final String TAP_PUBLISH_TABLES = "tables";

}
