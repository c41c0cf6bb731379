package to.jp.df.download;

/**
 * Performs the join and sync requests.
 */
public interface ExpSyncApi {
	/**
	 * Sends a join request.
	 */
	ExpJoinResponse requestJoin(ExpJoinRequest reqData);

	/**
	 * Uploads the given local experiment states.
	 */
	SyncEvent requestSync(ExpJoinRequest reqData, ExpBundle expBundle);
}
