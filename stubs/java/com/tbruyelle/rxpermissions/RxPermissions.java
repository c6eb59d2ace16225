// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1; not served): checks runtime
// permissions with ContextCompat and asks the user through a hidden support Fragment added to the
// Activity behind the given Context.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.Arrays;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Context context;
    private boolean logging;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether a device policy revoked the permission, so asking cannot grant it. */
    public boolean isRevoked(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getPackageManager().isPermissionRevokedByPolicy(permission, context.getPackageName());
    }

    /**
     * Emits once, on the main thread: true when every permission is granted. Missing ones are
     * asked for on subscription, which must happen on the main thread; without an Activity to ask
     * from, or with one revoked, it emits false.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            if (allGranted(permissions)) {
                return Observable.just(true);
            }
            FragmentActivity activity = findActivity();
            if (activity == null || anyRevoked(permissions)) {
                log("cannot ask for " + Arrays.toString(permissions));
                return Observable.just(false);
            }
            log("asking for " + Arrays.toString(permissions));
            PermissionFragment fragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction().add(fragment, TAG + fragment.hashCode()).commitNow();
            fragment.requestPermissions(permissions, 1);
            return fragment.results.first().doOnNext(granted -> {
                log(Arrays.toString(permissions) + " granted=" + granted);
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            });
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private boolean anyRevoked(String[] permissions) {
        for (String permission : permissions) {
            if (isRevoked(permission)) {
                return true;
            }
        }
        return false;
    }

    private FragmentActivity findActivity() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof FragmentActivity ? (FragmentActivity) c : null;
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }

    /** Headless fragment that receives the system's answer. */
    public static class PermissionFragment extends Fragment {

        final PublishSubject<Boolean> results = PublishSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            results.onNext(granted);
        }
    }
}
