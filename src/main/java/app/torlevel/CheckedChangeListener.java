/*
 * Routes radio-group changes by kind: 0 updates a TorleVelActivity's selected index, and any other
 * kind hands the change to PixelSelectViewManager.onSizeChecked.
 */
package app.torlevel;

import android.widget.RadioGroup;

import com.aiartgenerator.cynodex.R;
import com.cynodex.mylibrary.TorleVelActivity;
import com.android.cynodex.page.create.PixelSelectViewManager;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        switch (kind) {
            case 0: {
                TorleVelActivity activity = (TorleVelActivity) target;
                // Any checked id other than sub_one_info gives index 1.
                activity.selectedIndex = R.id.sub_one_info == checkedId ? 0 : 1;
                break;
            }
            default:
                PixelSelectViewManager.onSizeChecked((PixelSelectViewManager) target, group, checkedId);
                break;
        }
    }
}
