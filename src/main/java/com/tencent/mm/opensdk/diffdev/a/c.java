package com.tencent.mm.opensdk.diffdev.a;

import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by b on the main thread: tells every listener of the owner that the QR code was scanned.
 */
final class c implements Runnable {

	final b g;

	c(b relay) {
		this.g = relay;
	}

	@Override
	public final void run() {
		// A copy, as in b, so listeners may remove themselves while being told.
		List<OAuthListener> tmpList = new ArrayList<OAuthListener>(g.f.c);
		for (int i = 0; i < tmpList.size(); i++) {
			tmpList.get(i).onQrcodeScanned();
		}
	}
}
