// Part of the XXPermissions stand-in (com.hjq.permissions): the invisible fragment that asks the
// system for the permissions of one request and hands the answer to the interceptor.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_SPECIAL = 1024;
    private static final int REQUEST_RUNTIME = 1025;

    private List<String> mPermissions;
    private IPermissionInterceptor mInterceptor;
    private OnPermissionCallback mCallback;
    private boolean mStarted;

    static void launch(Activity activity, List<String> permissions, IPermissionInterceptor interceptor,
                       OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = new ArrayList<>(permissions);
        fragment.mInterceptor = interceptor;
        fragment.mCallback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPermissions == null) {
            // Recreated by the system without its request: nothing to do.
            detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStarted || mPermissions == null) {
            return;
        }
        mStarted = true;
        requestSpecial();
    }

    /** All-files access is granted on its settings page; the runtime ones follow on return. */
    private void requestSpecial() {
        for (String permission : mPermissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getActivity(), permission)) {
                List<String> one = new ArrayList<>();
                one.add(permission);
                startActivityForResult(XXPermissions.settingsIntent(getActivity(), one), REQUEST_SPECIAL);
                return;
            }
        }
        requestRuntime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SPECIAL) {
            requestRuntime();
        }
    }

    private void requestRuntime() {
        List<String> ask = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getActivity(), permission)) {
                ask.add(permission);
            }
        }
        if (ask.isEmpty()) {
            deliver();
        } else {
            requestPermissions(ask.toArray(new String[0]), REQUEST_RUNTIME);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME) {
            deliver();
        }
    }

    private void deliver() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!XXPermissions.isSpecial(permission)
                        && !activity.shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        detach();
        if (denied.isEmpty()) {
            mInterceptor.grantedPermissionRequest(activity, mPermissions, granted, true, mCallback);
        } else {
            mInterceptor.deniedPermissionRequest(activity, mPermissions, denied, never, mCallback);
            if (!granted.isEmpty()) {
                mInterceptor.grantedPermissionRequest(activity, mPermissions, granted, false, mCallback);
            }
        }
        mInterceptor.finishPermissionRequest(activity, mPermissions, false, mCallback);
    }

    private void detach() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
