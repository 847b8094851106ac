// Stand-in for RxPermissions (the library is not served). The state of each permission comes from the activity's
// checkSelfPermission; one that is not granted is asked of the system (for the next try) and reported as denied now.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One Permission for each name, in the given order. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> results = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            results.add(new Permission(name, granted));
            if (!granted) {
                denied.add(name);
            }
        }
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[0]), 0);
        }
        return Observable.fromIterable(results);
    }

    /** One Permission for all the names together: granted only when each of them is. */
    public Observable<Permission> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            boolean granted = true;
            for (Permission p : list) {
                granted &= p.granted;
            }
            return new Permission(TextUtils.join(",", permissions), granted);
        }).toObservable();
    }
}
