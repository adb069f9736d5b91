/*
 * Hosts AidlFragment while AidlService reports that its AIDL link is working, and otherwise sends
 * the task to the background instead of finishing. Each onStart trims the fragment back stack to
 * its bottom entry, then pushes AidlFragment, reusing the instance already tagged with its simple
 * name, and makes the window full screen. onRestart repeats the service check. finishToBackground
 * is the shared exit: it trims the stack before moving the task back.
 */
package com.brarovik.tptp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brarovik.tptp.R;
import com.brarovik.tptp.service.AidlService;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import app.decoration.BaseActivity;
import app.ui.fragment.AidlFragment;

import display.DensityUtil;

public final class AidlActivity extends BaseActivity {
    /**
     * Static flag set true in onStart and false in onStop, so other code can read whether this
     * activity is on screen.
     */
    public static boolean visible;
    private final Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("AidlActivity", "onCreate");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("AidlActivity", "onNewIntent " + intent);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.i("AidlActivity", "onsStart");
        visible = true;
        AidlService.Companion companion = AidlService.Companion;
        if (!companion.isAidlWorking()) {
            finishToBackground();
            return;
        }
        popBackAllFragments();
        // The service state is read again after popping, so a link that stopped in between still
        // sends the activity back before a new fragment is shown.
        if (!companion.isAidlWorking()) {
            finishToBackground();
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "supportFragmentManager.beginTransaction()");
        Fragment cachedFragment = getSupportFragmentManager().findFragmentByTag(AidlFragment.class.getSimpleName());
        Log.i("AidlActivity", "cached fragment:" + cachedFragment);
        // Each start adds one more back-stack entry under the same tag, and the
        // popBackAllFragments call above keeps the stack from growing across starts.
        FragmentTransaction addToBackStack = fragmentTransaction.replace(getContainerId(), cachedFragment == null ? new AidlFragment() : cachedFragment, AidlFragment.class.getSimpleName()).addToBackStack(AidlFragment.class.getSimpleName());
        addToBackStack.commit();
        int densityDpi = DensityUtil.densityDpi;
        // Lay out without limits and switch to full screen
        Window window = getWindow();
        window.addFlags(512);
        window.addFlags(1024);
    }

    public final void popBackAllFragments() {
        // Popping after the state is saved would throw, so the stack is left as it is in that
        // case. Otherwise count - 1 pops leave the bottom entry: with 3 entries, 2 pops leave 1,
        // and with 0 or 1 entries the loop does not run. popBackStack only enqueues the pops, so
        // the logged count can still show the old size.
        if (!getSupportFragmentManager().isStateSaved()) {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < count - 1; i++) {
                getSupportFragmentManager().popBackStack();
            }
        }
        Log.i("AidlActivity", "popBackAllFragments, stackEntryCount:" + getSupportFragmentManager().getBackStackEntryCount());
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.i("AidlActivity", "onRestart");
        if (!AidlService.Companion.isAidlWorking()) {
            finishToBackground();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.i("AidlActivity", "onStop");
        visible = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final int getContainerId() {
        return R.id.aidl_activity;
    }

    @Override
    public final void finishToBackground() {
        popBackAllFragments();
        // moveTaskToBack(true) keeps the activity alive behind other tasks rather than finishing
        // it.
        moveTaskToBack(true);
    }
}
