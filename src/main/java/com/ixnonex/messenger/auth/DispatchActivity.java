/*
 * Launch router with no UI: on creation it picks the next screen from the Parse session and a
 * stored flag, starts it and closes itself.
 */
package com.ixnonex.messenger.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnonex.messenger.claim_interstitial.ClaimIntActivity;
import com.ixnonex.messenger.home.HomeActivity;
import com.ixnonex.messenger.welcome.WelcomeActivity;
import com.github.pwittchen.prefser.library.Prefser;
import com.parse.ParseUser;

public class DispatchActivity extends Activity {
  private final String TAG = this.getClass().getSimpleName();
  private Prefser prefser;

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    prefser = new Prefser(this);
    runDispatch();
  }

  private void runDispatch() {
    Intent intent;
    if (ParseUser.getCurrentUser() != null) {
      // A signed-in user sees the claim interstitial only when the flag is stored true; an unset
      // flag defaults to false and goes home.
      if (prefser.get("should_show_claim_interstitial", Boolean.class, false)) {
        intent = ClaimIntActivity.activityIntent(this);
      } else {
        intent = HomeActivity.activityIntent(this);
      }
    } else {
      intent = new Intent(this, WelcomeActivity.class);
    }

    // Finishing after the launch means Back from the chosen screen does not land on this router.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
  }
}
