/*
 * Tracks the most recently started activity and hands it to AppState whenever the app as a whole
 * comes back to the foreground. onCreate registers for per-activity callbacks and for the process
 * lifecycle, then creates appState. While appState.isShowing is true, started activities are not
 * recorded, so currentActivity keeps the one seen before.
 */
package com.bratetia.applysegmentation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import actions.ActivityAction;

import support.AppState;

public class MyApplicationNew extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver  {

    public AppState appState;
    public Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appState = new AppState(this, this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    /**
     * Only this callback updates currentActivity; the other activity callbacks do nothing.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (!appState.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // ProcessLifecycleOwner sends onStart when the app's first activity starts, so this runs
        // on each return to the foreground.
        DefaultLifecycleObserver.super.onStart(owner);
        appState.onForeground(currentActivity, new ActivityAction( 8));
    }

}
