/*
 * Reads a manifest-style XML stream with an XmlPullParser and collects components, intent filters,
 * meta-data and disabled entries into a ManifestInfo. The single static parse method walks start
 * tags in document order. It keeps the most recently opened component and intent filter in local
 * variables, so later intent-filter, action, category and data tags attach to them. Closing tags
 * are never examined, so nesting is inferred purely from the order of start tags. The input stream
 * is closed before parse returns.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
	// Tag names, attribute names and values used while parsing the manifest XML.
	private static final String xmlInputEncoding = decrypt_string.decrypt(new int[]{34454, 195, 194, 208, 187, 174});
	private static final String xmlActivity = decrypt_string.decrypt(new int[]{11735, 182, 180, 163, 190, 161, 190, 163, 174});
	private static final String xmlReceiver = decrypt_string.decrypt(new int[]{63630, 252, 235, 237, 235, 231, 248, 235, 252});
	private static final String xmlService = decrypt_string.decrypt(new int[]{47825, 162, 180, 163, 167, 184, 178, 180});
	private static final String xmlProvider = decrypt_string.decrypt(new int[]{55862, 67, 69, 83, 69, 27, 70, 83, 68, 91, 95, 69, 69, 95, 89, 88});
	private static final String xmlMetaData = decrypt_string.decrypt(new int[]{24786, 191, 183, 166, 179, 255, 182, 179, 166, 179});
	private static final String xmlMetaDataValue = decrypt_string.decrypt(new int[]{2869, 67, 84, 89, 64, 80});
	private static final String xmlMetaDataValueDefault = decrypt_string.decrypt(new int[]{47541, 195, 220, 195, 218, 234, 192, 219, 220, 218, 219, 234, 198, 209, 222});
	private static final String xmlMetaDataValueReplacement = decrypt_string.decrypt(new int[]{38062, 154, 128, 150, 128, 153, 128, 158});
	private static final String xmlIntentFilter = decrypt_string.decrypt(new int[]{61970, 123, 124, 102, 119, 124, 102, 63, 116, 123, 126, 102, 119, 96});
	private static final String xmlAction = decrypt_string.decrypt(new int[]{37259, 234, 232, 255, 226, 228, 229});
	private static final String xmlCategory = decrypt_string.decrypt(new int[]{2834, 113, 115, 102, 119, 117, 125, 96, 107});
	private static final String xmlData = decrypt_string.decrypt(new int[]{4212, 16, 21, 0, 21});
	private static final String xmlScheme = decrypt_string.decrypt(new int[]{38443, 88, 72, 67, 78, 70, 78});
	private static final String xmlAuthority = decrypt_string.decrypt(new int[]{42993, 153, 158, 130, 133});
	private static final String xmlPath = decrypt_string.decrypt(new int[]{55062, 102, 119, 98, 126});
	private static final String xmlApplication = decrypt_string.decrypt(new int[]{23303, 99, 117, 102, 112, 102, 101, 107, 98});
	private static final String xmlDisabledEntry = decrypt_string.decrypt(new int[]{59873, 141, 128, 152, 142, 148, 149});

	// Used both as the resource type of the theme lookup and as a tag name.
	private static final String xmlThemeType = decrypt_string.decrypt(new int[]{23412, 7, 0, 13, 24, 17});
	private static final String xmlThemePackage = decrypt_string.decrypt(new int[]{7692, 109, 98, 104, 126, 99, 101, 104});
	private static final String xmlReplacePackageName = decrypt_string.decrypt(new int[]{40190, 190, 161, 142, 149, 153, 161, 190});
	private static final String xmlAndroidName = decrypt_string.decrypt(new int[]{42805, 91, 84, 88, 80});
	private static final String xmlAndroidTheme = decrypt_string.decrypt(new int[]{3317, 129, 157, 144, 152, 144});
	private static final String xmlAndroidEnabled = decrypt_string.decrypt(new int[]{30495, 118, 113, 124, 115, 106, 123, 122});

	/**
	 * Returns null only when the stream is null. If parsing throws, the exception is logged and
	 * the ManifestInfo is returned with whatever entries were read before the failure.
	 */
	public static ManifestInfo parse(Context context, InputStream is) {

		if (null == is) {
			return null;
		}

		XmlPullParser pullParser = null;
		ManifestInfo manifest = new ManifestInfo();
		int eventType;
		// Holds the component from the latest activity, receiver, service, provider or meta-data
		// tag. It is not cleared on end tags, so it carries over to every following tag until
		// another such tag replaces it.
		ComponentEntry component = null;
		IntentFilter intentFilter = null;
		try {
			pullParser = Xml.newPullParser();
			pullParser.setInput(is, xmlInputEncoding);
			eventType = pullParser.getEventType();

			// In XmlPullParser, 1 is END_DOCUMENT and 2 is START_TAG, so only start tags are
			// handled and the loop runs until the document ends.
			while (eventType != 1) {
				String tagName = pullParser.getName();
				switch (eventType) {
					case 2:
						String attValue;
						if (xmlActivity.equals(tagName)) {
							attValue = pullParser.getAttributeValue((String) null, xmlAndroidName);
							if (!TextUtils.isEmpty(attValue)) {
								// Substitutes the host package name for each occurrence of the
								// placeholder in xmlReplacePackageName. This is done for activity
								// names and data schemes only, not for receiver, service or
								// provider names.
								attValue = attValue.replace(xmlReplacePackageName, context.getPackageName());
							}

							component = new ActivityEntry(attValue);
							// Helpers.stringToBoolean is given true as its fallback for the
							// enabled attribute. The break skips addActivity and theme lookup, yet
							// component still points at the disabled entry, so following intent
							// filters attach to it.
							if (!Helpers.stringToBoolean(pullParser.getAttributeValue((String) null, xmlAndroidEnabled), true)) {
								// Disabled activities are only recorded, their theme is not resolved
								manifest.addDisabledActivity((ActivityEntry) component);
								break;
							}
							manifest.addActivity((ActivityEntry) component);

							attValue = pullParser.getAttributeValue((String) null, xmlAndroidTheme);
							int themeId = 0;
							if (!TextUtils.isEmpty(attValue)) {
								// Keeps only the text after the last separator. For a 10-character
								// value with the separator at index 4, substring(5, 10) is used.
								// If the separator is absent, lastIndexOf gives -1, so the whole
								// value is kept.
								attValue = attValue.substring(attValue.lastIndexOf(decrypt_string.decrypt(new int[]{15122, 61}))+1, attValue.length());
								if (!TextUtils.isEmpty(attValue)) {
									// getIdentifier returns 0 when no resource matches, so an
									// unresolved theme leaves themeId at 0, the same as having no
									// theme attribute.
									themeId = context.getResources().getIdentifier(attValue, xmlThemeType, xmlThemePackage);
								}
							}
							((ActivityEntry) component).setTheme(themeId);
						} else if (xmlReceiver.equals(tagName)) {
							attValue = pullParser.getAttributeValue((String) null, xmlAndroidName);
							// Receivers are built as ActivityEntry so that the instanceof check
							// below attaches their intent filters. Only disabled receivers are
							// recorded in the manifest.
							component = new ActivityEntry(attValue);
							if (!Helpers.stringToBoolean(pullParser.getAttributeValue((String) null, xmlAndroidEnabled), true)) {
								manifest.addDisabledReceiver((ActivityEntry) component);
							}
						} else if (xmlService.equals(tagName)) {
							attValue = pullParser.getAttributeValue((String) null, xmlAndroidName);
							// A plain ComponentEntry fails the ActivityEntry check, so intent
							// filters that follow a service are built but attached to nothing.
							component = new ComponentEntry(attValue);
							if (!Helpers.stringToBoolean(pullParser.getAttributeValue((String) null, xmlAndroidEnabled), true)) {
								manifest.addDisabledService(component);
							}
						} else if (xmlIntentFilter.equals(tagName)) {
							intentFilter = new IntentFilter();
							// The filter is attached before its children are read. Action,
							// category and data tags then mutate this same IntentFilter object
							// through the intentFilter variable.
							if (component instanceof ActivityEntry) {
								((ActivityEntry) component).addIntentFilter(intentFilter);
							}
						} else if (xmlAction.equals(tagName)) {
							attValue = pullParser.getAttributeValue((String) null, xmlAndroidName);
							// Adds to the filter from the most recent intent-filter start tag,
							// whichever component it belongs to.
							intentFilter.addAction(attValue);
						} else if (xmlCategory.equals(tagName)) {
							attValue = pullParser.getAttributeValue((String) null, xmlAndroidName);
							intentFilter.addCategory(attValue);
						} else {
							if (xmlData.equals(tagName)) {
								attValue = pullParser.getAttributeValue((String) null, xmlScheme);
								if (!TextUtils.isEmpty(attValue)) {
									attValue = attValue.replace(xmlReplacePackageName, context.getPackageName());
									intentFilter.addDataScheme(attValue);
								}

								attValue = pullParser.getAttributeValue((String) null, xmlAuthority);
								if (!TextUtils.isEmpty(attValue)) {
									// A null port registers the authority with no port
									// restriction.
									intentFilter.addDataAuthority(attValue, null);
								}

								attValue = pullParser.getAttributeValue((String) null, xmlPath);
								if (!TextUtils.isEmpty(attValue)) {
									// PATTERN_LITERAL makes the path match only an identical path,
									// with no wildcard handling.
									intentFilter.addDataPath(attValue, PatternMatcher.PATTERN_LITERAL);
								}
							} else if (xmlProvider.equals(tagName)) {
								attValue = pullParser.getAttributeValue((String) null, xmlAndroidName);
								component = new ComponentEntry(attValue);
								// Providers are added unconditionally; their enabled attribute is
								// not read.
								manifest.addProvider(component);
							} else {
								String key;
								if (xmlMetaData.equals(tagName)) {
									key = pullParser.getAttributeValue((String) null, xmlAndroidName);
									String value = pullParser.getAttributeValue((String) null, xmlMetaDataValue);
									// A meta-data value equal to xmlMetaDataValueDefault is stored
									// as xmlMetaDataValueReplacement instead.
									if (xmlMetaDataValueDefault.equals(value)) {
										value = xmlMetaDataValueReplacement;
									}

									MetaDataInfo metaDataInfo = new MetaDataInfo(key, value);
									manifest.addMetaData(metaDataInfo);
									// MetaDataInfo must be assignable to ComponentEntry for this
									// line to compile. It replaces the previous component, so a
									// later intent filter attaches only if MetaDataInfo is also an
									// ActivityEntry.
									component = metaDataInfo;
								} else if (xmlApplication.equals(tagName)) {
									if (!Helpers.stringToBoolean(pullParser.getAttributeValue((String) null, xmlAndroidEnabled), true)) {
										// Application, disabled-entry and theme tags record just
										// their name, and only when marked not enabled.
										manifest.addDisabledApplication(pullParser.getAttributeValue((String) null, xmlAndroidName));
									}
								} else if (xmlDisabledEntry.equals(tagName)) {
									if (!Helpers.stringToBoolean(pullParser.getAttributeValue((String) null, xmlAndroidEnabled), true)) {
										manifest.addDisabledEntry(pullParser.getAttributeValue((String) null, xmlAndroidName));
									}
								} else if (xmlThemeType.equals(tagName) && !Helpers.stringToBoolean(pullParser.getAttributeValue((String) null, xmlAndroidEnabled), true)) {
									manifest.addDisabledTheme(pullParser.getAttributeValue((String) null, xmlAndroidName));
								}
							}
						}
						break;
				}
				// Text, end tags and other events fall through the switch unhandled; next()
				// advances to the following event.
				eventType = pullParser.next();
			}
		} catch (Exception e) {
			LOG.d(decrypt_string.decrypt(new int[]{15797, 237, 216, 217, 229, 212, 199, 198, 208, 199}), decrypt_string.decrypt(new int[]{15783, 243, 213, 198, 196, 194, 255, 202, 203, 247, 198, 213, 212, 194, 213, 243, 198, 212, 204, 135, 194, 223, 196, 194, 215, 211, 206, 200, 201, 157}), e);
		} finally {
			if (null != is)
				try {
					// The caller's stream is closed here in every case, and an IOException from
					// close is ignored.
					is.close();
				} catch (IOException e) {
				}
		}

		return manifest;
	}
}
