/*
 * Runs a QR-code OAuth flow. auth validates appId and scope, registers the listener and starts a
 * GetQrcodeTask, which reports back through listenerRelay. getQrcodeTask marks a flow in progress:
 * auth starts nothing new while it is set, and stopAuth and the relay's onAuthFinish clear it.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * At most one GetQrcodeTask is held at a time. Its callbacks go through listenerRelay, which fans
 * them out to every listener in listeners.
 */
public final class DiffDevOAuth implements IDiffDevOAuth {

	/**
	 * Package-visible so OAuthListenerRelay can clear it when a flow finishes. Null means no flow
	 * is running.
	 */
	GetQrcodeTask getQrcodeTask;

	Handler handler = null;

	List<OAuthListener> listeners = new ArrayList<OAuthListener>();

	private OAuthListener listenerRelay = new OAuthListenerRelay(this);

	@Override
	public final void addListener(OAuthListener listener) {
		// contains compares with equals, so adding the same listener twice keeps one entry and it
		// is notified once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public final boolean auth(String appId, String scope, String nonceStr, String timestamp, String signature,
			OAuthListener listener) {
		String tag = decrypt_string.decrypt(new int[]{49628, 145, 181, 191, 174, 179, 145, 175, 187, 242, 143, 152, 151,
				242, 152, 181, 186, 186, 152, 185, 170, 147, 157, 169, 168, 180});

		Log.i(tag, decrypt_string.decrypt(new int[]{31475, 128, 135, 146, 129, 135, 211, 146, 134,
				135, 155, 223, 211, 146, 131, 131, 186, 151, 211, 206, 211})
				+ appId);
		// A null or empty appId or scope returns false before the listener is added or any task
		// starts. nonceStr, timestamp and signature are not checked.
		if (appId == null || appId.length() <= 0 || scope == null || scope.length() <= 0) {
			Log.d(tag, String.format(decrypt_string.decrypt(new int[]{57608, 105, 125, 124, 96, 40, 110, 105, 97, 100,
					36, 40, 97, 102, 126, 105, 100, 97, 108, 40, 105, 122, 111, 125, 101, 109, 102, 124, 36, 40, 105,
					120, 120, 65, 108, 40, 53, 40, 45, 123, 36, 40, 123, 107, 103, 120, 109, 40, 53, 40, 45, 123}),
					new Object[] { appId, scope }));
			return false;
		}

		// The handler is bound to the main looper. OAuthListenerRelay uses it to post the QR-scanned
		// callback onto the main thread.
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}

		addListener(listener);
		// A second auth while a task runs returns true without starting anything, but its listener
		// was already added above and will receive the running task's callbacks.
		if (getQrcodeTask != null) {
			Log.d(tag, decrypt_string.decrypt(new int[]{47681, 32, 52, 53, 41, 109, 97, 32, 45, 51, 36, 32, 37, 56,
					97, 51, 52, 47, 47, 40, 47, 38, 109, 97, 47, 46, 97, 47, 36, 36, 37, 97, 53, 46, 97, 50, 53, 32,
					51, 53, 97, 32, 52, 53, 41, 97, 32, 38, 32, 40, 47}));
			return true;
		}
		getQrcodeTask = new GetQrcodeTask(appId, scope, nonceStr, timestamp, signature, listenerRelay);
		// From API 11, execute() runs AsyncTasks one at a time on a shared serial executor, so the
		// thread pool keeps this task from waiting behind unrelated ones.
		if (Build.VERSION.SDK_INT >= 11)
			getQrcodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		else {
			getQrcodeTask.execute(new Void[0]);
		}
		return true;
	}

	@Override
	public final void detach() {
		Log.i(decrypt_string.decrypt(new int[]{48639, 178, 150, 156, 141, 144, 178, 140, 152, 209, 172, 187, 180, 209,
				187, 150, 153, 153, 187, 154, 137, 176, 190, 138, 139, 151}),
				decrypt_string.decrypt(new int[]{20170, 174, 175, 190, 171, 169, 162}));
		// Clearing first means any callback still delivered after the stop finds no listeners.
		listeners.clear();
		stopAuth();
	}

	@Override
	public final void removeAllListeners() {
		listeners.clear();
	}

	@Override
	public final void removeListener(OAuthListener listener) {
		listeners.remove(listener);
	}

	@Override
	public final boolean stopAuth() {
		String tag = decrypt_string.decrypt(new int[]{3623, 106, 78, 68, 85, 72, 106, 84, 64, 9, 116, 99, 108, 9, 99,
				78, 65, 65, 99, 66, 81, 104, 102, 82, 83, 79});
		Log.i(tag, decrypt_string.decrypt(new int[]{33736, 187, 188, 167, 184, 137, 189, 188, 160}));

		boolean ret = true;
		try {
			// Having no task counts as a successful stop. An exception from stop() is reported as
			// false.
			ret = getQrcodeTask == null ? true : getQrcodeTask.stop();
		} catch (Exception e) {
			ret = false;
			Log.w(tag, decrypt_string.decrypt(new int[]{44258, 145, 150, 141, 146, 163, 151, 150, 138,
					194, 132, 131, 139, 142, 206, 194, 135, 154, 194, 223, 194}) + e.getMessage());
		}
		// Cleared even when stop() threw or returned false, so the next auth always creates a new
		// task.
		getQrcodeTask = null;
		return ret;
	}
}
