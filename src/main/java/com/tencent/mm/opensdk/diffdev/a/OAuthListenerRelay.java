/*
 * Forwards callbacks from the QR tasks to every listener of the owning DiffDevOAuth. Finish and
 * image callbacks run on the calling thread over a snapshot of the listener list. The scanned
 * callback is posted to the owner's main-thread handler.
 */
package com.tencent.mm.opensdk.diffdev.a;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Relays task callbacks to every listener registered on the owner DiffDevOAuth.
 */
final class OAuthListenerRelay implements OAuthListener {

	final DiffDevOAuth owner;

	OAuthListenerRelay(DiffDevOAuth owner) {
		this.owner = owner;
	}

	@Override
	public final void onAuthFinish(OAuthErrCode errCode, String authCode) {
		// errCode must be non-null, because toString() is called on it before anything else.
		Object[] args = { errCode.toString(), authCode };
		String msg = String.format(decrypt_string.decrypt(new int[]{18960, 127, 126, 81, 101, 100, 120, 86, 121, 126,
				121, 99, 120, 60, 48, 117, 98, 98, 83, 127, 116, 117, 48, 45, 48, 53, 99, 60, 48, 113, 101, 100, 120,
				83, 127, 116, 117, 48, 45, 48, 53, 99}), args);
		Log.d(decrypt_string.decrypt(new int[]{47834, 151, 179, 185, 168, 181, 151, 169, 189, 244, 137, 158, 145, 244,
				150, 179, 169, 174, 191, 180, 191, 168, 141, 168, 187, 170, 170, 191, 168}), msg);

		// Cleared before notifying, so a listener that calls auth from inside onAuthFinish starts
		// a new task instead of being told one is already running.
		owner.getQrcodeTask = null;

		// Iterating a copy lets a listener add or remove listeners during its callback without
		// ConcurrentModificationException. Listeners added during the loop are not called this
		// round.
		List<OAuthListener> tmpList = new ArrayList<OAuthListener>();
		tmpList.addAll(owner.listeners);

		for (int i = 0; i < tmpList.size(); i++) {
			tmpList.get(i).onAuthFinish(errCode, authCode);
		}
	}

	@Override
	public final void onAuthGotQrcode(String qrcodeUrl, byte[] imageData) {
		String msg = new StringBuilder(decrypt_string.decrypt(new int[]{53863, 8, 9, 38, 18, 19, 15, 32, 8, 19, 54, 21,
				4, 8, 3, 2, 75, 71, 22, 21, 4, 8, 3, 2, 46, 10, 0, 55, 6, 19, 15, 71, 90, 71})).append(qrcodeUrl)
				.toString();
		Log.d(decrypt_string.decrypt(new int[]{62179, 174, 138, 128, 145, 140, 174, 144, 132, 205, 176, 167, 168, 205,
				175, 138, 144, 151, 134, 141, 134, 145, 180, 145, 130, 147, 147, 134, 145}), msg);
		// Unlike onAuthFinish, this leaves the owner's task set, because the flow continues into
		// polling after the image is shown.
		List<OAuthListener> tmpList = new ArrayList<OAuthListener>();
		tmpList.addAll(owner.listeners);

		for (int i = 0; i < tmpList.size(); i++)
			tmpList.get(i).onAuthGotQrcode(qrcodeUrl, imageData);
	}

	@Override
	public final void onQrcodeScanned() {
		Log.d(decrypt_string.decrypt(new int[]{52854, 59, 31, 21, 4, 25, 59, 5, 17, 88, 37, 50, 61, 88, 58, 31, 5, 2,
				19, 24, 19, 4, 33, 4, 23, 6, 6, 19, 4}),
				decrypt_string.decrypt(new int[]{4686, 33, 32, 31, 60, 45, 33, 42, 43, 29, 45, 47, 32, 32, 43, 42}));
		// handler is created only in auth, so a scanned event before the first auth is dropped.
		if (owner.handler != null)
			owner.handler.post(new QrcodeScannedNotifier(this));
	}
}
