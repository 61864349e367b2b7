// Stand-in for the vivo download manager's column and status table (com.vivo.ic.dm.Downloads of
// vivo's support library, not part of the project): the statuses follow the platform download
// provider's numbering (1xx running or waiting, 2xx done, 4xx/5xx failed).
package com.vivo.ic.dm;

import android.net.Uri;

public final class Downloads {
    private Downloads() {
    }

    public static final class Impl {
        public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.ic.dm.downloads/my_downloads");
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_HINT = "hint";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_VISIBILITY = "visibility";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_BAD_REQUEST = 400;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_UNKNOWN_ERROR = 491;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status >= STATUS_PAUSED_BY_APP && status <= 196;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
