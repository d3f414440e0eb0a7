/*
 * Runnable that passes its five stored arguments to owner.refresh; any throwable is logged as a
 * warning and set as the exception of callback's future, so it never escapes run().
 */
package app.loader;

import java.util.logging.Level;

final class RefreshTask implements Runnable {

	private RefreshHost.Refresher owner;
	private Object key;
	private int awaken;
	private RefreshHost.ResultHolder callback;
	private RequestData request;

	RefreshTask(RefreshHost.Refresher refresher, Object obj, int i, RefreshHost.ResultHolder holder, RequestData requestData) {
		owner = refresher;
		key = obj;
		awaken = i;
		callback = holder;
		request = requestData;
	}

	@Override
	public final void run() {
		try {
			owner.refresh(key, awaken, callback, request);
		} catch (Throwable throwable) {
			RefreshHost.LOGGER.log(Level.WARNING, "Exception thrown during refresh", throwable);
			callback.future.setException(throwable);
		}
	}
}
