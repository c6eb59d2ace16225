/*
 * Release application class that runs the base startup first, then starts Crashlytics crash
 * reporting through Fabric.
 */
package com.ixnonex.messenger.application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AiryApplicationRelease extends AiryApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    Fabric.with(this, new Crashlytics());
  }
}
