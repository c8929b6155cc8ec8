// Stand-in for the maker's client library class: a user's roles, quotas and limits.
package esac.archive.absi.modules.cl.vo.gwt.uws.client.model.details;

/** Sizes are in bytes, times in seconds. */
public class UserDetails {

	private final String id;

	private final int roles;

	private final long quotaDb;

	private final long currentSizeDb;

	private final long quotaFiles;

	private final long currentSizeFiles;

	private final long asyncMaxExecTime;

	private final long syncMaxExecTime;

	public UserDetails(String id, int roles, long quotaDb, long currentSizeDb, long quotaFiles,
			long currentSizeFiles, long asyncMaxExecTime, long syncMaxExecTime) {
		this.id = id;
		this.roles = roles;
		this.quotaDb = quotaDb;
		this.currentSizeDb = currentSizeDb;
		this.quotaFiles = quotaFiles;
		this.currentSizeFiles = currentSizeFiles;
		this.asyncMaxExecTime = asyncMaxExecTime;
		this.syncMaxExecTime = syncMaxExecTime;
	}

	public String getId() {
		return id;
	}

	public int getRoles() {
		return roles;
	}

	public long getQuotaDb() {
		return quotaDb;
	}

	public long getCurrentSizeDb() {
		return currentSizeDb;
	}

	public long getQuotaFiles() {
		return quotaFiles;
	}

	public long getCurrentSizeFiles() {
		return currentSizeFiles;
	}

	public long getAsyncMaxExecTime() {
		return asyncMaxExecTime;
	}

	public long getSyncMaxExecTime() {
		return syncMaxExecTime;
	}
}
