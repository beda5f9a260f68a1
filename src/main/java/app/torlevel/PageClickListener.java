/*
 * Routes clicks by kind to one of three targets. Kind 0 closes a TorleVelActivity with RESULT_OK,
 * kind 1 opens the privacy policy from an AboutUsFragment, and any other kind handles leaving a
 * ResultFragment. The target must match the kind, or the cast throws.
 */
package app.torlevel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.handlers.CancelDialogFragment;
import app.handlers.DialogCancelListener;

import com.cynodex.mylibrary.TorleVelActivity;
import com.android.cynodex.page.about.AboutUsFragment;
import com.android.cynodex.page.result.ResultFragment;
import com.android.cynodex.splash.WebViewActivity;

import androidx.navigation.fragment.NavHostFragment;

public final class PageClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PageClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                Activity activity = (TorleVelActivity) target;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
            case 1: {
                Fragment fragment = (AboutUsFragment) target;
                Context context = fragment.getContext();
                // getContext is null when the fragment is not attached, and in that case the click
                // does nothing.
                if (context != null) {
                    WebViewActivity.Companion.openPrivacyPolicy(context);
                }
                break;
            }
            default: {
                ResultFragment fragment = (ResultFragment) target;
                // While no image URLs exist, a cancel dialog is shown first instead of navigating.
                if (fragment.getHasImageUrls()) {
                    // Result is ready, so just leave the page
                    NavHostFragment.findNavController(fragment).navigateUp();
                } else {
                    // The dialog's listener wraps the dialog itself, and the dialog is shown on
                    // the fragment's child manager with tag res.
                    CancelDialogFragment dialog = new CancelDialogFragment();
                    dialog.setListener(new DialogCancelListener(dialog));
                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                    dialog.show(childFragmentManager, "res");
                }
                break;
            }
        }
    }
}
