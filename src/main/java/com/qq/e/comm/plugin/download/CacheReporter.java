/*
 * Turns outcomes of the cache and download flow into statistic events and hands each to
 * StatReporter. Each method builds a ReportEvent with a fixed or chosen event id and attaches a
 * ReportCallback carrying the ad type and an id string. It then sets the flag, error code or
 * params the case needs. The methods share no state and can be called in any order.
 */
package com.qq.e.comm.plugin.download;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.request.AdType;

public class CacheReporter {
	public static void reportLoadResult(int errorCode, AdRecord record, AdItem item) {
		// No event is sent for a null item.
		if (item == null) {
			return;
		}
		boolean hasError = errorCode != 0;
		int flag = item.getFlag();
		// Flags 1 and 4 share one pair of ids and every other flag uses the second pair. Example:
		// flag 4 with errorCode 0 reports 1190011, and flag 2 with errorCode 5 reports 1190020.
		int eventId = (flag == 1 || flag == 4) ?
				(hasError ? 1190010 : 1190011) :
				(hasError ? 1190020 : 1190021);

		ReportEvent event = new ReportEvent(eventId);
		ReportCallback callback = new ReportCallback();
		callback.setPosId(record.getPosId());
		callback.setAdType(record.getAdLoader());
		callback.setId(item.getId());
		event.setCallback(callback);
		event.setFlag(flag);
		// Only failure events carry an error code.
		if (hasError) {
			event.setErrorCode(errorCode);
		}
		StatReporter.report(event);
	}

	static void reportErrorCode(AdType adType, int errorCode) {
		ReportEvent event = new ReportEvent(1190007);
		ReportCallback callback = new ReportCallback();
		callback.setAdType(adType);
		event.setCallback(callback);
		event.setFlag(3);
		event.setErrorCode(errorCode);
		StatReporter.report(event);
	}

	static void reportStatus(AdType adType, int flag, String adId, int param) {
		// A param of 0 selects 1190104 and any other value 1190103. The param is also sent as the
		// error code.
		int eventId = (param == 0) ? 1190104 : 1190103;
		ReportEvent event = new ReportEvent(eventId);
		event.setFlag(flag);
		event.setErrorCode(param);
		ReportCallback callback = new ReportCallback();
		callback.setAdType(adType);
		callback.setId(adId);
		event.setCallback(callback);
		StatReporter.report(event);
	}

	public static void reportException(AdType adType, AdItem item, int errorCode, Exception exception) {
		ReportEvent event = new ReportEvent(1190022);
		ReportCallback callback = new ReportCallback();
		callback.setAdType(adType);
		// item must be non-null here, unlike in reportLoadResult, since getId is called on it
		// directly.
		callback.setId(item.getId());
		event.setCallback(callback);
		event.setErrorCode(errorCode);
		// The exception message is attached as a param only when an exception is given.
		if (exception != null) {
			ReportParams params = new ReportParams();
			params.put(decrypt_string.decrypt(new int[]{39856, 223, 196}), exception.getMessage());
			event.setParams(params);
		}
		StatReporter.report(event);
	}

	public static void reportUrl(AdType adType, String url, int errorCode) {
		ReportEvent event = new ReportEvent(1190023);
		ReportCallback callback = new ReportCallback();
		callback.setAdType(adType);
		// The URL travels in the callback's id field.
		callback.setId(url);
		event.setCallback(callback);
		event.setErrorCode(errorCode);
		StatReporter.report(event);
	}

	static void reportRetry(AdType adType, int flag, String adId, int param) {
		// Same shape as reportStatus, but with ids 1190102 for 0 and 1190101 otherwise.
		int eventId = (param == 0) ? 1190102 : 1190101;
		ReportEvent event = new ReportEvent(eventId);
		event.setFlag(flag);
		event.setErrorCode(param);
		ReportCallback callback = new ReportCallback();
		callback.setAdType(adType);
		callback.setId(adId);
		event.setCallback(callback);
		StatReporter.report(event);
	}
}
