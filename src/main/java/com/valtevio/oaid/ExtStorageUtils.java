/*
 * Static helpers that create, locate, write and read entries through the MediaStore content
 * resolver, plus a loader for a text asset. Two collections are used: the external images
 * collection and a files collection obtained from MediaStore.Files.getContentUri. A Uri returned
 * by createInDCIM or createDeviceInDownload, or found by queryUriInDCIM or queryUriInDownload, is
 * what writeByUri and readByUri take as input. The methods share no state, and each call gets its
 * own ContentResolver from the Context passed in. Most failures are swallowed and come back as a
 * null Uri, a null list or a fallback string, so callers must check results.
 */
package com.valtevio.oaid;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExtStorageUtils {
    private final static String TAG = "Oaid_ExtStorageUtils";
    private static final String DCIM_CACHE_RELATIVE_PATH = "DCIM/ExampleApp";

    /**
     * Scans every row of the external images collection that matches the selection. For each row
     * whose first read column contains displayName as a substring, it builds a Uri string from the
     * collection Uri and that row's third column. It returns the list of matches, which is empty
     * when rows exist but none match. It returns null when the query yields no rows or anything
     * throws, so null and empty mean different things.
     */
    public static List<String> queryUriInDCIM(Context context, String displayName) {
        String divider = decrypt_string.decrypt(new int[]{59954, 18});
        String tag = decrypt_string.decrypt(new int[]{52960, 175, 129, 137, 132, 191, 165, 152, 148, 179, 148, 143, 146, 129, 135, 133, 181, 148, 137, 140, 147});
        List<String> uris = new ArrayList<>();
        Cursor cursor = null;
        try {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = context.getContentResolver();
            String selection = decrypt_string.decrypt(new int[]{62800, 34, 53, 60, 49, 36, 57, 38, 53, 15, 32, 49, 36, 56, 112, 60, 57, 59, 53, 112, 119, 20, 19, 25, 29, 127, 9, 20, 4, 8, 127, 117, 119});
            // If the query returns a null cursor, the next line throws, and the catch below turns
            // that into a null result.
            cursor = contentResolver.query(contentUri, null, selection, null, null);
            int pathColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{64267, 84, 111, 98, 120, 123, 103, 106, 114, 84, 101, 106, 102, 110}));
            int displayNameColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{43557, 87, 64, 73, 68, 81, 76, 83, 64, 122, 85, 68, 81, 77}));
            int idColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{61937, 174, 152, 149}));
            // A false moveToFirst means zero rows, and the do-while below would otherwise read
            // from an invalid position. The finally block still closes the cursor on this early
            // return.
            if (!cursor.moveToFirst()) {
                return null;
            }

            do {
                String fullPath = cursor.getString(pathColumn);
                String name = cursor.getString(displayNameColumn);
                String path = cursor.getString(idColumn);
                Log.d(tag, decrypt_string.decrypt(new int[]{2802, 131, 135, 151, 128, 139, 167, 128, 155, 187, 156, 182, 177, 187, 191, 200, 210}) + fullPath + divider + name + divider + path);
                // This is a substring match, so several rows can match and all of them are added.
                // A null value in this column throws, which makes the whole method return null.
                if (fullPath.contains(displayName)) {
                    // Worked example: if the third column holds 42, item is the images collection
                    // Uri followed by "/42", because File.separator is "/" on Android.
                    String item = contentUri + File.separator + path;
                    Log.d(tag, decrypt_string.decrypt(new int[]{46225, 224, 228, 244, 227, 232, 196, 227, 248, 216, 255, 213, 210, 216, 220, 177, 227, 244, 229, 171, 177}) + item);
                    uris.add(item);
                }
            } while (cursor.moveToNext());

            return uris;
        } catch (Exception e) {
            // any query failure is reported as no result
            return null;
        } finally {
            // The finally block runs after every return above, including the null ones, so the
            // cursor is closed on all paths.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts a new row into the external images collection with three values, one of them
     * displayName. It returns the Uri the provider assigns, or null if insert returns null or
     * throws. No content is written here; writeByUri does that with the returned Uri.
     */
    public static Uri createInDCIM(Context context, String displayName) {
        ContentValues values = new ContentValues();

        values.put(decrypt_string.decrypt(new int[]{5825, 172, 168, 172, 164, 158, 181, 184, 177, 164}),
                decrypt_string.decrypt(new int[]{39195, 114, 118, 122, 124, 126, 52, 107, 117, 124}));
        values.put(decrypt_string.decrypt(new int[]{10319, 16, 43, 38, 60, 63, 35, 46, 54, 16, 33, 46, 34, 42}), displayName);
        values.put(decrypt_string.decrypt(new int[]{25439, 45, 58, 51, 62, 43, 54, 41, 58, 0, 47, 62, 43, 55}),
                decrypt_string.decrypt(new int[]{41708, 168, 175, 165, 161, 195, 181, 168, 184, 180}));

        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Uri url = null;
        try {
            url = contentResolver.insert(external, values);
        } catch (Exception e) {
            // a failed insert leaves the uri null
        }

        // The log runs whether or not the insert succeeded, and a null Uri is concatenated as the
        // text "null".
        Log.d(decrypt_string.decrypt(new int[]{27022, 193, 239, 231, 234, 209, 203, 246, 250, 221, 250, 225, 252, 239, 233, 235, 219, 250, 231, 226, 253}),
                decrypt_string.decrypt(new int[]{42386, 241, 224, 247, 243, 230, 247, 198, 247, 234, 230, 219, 252, 214, 209, 219, 223, 178, 231, 224, 251, 168, 178}) + url);
        return url;
    }


    /**
     * Same pattern as createInDCIM, but the row goes into the files collection for the volume
     * named by the argument to getContentUri. A rejected or failed insert returns null rather than
     * throwing.
     */
    public static Uri createDeviceInDownload(Context context, String displayName) {

            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{22433, 204, 200, 204, 196, 254, 213, 216, 209, 196}),
                    decrypt_string.decrypt(new int[]{2198, 226, 243, 238, 226, 185, 230, 250, 247, 255, 248}));
            values.put(decrypt_string.decrypt(new int[]{59299, 252, 199, 202, 208, 211, 207, 194, 218, 252, 205, 194, 206, 198}), displayName);
            values.put(decrypt_string.decrypt(new int[]{8150, 164, 179, 186, 183, 162, 191, 160, 179, 137, 166, 183, 162, 190}),
                    decrypt_string.decrypt(new int[]{57790, 250, 209, 201, 208, 210, 209, 223, 218, 145, 231, 250, 234, 230}));

            Uri external = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{52130, 199, 218, 214, 199, 208, 204, 195, 206}));
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = null;
            try {
                uri = contentResolver.insert(external, values);
            } catch (Exception e) {
                // a failed insert leaves the uri null
            }

            Log.d(decrypt_string.decrypt(new int[]{34287, 160, 142, 134, 139, 176, 170, 151, 155, 188, 155, 128, 157, 142, 136, 138, 186, 155, 134, 131, 156}),
                    decrypt_string.decrypt(new int[]{27734, 53, 36, 51, 55, 34, 51, 31, 56, 18, 57, 33, 56, 58, 57, 55, 50, 118, 35, 36, 63, 108, 118}) + uri);
            return uri;


    }

    /**
     * Walks every row that matches the selection and keeps the Uri of the last row whose name
     * contains displayName followed by a fixed suffix. Earlier matches are overwritten, so with
     * duplicates the row at the highest cursor position wins. It returns null for a null cursor,
     * zero rows or no match. Exceptions are not caught here; they propagate after the finally
     * block closes the cursor.
     */
    public static Uri queryUriInDownload(Context context, String displayName) {
        Uri url = null;
        Uri external = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{24451, 230, 251, 247, 230, 241, 237, 226, 239}));
        String selection = decrypt_string.decrypt(new int[]{28876, 190, 169, 160, 173, 184, 165, 186, 169, 147, 188, 173, 184, 164, 236, 160, 165, 167, 169, 236, 235, 136, 163, 187, 162, 160, 163, 173, 168, 227, 233, 235});
        Cursor cursor = context.getContentResolver().query(external, null, selection, null, null);
        if (cursor == null) {
            return url;
        }

        try {
            int nameColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{21328, 15, 52, 57, 35, 32, 60, 49, 41, 15, 62, 49, 61, 53}));
            int sizeColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{52821, 39, 48, 57, 52, 33, 60, 35, 48, 10, 37, 52, 33, 61}));
            int idColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{13527, 136, 190, 179}));

            // The result of moveToFirst is ignored because the loop positions the cursor itself
            // with moveToPosition. The count check guards the empty case.
            cursor.moveToFirst();
            int num = cursor.getCount();
            if (num > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(nameColumn);
                    // The value read here is discarded.
                    cursor.getString(sizeColumn);
                    String uri = cursor.getString(idColumn);
                    if (name.contains(displayName + decrypt_string.decrypt(new int[]{46169, 119, 45, 33, 45}))) {
                        // Worked example: if the id column holds 7, the result is the files
                        // collection Uri string with "/7" appended, parsed back into a Uri.
                        url = Uri.parse(external.toString() + File.separator + uri);
                    }
                }
            }
        } finally {
            if (cursor!=null) {
                cursor.close();
            }
        }


        return url;
    }


    /**
     * Opens an output stream for uri and writes the bytes of text in the platform default charset,
     * which is UTF-8 on Android. A null uri, or a provider that returns no stream, makes this a
     * no-op. An IOException is printed and not rethrown, so callers cannot tell whether the write
     * happened. text must not be null.
     */
    public static void writeByUri(Context context, Uri uri, String text) {
        OutputStream os = null;
        try {
            if (null != uri) {
                os = context.getContentResolver().openOutputStream(uri);
            }
            if (null != os) {
                os.write(text.getBytes());
                os.flush();
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // This close covers the path where write or flush throws before the close inside
                // the try runs.
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole stream one char at a time, decoding with the charset named on the reader
     * line, and returns the collected text. It returns the fallback held in encoding when uri is
     * null, no stream can be opened, or an IOException occurs. Any text read before an error is
     * discarded.
     */
    public static String readByUri(Context context, Uri uri) {
        StringBuffer stringBuffer = new StringBuffer();
        String encoding = decrypt_string.decrypt(new int[]{7168});
        InputStream stream = null;
        try {
            if (null != uri) {
                stream = context.getContentResolver().openInputStream(uri);
            }
            if (null == stream) return encoding;
            InputStreamReader isReader = new InputStreamReader(stream, decrypt_string.decrypt(new int[]{29370, 239, 238, 252, 151, 130}));
            int data = 0;
            // read returns -1 at end of stream. Each other value is a single UTF-16 char and is
            // appended as is.
            while ((data = isReader.read()) > -1) {
                stringBuffer.append((char) data);
            }
            isReader.close();
            stream.close();
            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return encoding;
    }


    /**
     * Reads the named asset through the application context's AssetManager, appending '\n' after
     * every line. Line terminators are therefore normalized: an asset holding A, CRLF, B yields
     * "A\nB\n". Decoding uses the default charset. An asset that cannot be opened yields an empty
     * result, and the IOException is logged with tip1 as the tag and tip as the message prefix.
     */
    public static String loadPemFromAssetFile(Context context, String assetName) {

        String tip= decrypt_string.decrypt(new int[]{22054, 74, 73, 71, 66, 118, 67, 75, 96, 84, 73, 75, 103, 85, 85, 67, 82, 96, 79, 74, 67, 6, 64, 71, 79, 74, 67, 66, 10, 111, 105, 99, 94, 69, 67, 86, 82, 79, 73, 72, 28});
        String tip1= decrypt_string.decrypt(new int[]{50653, 146, 188, 180, 185, 130, 152, 165, 169, 142, 169, 178, 175, 188, 186, 184, 136, 169, 180, 177, 174});

        AssetManager assetManager = context.getApplicationContext().getAssets();
        StringBuilder buf = new StringBuilder();
        BufferedReader in = null;
        try {
            InputStream is = assetManager.open(assetName);

            in = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = in.readLine()) != null) {
                buf.append(line);
                buf.append('\n');
            }
            in.close();
        } catch (IOException e) {
            Log.e(tip1, tip + e.getMessage());
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(tip1, tip + e.getMessage());
                }
            }
        }
        // whatever was read before a failure is still returned
        return buf.toString();
    }
}
