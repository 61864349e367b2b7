package com.bytedance.sdk.component.thread.task;

import android.os.AsyncTask;

/**
 * The SDKs' AsyncTask: doInBackground on a pool thread, onPostExecute on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
