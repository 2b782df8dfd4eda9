// Stand-in for the Fabric crash-report SDK (not served on the registry): it starts nothing and keeps nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
