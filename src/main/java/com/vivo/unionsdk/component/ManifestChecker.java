/*
 * Compares the host app's real components and resources against a description parsed from a
 * bundled asset, and reports every difference found. doTask reads that asset into memory, turns it
 * into a ManifestInfo with ManifestParser, and builds a ComponentMap from
 * ComponentScanner.scanManifest. It then runs the comparison methods in a fixed order, and each
 * one appends messages to the shared errors list. When every step completes, reportErrors logs the
 * collected messages and throws IllegalArgumentException if there are any. checkAssets also checks
 * a JSON asset, but only when MiitHelper.isOutward() returns true.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.ComponentMap;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ManifestChecker extends SafetyTask {
	/**
	 * The application context taken in the constructor. The checks use it to read assets and
	 * resources and to get the package name.
	 */
	private Context context;
	/**
	 * Messages that every check appends to and that reportErrors reads. This and context are the
	 * only state the methods share.
	 */
	private ArrayList<String> errors;

	ManifestChecker(Context context) {
		this.errors = new ArrayList();
		this.context = context.getApplicationContext();
	}

	/**
	 * Joins the collected errors and logs them inside a fixed prefix and suffix. A fixed
	 * placeholder stands in when there are none, so a clean run still logs one message. It throws
	 * only when errors is non-empty, so a caller of doTask sees failure as an
	 * IllegalArgumentException.
	 */
	private void reportErrors() {
		StringBuilder msg = new StringBuilder();

		String separator;
		// The update clause runs after each body, so a separator follows every entry, the last one
		// included. For errors [a, b] the result is a, separator, b, separator.
		for(Iterator<String> iterator = this.errors.iterator(); iterator.hasNext(); msg.append(separator)) {
			String error = iterator.next();
			separator = error + decrypt_string.decrypt(new int[]{41746, 24, 27});
		}

		if (TextUtils.isEmpty(msg.toString())) {
			msg.append(decrypt_string.decrypt(new int[]{61524, 4, 53, 39, 39, 117, 94, 93}));
		}

		String prefix = decrypt_string.decrypt(new int[]{35981, 135, 222, 232, 225, 235, 173, 206, 229, 232, 238, 230, 173, 223, 232, 254, 248, 225, 249, 173, 223, 232, 253, 226, 255, 249, 183, 135, 132, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 167, 135, 132});
		String error = msg.toString();
		String suffix = decrypt_string.decrypt(new int[]{11840, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106, 106});
		String outputMsg = prefix + error + suffix;
		LOG.i(decrypt_string.decrypt(new int[]{31984, 163, 149, 156, 150, 164, 149, 131, 132}), outputMsg);
		if (!this.errors.isEmpty()) {
			throw new IllegalArgumentException(prefix + msg.toString() + suffix);
		}
	}

	/**
	 * Each expected meta-data entry must be present as a non-empty string in the scanned Bundle.
	 * If the expected value is non-empty, the two strings must also be equal. An expected entry
	 * with an empty value accepts any non-empty bundle string. An empty expected list skips the
	 * check entirely.
	 */
	private void checkBundleValues(ManifestInfo mf, ComponentMap scan) {
		ArrayList<MetaDataInfo> list = mf.getMetaData();
		Bundle bd = scan.getBundle();
		if (!list.isEmpty()) {
			String missingMsg = decrypt_string.decrypt(new int[]{19969, 76, 100, 117, 96, 44, 101, 96, 117, 96, 33, 108, 104, 114, 114, 100, 101, 59, 33});
			Iterator entry;
			if (bd == null) {
				// The loop body is empty. The add runs in the update clause, so each entry is
				// reported missing once when there is no Bundle at all.
				for(entry = list.iterator(); entry.hasNext(); this.errors.add(missingMsg + ((MetaDataInfo)entry.next()).getName())) {
				}
			} else {
				entry = list.iterator();

				// The outer loop runs only once. The inner loop drains the iterator and then the
				// method returns.
				while(true) {
					while(entry.hasNext()) {
						MetaDataInfo metaData = (MetaDataInfo)entry.next();
						String name = metaData.getName();
						String value = metaData.getValue();
						String bundleVal = bd.getString(name);
						// A key that is absent gives null, and TextUtils.isEmpty treats null the
						// same as an empty string.
						if (TextUtils.isEmpty(bundleVal)) {
							this.errors.add(missingMsg + name);
						} else if (!TextUtils.isEmpty(value) && !value.equals(bundleVal)) {
							String valueMissmatch = decrypt_string.decrypt(new int[]{26232, 53, 29, 12, 25, 85, 28, 25, 12, 25, 88, 14, 25, 20, 13, 29, 88, 29, 10, 10, 23, 10, 66, 88});
							this.errors.add(valueMissmatch + name);
						}
					}

					return;
				}
			}
		}

	}

	/**
	 * Every service the description lists must appear by name among the scanned services. Only
	 * presence is checked, never the entry's contents.
	 */
	private void checkMissingServices(ManifestInfo mf, ComponentMap scan) {
		Map<String, ComponentEntry> javaServices = scan.getServices();
		ArrayList<ComponentEntry> mfServices = mf.getServices();
		Iterator iterator = mfServices.iterator();

		while(iterator.hasNext()) {
			ComponentEntry entry = (ComponentEntry)iterator.next();
			String srvName = entry.getName();
			ComponentEntry javaEntry = javaServices.get(srvName);
			if (javaEntry == null) {
				this.errors.add(decrypt_string.decrypt(new int[]{18857, 249, 204, 219, 196, 192, 218, 218, 192, 198, 199, 137, 196, 192, 218, 218, 204, 205, 147, 137}) + srvName);
			}
		}

	}

	/**
	 * This is the reverse of a presence check. Any name in the description's new-activity list
	 * that already appears in the scan's new-activity map is an error.
	 */
	private void checkExistingActivities(ManifestInfo mf, ComponentMap scan) {
		Map<String, ActivityEntry> javaActivities = scan.getNewActivities();
		ArrayList<ActivityEntry> newActivities = mf.getNewActivities();
		Iterator iterator = newActivities.iterator();

		while(iterator.hasNext()) {
			ActivityEntry entry = (ActivityEntry)iterator.next();
			String actName = entry.getName();
			ActivityEntry javaEntry = javaActivities.get(actName);
			if (javaEntry != null) {
				this.errors.add(decrypt_string.decrypt(new int[]{5097, 187, 140, 138, 140, 128, 159, 140, 155, 201, 156, 135, 135, 140, 138, 140, 154, 154, 136, 155, 144, 211, 201}) + actName);
			}
		}

	}

	/**
	 * Same rule as checkExistingActivities, applied to the new-service lists: finding a name in
	 * the scan is the error.
	 */
	private void checkExistingServices(ManifestInfo mf, ComponentMap scan) {
		Map<String, ComponentEntry> javaServices = scan.getNewServices();
		ArrayList<ComponentEntry> elements = mf.getNewServices();
		Iterator iterator = elements.iterator();

		while(iterator.hasNext()) {
			ComponentEntry element = (ComponentEntry)iterator.next();
			String name = element.getName();
			ComponentEntry srv = javaServices.get(name);
			if (srv != null) {
				this.errors.add(decrypt_string.decrypt(new int[]{10376, 219, 237, 250, 254, 225, 235, 237, 168, 253, 230, 230, 237, 235, 237, 251, 251, 233, 250, 241, 178, 168}) + name);
			}
		}

	}

	/**
	 * The order is: open the asset, read it fully, parse it, scan the app, run the checks, then
	 * report. A failure to open, parse or scan ends the method early, so no later check runs.
	 */
	@Override
	public void doTask() {
		String tag = decrypt_string.decrypt(new int[]{63824, 35, 53, 60, 54, 4, 53, 35, 36, 112, 53, 40, 51, 53, 32, 36, 57, 63, 62, 106, 112});
		String tagError = decrypt_string.decrypt(new int[]{13985, 242, 196, 205, 199, 245, 196, 210, 213});
		InputStream is = null;

		try {
			AssetManager am = this.context.getAssets();
			String file = decrypt_string.decrypt(new int[]{50730, 92, 67, 92, 69, 95, 68, 67, 69, 68, 89, 78, 65, 5, 92, 67, 92, 69, 95, 68, 67, 69, 68, 73, 66, 79, 73, 65, 70, 67, 89, 94, 4, 82, 71, 70});

			// An IOException from open is only logged. is stays null, and the null check below
			// turns that into an error.
			try {
				is = am.open(file);
			} catch (IOException e) {
				LOG.e(tagError, tag, e);
			}

			if (is == null) {
				String missingFileErr = decrypt_string.decrypt(new int[]{63432, 134, 167, 188, 232, 174, 167, 189, 166, 172, 232, 174, 161, 164, 173, 232, 239, 190, 161, 190, 167, 189, 166, 161, 167, 166, 171, 160, 173, 171, 163, 164, 161, 187, 188, 239, 230});
				this.errors.add(missingFileErr);
				return;
			}

			byte[] data = null;

			try {
				// The whole asset is buffered so the parser gets its own ByteArrayInputStream,
				// independent of the asset stream.
				data = readStream(is);
			} catch (IOException e) {
				LOG.e(tagError, tag, e);
			}

			// A read failure is logged but not added to errors.
			if (data == null) {
				String e = decrypt_string.decrypt(new int[]{38432, 102, 65, 73, 76, 69, 68, 0, 84, 82, 65, 78, 83, 0, 70, 82, 79, 77, 0, 83, 84, 82, 69, 65, 77, 0, 84, 79, 0, 66, 89, 84, 69, 14});
				LOG.e(tagError, e);
				return;
			}

			ManifestInfo manifest = ManifestParser.parse(this.context, new ByteArrayInputStream(data));
			if (manifest == null) {
				String prefix = decrypt_string.decrypt(new int[]{2570, 73, 98, 111, 105, 97, 42, 102, 99, 121, 126, 42, 122, 107, 120, 121, 111, 42, 111, 120, 120, 101, 120, 36});
				this.errors.add(prefix);
				return;
			}

			// This is the real state of the app that the parsed description is compared against.
			ComponentMap scan = ComponentScanner.scanManifest(this.context);
			if (scan == null) {
				String prefix = decrypt_string.decrypt(new int[]{58269, 205, 252, 254, 246, 252, 250, 248, 189, 237, 252, 239, 238, 248, 189, 248, 239, 239, 242, 239, 179});
				this.errors.add(prefix);
				return;
			}

			// Each check only appends to errors, so the order here decides only the order of
			// messages in the report.
			this.checkActivities(manifest, scan);
			this.checkExistingServices(manifest, scan);
			this.checkExistingActivities(manifest, scan);
			this.checkMissingServices(manifest, scan);
			this.checkBundleValues(manifest, scan);
			this.checkAssets();
			this.checkResources(manifest);
		} finally {
			// Runs on every path, including the early returns. closeQuietly is given null when
			// open failed.
			FileUtils.closeQuietly(is);
		}

		this.reportErrors();
	}

	/**
	 * Each described activity must exist in the scan. A theme difference is reported before
	 * filters are compared, so the first loop reports at most one problem per activity. Names in
	 * the description's new-activity-entry list must not appear among the scanned activities.
	 */
	private void checkActivities(ManifestInfo manifestInfo, ComponentMap scan) {
		ArrayList<ActivityEntry> manifestActivities = manifestInfo.getActivities();
		ArrayList<ActivityEntry> newActivities = manifestInfo.getNewActivityEntries();
		Map<String, ActivityEntry> scanActivities = scan.getActivities();
		Iterator iterator = manifestActivities.iterator();

		while(iterator.hasNext()) {
			ActivityEntry activity = (ActivityEntry)iterator.next();
			String name = activity.getName();
			ActivityEntry scanEntry = scanActivities.get(name);
			if (scanEntry == null) {
				this.errors.add(decrypt_string.decrypt(new int[]{38732, 13, 47, 56, 37, 58, 37, 56, 53, 108, 33, 37, 63, 63, 41, 40, 118, 108}) + name);
			} else if (activity.getTheme() != scanEntry.getTheme()) {
				this.errors.add(decrypt_string.decrypt(new int[]{7215, 110, 76, 91, 70, 89, 70, 91, 86, 15, 91, 71, 74, 66, 74, 15, 74, 93, 93, 64, 93, 21, 15}) + name);
			} else {
				// Filters are compared only once the name and theme agree.
				this.checkIntentFilters(activity.getIntentFilters(), scanEntry.getIntentFilters(), name);
			}
		}

		iterator = newActivities.iterator();

		while(iterator.hasNext()) {
			ActivityEntry activity = (ActivityEntry)iterator.next();
			String name = activity.getName();
			ActivityEntry scanEntry = scanActivities.get(name);
			if (scanEntry != null) {
				this.errors.add(decrypt_string.decrypt(new int[]{18846, 223, 253, 234, 247, 232, 247, 234, 231, 190, 235, 240, 240, 251, 253, 251, 237, 237, 255, 236, 231, 164, 190}) + name);
			}
		}

	}

	/**
	 * Reads a second JSON asset and walks three levels. The top key holds a JSON string, then tag
	 * is used as the key inside it, and that holds another JSON string with the final key. The
	 * check passes only if the final value is non-empty and differs from tag. A missing or empty
	 * value at any level falls through to the error below.
	 */
	private void checkAssets() {
		String tag = decrypt_string.decrypt(new int[]{28375, 161, 190, 161, 184});
		String missingFileErr = decrypt_string.decrypt(new int[]{27433, 103, 70, 93, 9, 79, 70, 92, 71, 77, 9, 79, 64, 69, 76, 9, 14, 90, 92, 89, 89, 69, 64, 76, 91, 74, 70, 71, 79, 64, 78, 7, 67, 90, 70, 71, 14, 7});
		if (MiitHelper.isOutward()) {
			String errMsg = decrypt_string.decrypt(new int[]{44103, 52, 34, 43, 33, 19, 34, 52, 51, 103, 34, 63, 36, 34, 55, 51, 46, 40, 41, 125, 103});
			String errTag = decrypt_string.decrypt(new int[]{23228, 239, 217, 208, 218, 232, 217, 207, 200});
			InputStream is = null;

			try {
				AssetManager am = this.context.getAssets();
				String fileName = decrypt_string.decrypt(new int[]{31065, 42, 44, 41, 41, 53, 48, 60, 43, 58, 54, 55, 63, 48, 62, 119, 51, 42, 54, 55});

				is = am.open(fileName);

				if (is == null) {
					this.errors.add(missingFileErr);
					return;
				}

				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();

				String line;
				// readLine strips line breaks. JSON tolerates that because line breaks between
				// tokens are only whitespace.
				while((line = br.readLine()) != null) {
					sb.append(line);
				}

				JSONObject jo = new JSONObject(sb.toString());
				String channelKey = decrypt_string.decrypt(new int[]{51748, 87, 81, 84, 84, 72, 77, 65, 86});

				String value =  JsonParser.getString(jo, channelKey);
				if (!TextUtils.isEmpty(value)) {
					// The stored value is itself JSON text, so it is parsed again as an object.
					jo = new JSONObject(value);
					value = JsonParser.getString(jo, tag);
					if (!TextUtils.isEmpty(value)) {
						JSONObject jObj = new JSONObject(value);
						String apiKey = decrypt_string.decrypt(new int[]{8100, 197, 212, 212, 205, 192});
						value = JsonParser.getString(jObj, apiKey);
						// a non-empty value that differs from the tag is accepted
						if (!TextUtils.isEmpty(value) && !value.equals(tag)) {
							return;
						}
					}
				}

				this.errors.add(decrypt_string.decrypt(new int[]{34352, 67, 69, 64, 64, 92, 89, 85, 66, 83, 95, 94, 86, 89, 87, 30, 90, 67, 95, 94, 16, 83, 95, 94, 86, 89, 87, 69, 66, 81, 68, 89, 95, 94, 16, 85, 66, 66, 95, 66, 30}));
			} catch (IOException e) {
				LOG.e(errTag, errMsg, e);
				if (is == null) {
					this.errors.add(missingFileErr);
				}
			} catch (JSONException e) {
				LOG.e(errTag, errMsg, e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						// ignored
					}
				}
			}
		}

	}

	/**
	 * Compares two lists of filters as groups. If one side is empty, every filter on the other
	 * side counts as unmatched, so two empty lists pass. Otherwise each filter on either side that
	 * matches at least one filter on the other side is removed from its unmatched list. Example:
	 * manifest [A] and scan [A2, B], where only A matches A2, leaves B unmatched and adds one
	 * error.
	 */
	private void checkIntentFilters(ArrayList<IntentFilter> manifestFilters, ArrayList<IntentFilter> scanFilters, String actName) {
		ArrayList<IntentFilter> unmatchedScanFilters = new ArrayList();
		ArrayList<IntentFilter> unmatchedManifestFilters = new ArrayList();
		int manifestSize = manifestFilters.size();
		int scanSize = scanFilters.size();
		if (manifestSize == 0) {
			unmatchedScanFilters.addAll(scanFilters);
		} else if (scanSize == 0) {
			unmatchedManifestFilters.addAll(manifestFilters);
		} else {
			unmatchedManifestFilters.addAll(manifestFilters);
			unmatchedScanFilters.addAll(scanFilters);

			for(int i = 0; i < manifestSize; ++i) {
				IntentFilter manifestFilter = manifestFilters.get(i);
				boolean hasMatch = false;

				for(int j = 0; j < scanSize; ++j) {
					IntentFilter scanFilter = scanFilters.get(j);
					if (this.filtersMatch(manifestFilter, scanFilter)) {
						hasMatch = true;
						// remove drops the first element equal to scanFilter. A scan filter
						// matched by several manifest filters is removed once and later calls find
						// nothing.
						unmatchedScanFilters.remove(scanFilter);
					}
				}

				if (hasMatch) {
					unmatchedManifestFilters.remove(manifestFilter);
				}
			}
		}

		if (unmatchedScanFilters.size() > 0 || unmatchedManifestFilters.size() > 0) {
			String errorMsg = decrypt_string.decrypt(new int[]{45153, 32, 2, 21, 8, 23, 8, 21, 24, 65, 8, 15, 21, 4, 15, 21, 76, 7, 8, 13, 21, 4, 19, 65, 4, 19, 19, 14, 19, 91, 65});
			this.errors.add(errorMsg + actName);
		}

	}

	/**
	 * All five parts must match. The checks short-circuit in type order, 0 through 4.
	 */
	private boolean filtersMatch(IntentFilter filter1, IntentFilter filter2) {
		if (!this.filterPartsMatch(filter1, filter2, 0)) {
			return false;
		} else if (!this.filterPartsMatch(filter1, filter2, 1)) {
			return false;
		} else if (!this.filterPartsMatch(filter1, filter2, 2)) {
			return false;
		} else if (!this.filterPartsMatch(filter1, filter2, 3)) {
			return false;
		} else {
			return this.filterPartsMatch(filter1, filter2, 4);
		}
	}

	// type: 0 actions, 1 categories, 2 data schemes, 3 data authorities (hosts), 4 data paths
	private boolean filterPartsMatch(IntentFilter filter1, IntentFilter filter2, int type) {
		// The counts must agree before any names are compared. A type outside 0 to 4 leaves both
		// counts at zero, so it returns true.
		int count1 = 0;
		int count2 = 0;
		if (type == 0) {
			count1 = filter1.countActions();
			count2 = filter2.countActions();
		} else if (type == 1) {
			count1 = filter1.countCategories();
			count2 = filter2.countCategories();
		} else if (type == 2) {
			count1 = filter1.countDataSchemes();
			count2 = filter2.countDataSchemes();
		} else if (type == 3) {
			count1 = filter1.countDataAuthorities();
			count2 = filter2.countDataAuthorities();
		} else if (type == 4) {
			count1 = filter1.countDataPaths();
			count2 = filter2.countDataPaths();
		}

		if (count1 != count2) {
			return false;
		} else {
			int i;
			int j;
			// Each element of filter1 must equal some element of filter2. Together with equal
			// counts, this treats distinct names as the same set.
			for(i = 0; i < count1; ++i) {
				String name1 = null;
				String name2 = null;
				boolean found = false;

				for(j = 0; j < count2; ++j) {
					if (type == 0) {
						name1 = filter1.getAction(i);
						name2 = filter2.getAction(j);
					} else if (type == 1) {
						name1 = filter1.getCategory(i);
						name2 = filter2.getCategory(j);
					} else if (type == 2) {
						name1 = filter1.getDataScheme(i);
						name2 = filter2.getDataScheme(j);
					} else if (type == 3) {
						// Only the host is compared. Port and path pattern type are not part of
						// the match.
						name1 = filter1.getDataAuthority(i).getHost();
						name2 = filter2.getDataAuthority(j).getHost();
					} else if (type == 4) {
						name1 = filter1.getDataPath(i).getPath();
						name2 = filter2.getDataPath(j).getPath();
					}

					if (name1.equals(name2)) {
						found = true;
					}
				}

				if (!found) {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * Copies the stream in chunks of up to 4096 bytes until read returns -1. The stream is left
	 * open because the caller's finally closes it.
	 */
	private static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];

		int readed;
		while((readed = is.read(buff)) != -1) {
			os.write(buff, 0, readed);
		}

		return os.toByteArray();
	}

	/**
	 * Looks up each listed string, layout and drawable name in the app's own package.
	 * getIdentifier returns 0 when nothing matches, so an error is added whenever a listed name
	 * does exist. Every listed name must therefore be absent from the app's resources.
	 */
	private void checkResources(ManifestInfo manifest) {
		ArrayList<String> strings = manifest.getStrings();
		ArrayList<String> layouts = manifest.getLayouts();
		ArrayList<String> drawables = manifest.getDrawables();
		Iterator iterator = strings.iterator();

		int resourceId;
		String resourceName;
		while(iterator.hasNext()) {
			resourceName = (String)iterator.next();
			Resources res = this.context.getResources();
			String suff = decrypt_string.decrypt(new int[]{3310, 138, 156, 143, 153, 143, 140, 130, 139});
			// The type string passed here picks which resource kind is searched for this list.
			resourceId = res.getIdentifier(resourceName, suff, this.context.getPackageName());
			if (resourceId > 0) {
				this.errors.add(decrypt_string.decrypt(new int[]{46107, 95, 105, 122, 108, 122, 121, 119, 126, 59, 110, 117, 117, 126, 120, 126, 104, 104, 122, 105, 98, 33, 59}) + resourceName);
			}
		}

		iterator = layouts.iterator();

		while(iterator.hasNext()) {
			resourceName = (String)iterator.next();
			Resources res = this.context.getResources();
			String suff = decrypt_string.decrypt(new int[]{58195, 63, 50, 42, 60, 38, 39});
			resourceId = res.getIdentifier(resourceName, suff, this.context.getPackageName());
			if (resourceId > 0) {
				this.errors.add(decrypt_string.decrypt(new int[]{20522, 102, 75, 83, 69, 95, 94, 10, 95, 68, 68, 79, 73, 79, 89, 89, 75, 88, 83, 16, 10}) + resourceName);
			}
		}

		iterator = drawables.iterator();

		while(iterator.hasNext()) {
			resourceName = (String)iterator.next();
			Resources res = this.context.getResources();
			String suff = decrypt_string.decrypt(new int[]{24090, 105, 110, 99, 118, 127});
			resourceId = res.getIdentifier(resourceName, suff, this.context.getPackageName());
			if (resourceId > 0) {
				this.errors.add(decrypt_string.decrypt(new int[]{55306, 89, 126, 115, 102, 111, 42, 127, 100, 100, 111, 105, 111, 121, 121, 107, 120, 115, 48, 42}) + resourceName);
			}
		}

	}
}
