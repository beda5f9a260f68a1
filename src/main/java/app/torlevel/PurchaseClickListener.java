/*
 * Handles clicks for the subscription page and the about page. For kind 0, it logs a sub_ck event
 * with the activity's source. Then, if no purchase is loading and the selected index is in range,
 * it shows the loading view and asks BillingManager to connect and launch a subs flow for the
 * chosen product, with outcomes reported to a PurchaseResultCallback. Any other kind opens the
 * user agreement.
 */
package app.torlevel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import android.util.Log;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.billing.BillingManager;
import app.billing.ErrorCodeForwarder;
import app.billing.LaunchPurchaseAction;

import com.cynodex.mylibrary.TorleVelActivity;
import com.android.cynodex.page.about.AboutUsFragment;
import com.android.cynodex.splash.WebViewActivity;

/**
 * kind selects the branch: 0 expects a TorleVelActivity, any other value an AboutUsFragment.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PurchaseClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                TorleVelActivity activity = (TorleVelActivity) target;
                String from = activity.getFromSource();
                BillingManager.InstanceProvider companion = BillingManager.InstanceProvider;
                // Logging is skipped when no billing callback is set; the purchase checks below
                // still run.
                BillingManager.BillingCallback logger = companion.getInstance(activity).getBillingCallback();
                if (logger != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", from);
                    logger.onBundleReceived(bundle, "sub_ck");
                }
                // Only start a purchase when none is in progress and a product is selected
                if (activity.getBinding().getLoading().getVisibility() != 0
                        && activity.selectedIndex < activity.getSubProducts().size()) {
                    // The loading view is shown first, so later clicks fail the check above until
                    // it is hidden.
                    activity.setLoadingVisibility(0);
                    BillingManager manager = companion.getInstance(activity);
                    String itemId = activity.getSubProducts().get(activity.selectedIndex).getItemId();
                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
                    PurchaseResultCallback callback = new PurchaseResultCallback(activity);
                    // When the client is ready and reports no subscription support, the callback
                    // gets -2 and no flow is launched. A client that is not ready still goes to
                    // connect.
                    if ("subs".equals("subs") && manager.getBillingClient().isReady() && !manager.isSubscriptionReady()) {
                        Log.i("TorleVelSysManager_My", "launchBillingFlow - isNotSupportSub");
                        callback.invoke(-2);
                    } else {
                        Log.i("TorleVelSysManager_My", "launchBillingFlow skuId - " + itemId);
                        // connect is given a LaunchPurchaseAction that carries the manager,
                        // product id, activity, callback, type subs and lifecycle scope, along
                        // with an ErrorCodeForwarder that wraps the same callback.
                        manager.connect(
                                new LaunchPurchaseAction(manager, itemId, activity, callback, "subs", lifecycleScope),
                                new ErrorCodeForwarder(callback));
                    }
                }
                break;
            }
            default: {
                Fragment fragment = (AboutUsFragment) target;
                Context context = fragment.getContext();
                // A detached fragment has no context, so the click is ignored.
                if (context != null) {
                    WebViewActivity.Companion.openUserAgreement(context);
                }
                break;
            }
        }
    }
}
