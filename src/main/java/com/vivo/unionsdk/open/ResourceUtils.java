package com.vivo.unionsdk.open;

import android.content.Context;

/** Looks up the game's own resources by name. */
public class ResourceUtils {

    /** The id of the game's drawable with that name, 0 when it has none. */
    public static int getIconDefaultResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
