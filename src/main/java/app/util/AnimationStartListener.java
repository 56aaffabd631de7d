/*
 * Animation listener that, when an animation starts, applies a stored visibility to a view and
 * stamps the view with the start time. End and repeat do nothing.
 */
package app.util;

import android.view.View;
import android.view.animation.Animation;

import com.pelrilio.imxmessages.R;

public final class AnimationStartListener implements Animation.AnimationListener {
    public final View view;
    public final int visibility;

    public AnimationStartListener(View view, int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.view.setVisibility(this.visibility);
        // Stores the wall-clock start in milliseconds under R.id.animationKey;
        // VisibilityController.animateVisibility subtracts it from the current time to estimate
        // how far a running fade has progressed.
        this.view.setTag(R.id.animationKey, System.currentTimeMillis());
    }
}
