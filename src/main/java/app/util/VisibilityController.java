/*
 * Keeps a set of views of which only some are visible at once. Callers add views to the set, then
 * choose which to show; every other view in the set is set to GONE. A view with id
 * progressBarLayout fades in and out through animateVisibility; other views change at once.
 * AnimationStartListener applies the new visibility and stamps the start time that a later
 * fade-out reads.
 */
package app.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

import com.pelrilio.imxmessages.R;

import java.util.HashSet;
import java.util.Set;

public class VisibilityController {
    /**
     * Filled by callers; both setters act only on views in this set and ignore any argument view
     * not in it.
     */
    public final Set<View> views;

    public VisibilityController() {
        this.views = new HashSet<>();
    }

    public void setVisibleView(View viewToShow) {
        for (View view : views) {
            int visibility = view == viewToShow ? View.VISIBLE : View.GONE;
            // A view with a running animation is handled again even when its visibility already
            // matches, so an in-flight fade is replaced.
            if (view.getVisibility() != visibility || view.getAnimation() != null) {
                if (view.getId() == R.id.progressBarLayout) {
                    animateVisibility(view, visibility);
                } else {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    /** Hides every view of the set. */
    public void hideAll() {
        // With no arguments, no view matches, so every view in the set is set to GONE.
        setVisibleViews();
    }

    public void setVisibleViews(View... viewsToShow) {
        for (View view : views) {
            boolean viewIsToBeShown = false;
            for (View viewToBeShown : viewsToShow) {
                viewIsToBeShown |= viewToBeShown == view;
            }
            int visibility = viewIsToBeShown ? View.VISIBLE : View.GONE;
            // Unlike setVisibleView, views already at the target visibility are skipped even if an
            // animation is running.
            if (view.getVisibility() != visibility) {
                if (view.getId() == R.id.progressBarLayout) {
                    animateVisibility(view, visibility);
                } else {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Fade-in runs 0 to 1 over 500 ms with acceleration. Fade-out runs 1 to 0 over 300 ms, unless
     * a fade is running. In that case it starts from the alpha that fade has reached and shortens
     * to match.
     */
    public static void animateVisibility(View view, int visibility) {
        AlphaAnimation alphaAnim;
        if (visibility == View.VISIBLE) {
            alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            alphaAnim.setDuration(500);
            alphaAnim.setInterpolator(new AccelerateInterpolator(1.0f));
        } else {
            Long animStartTime = (Long) view.getTag(R.id.animationKey);
            if (view.getAnimation() == null || animStartTime == null) {
                alphaAnim = new AlphaAnimation(1.0f, 0.0f);
                alphaAnim.setDuration(300);
            } else {
                // Fade out from the alpha the running fade-in has reached so far
                float normalizedTimeToFadeOut = ((float) (System.currentTimeMillis() - animStartTime)) / 500;
                // Clamped so a start more than 500 ms ago fades out from full alpha.
                if (normalizedTimeToFadeOut > 1) {
                    normalizedTimeToFadeOut = 1.0f;
                }
                // The fade-in accelerates, so its alpha is the interpolated time, not the time.
                normalizedTimeToFadeOut = new AccelerateInterpolator(1.0f).getInterpolation(normalizedTimeToFadeOut);
                alphaAnim = new AlphaAnimation(normalizedTimeToFadeOut, 0.0f);
                alphaAnim.setDuration((int) (300.0f * normalizedTimeToFadeOut));
            }
        }
        // Clearing first stops the current animation, so only the new one drives alpha and its
        // listener.
        view.clearAnimation();
        alphaAnim.setAnimationListener(new AnimationStartListener(view, visibility));
        view.startAnimation(alphaAnim);
    }
}
