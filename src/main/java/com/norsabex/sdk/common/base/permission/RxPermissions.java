/*
 * Wraps Android's runtime permission dialog in an RxJava Observable tied to one activity. request
 * first checks each permission with ContextCompat and answers at once if all are granted.
 * Otherwise it adds or reuses a headless RequestFragment, gives it a fresh PublishSubject and asks
 * the system for the permissions through it. The fragment's result callback pushes one Boolean
 * into that subject and completes it.
 */
package com.norsabex.sdk.common.base.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permission requests as an Observable: request(...) emits true once every permission
 * is granted, false otherwise. The request runs through a headless fragment of the activity.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        // With an empty permission list, all stays true, so the call emits true and shows no
        // dialog.
        boolean all = true;
        for (String permission : permissions) {
            all &= isGranted(permission);
        }
        if (all) {
            return Observable.just(true);
        }
        RequestFragment fragment = requestFragment();
        // Each request gets its own subject, which replaces the fragment's previous one.
        fragment.subject = PublishSubject.create();
        fragment.requestPermissions(permissions, REQUEST_CODE);
        // The value arrives later through onRequestPermissionsResult, and take(1) ends the stream
        // after that one value.
        return fragment.subject.take(1);
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so requestPermissions runs on a
            // fragment that is already added. The tag lets later calls find and reuse it.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return (RequestFragment) fragment;
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array counts as denied; otherwise every entry must be
            // PERMISSION_GRANTED.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // If no subject was set by request, the result is dropped.
            if (subject != null) {
                subject.onNext(granted);
                subject.onComplete();
            }
        }
    }
}
