/*
 * Base for sign-in screens: creates a preference store in onCreate and records the signed-in
 * user's id under current_user_id.
 */
package com.ixnonex.messenger.auth;

import android.app.Activity;
import android.os.Bundle;

import com.ixnonex.messenger._database.model.User;
import com.github.pwittchen.prefser.library.Prefser;

public class BaseAuthActivity extends Activity {
  public final String TAG = this.getClass().getSimpleName();

  public final int loadingFadeDur = 300;
  public Prefser prefser;

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    prefser = new Prefser(this);
  }

  public void onUserAuthenticated(User user) {
    // Needs onCreate to have run first, since prefser is only set there.
    prefser.put("current_user_id", user.getId());
  }

}
