// Stand-in for the Crashlytics kit of the Fabric crash-report SDK (not served on the registry): it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
