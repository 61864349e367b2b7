package com.tencent.mm.opensdk.diffdev.a;

import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by OAuthListenerRelay on the main thread: tells every listener of the owner that the QR code was scanned.
 */
final class QrcodeScannedNotifier implements Runnable {

	final OAuthListenerRelay relay;

	QrcodeScannedNotifier(OAuthListenerRelay relay) {
		this.relay = relay;
	}

	@Override
	public final void run() {
		// A copy, as in OAuthListenerRelay, so listeners may remove themselves while being told.
		List<OAuthListener> tmpList = new ArrayList<OAuthListener>(relay.owner.listeners);
		for (int i = 0; i < tmpList.size(); i++) {
			tmpList.get(i).onQrcodeScanned();
		}
	}
}
