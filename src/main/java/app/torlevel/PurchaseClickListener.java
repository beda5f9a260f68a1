package app.torlevel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.t0_2;
import androidx.lifecycle.o_2;

import app.billing.BillingManager;
import app.billing.ErrorCodeForwarder;
import app.billing.LaunchPurchaseAction;

import com.cynodex.mylibrary.TorleVelActivity;
import com.android.cynodex.page.about.AboutUsFragment;
import com.android.cynodex.splash.WebViewActivity;

import scope.LifecycleScopes;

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
                String from = activity.from;
                BillingManager.Companion companion = BillingManager.Companion;
                BillingManager.EventLogger logger = companion.getInstance(activity).eventLogger;
                if (logger != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", from);
                    // The click event is logged even when no purchase is started below.
                    logger.logEvent(bundle, "sub_ck");
                }
                // Only start a purchase when none is in progress and a product is selected
                if (activity.getBinding().loadingView.getVisibility() != 0
                        && activity.selectedIndex < activity.products.size()) {
                    // Showing the loading view makes the check above ignore further clicks while
                    // it stays visible.
                    activity.setLoadingVisibility(0);
                    BillingManager manager = companion.getInstance(activity);
                    String itemId = activity.products.get(activity.selectedIndex).getItemId();
                    o_2 lifecycleScope = LifecycleScopes.of(activity);
                    PurchaseResultCallback callback = new PurchaseResultCallback(activity);
                    // When the client is ready and reports no subscription support, the callback
                    // gets -2 and no flow is launched. A client that is not ready still goes to
                    // executeRequest.
                    if ("subs".equals("subs") && manager.client.isReady() && !manager.isSubscriptionSupported()) {
                        t0_2.k("TorleVelSysManager_My", "launchBillingFlow - isNotSupportSub");
                        callback.invoke(-2);
                    } else {
                        t0_2.k("TorleVelSysManager_My", "launchBillingFlow skuId - " + itemId);
                        // Success and error codes both reach the same callback, the latter through
                        // ErrorCodeForwarder.
                        manager.executeRequest(
                                new LaunchPurchaseAction(manager, itemId, activity, callback, "subs", lifecycleScope),
                                new ErrorCodeForwarder(callback));
                    }
                }
                break;
            }
            // Any kind other than 0 comes here.
            default: {
                Fragment fragment = (AboutUsFragment) target;
                Context context = fragment.getContext();
                if (context != null) {
                    WebViewActivity.Companion.openTermsOfService(context);
                }
                break;
            }
        }
    }
}
