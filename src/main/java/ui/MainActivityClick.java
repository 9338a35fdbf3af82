/*
 * One listener class serves two views, chosen by kind. For kind 1 the action follows the
 * activity's current gateState, so the same button updates the app, re-fetches the config or
 * reloads the page, depending on which gate it is shown for.
 */
package ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.selrefen.id1694384501240.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Kind 0: the toolbar was tapped, go home. Kind 1: the gate screen's button, by the gate shown.
 */
public final class MainActivityClick implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainActivityClick(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.reloadHomeIfIdle();
            return;
        }
        switch (activity.gateState) {
            case FORCE_UPDATE:
                activity.openExternalUrl(activity.config.getForceUpdateUrl());
                break;
            case MAINTENANCE:
                // Runs in the activity's lifecycle scope, so the fetch ends with the activity. The
                // maintenance gate stays up unless StartupCoroutine applies a newer config.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupCoroutine(activity));
                break;
            case OFFLINE:
                activity.binding.offlineView.root.setVisibility(View.GONE);
                // The gate is cleared before loading because loadOrShowOffline can put the offline
                // gate back when the network is still down.
                activity.gateState = GateState.NONE;
                String url = activity.lastUrl;
                // A blank lastUrl, for example before any page has finished, falls back to the
                // config's home URL.
                activity.loadOrShowOffline(StringsKt.isBlank(url) ? activity.config.getHomeUrl() : url);
                break;
            default:
                break;
        }
    }
}
