package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/**
 * Makes the SDK clients: the full one and the degrade one used when the full one can't serve.
 */
public interface IClientPolicy {
    ISdkClient createClient(Context context, String mode, SparseArray<ActivityInfo> activityInfos, int pid);

    ISdkClient createDegradeClient(Context context);
}
