// Stand-in for Crashlytics (com.crashlytics.android; a crash-report service, not served): a kit
// that Fabric.with accepts and that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
