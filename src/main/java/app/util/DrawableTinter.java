package app.util;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.collection.LruCache;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pelrilio.imxmessages.MessagesApplication_;
import com.pelrilio.imxmessages.R;

/**
 * Cached drawables are keyed by resource id plus color; each caller gets its own copy of one.
 */
public class DrawableTinter {
    public static LruCache<String, Drawable> drawableCache = new LruCache<>(20);
    public static Drawable getTintedDrawable(int drawableRes) {
        return getTintedDrawableWithColor(drawableRes, MessagesApplication_.instance.getResources().getColor(R.color.blue_accent));
    }

    public static Drawable getTintedDrawableWithColor(int drawableRes, int filterColor) {
        Drawable drawable = drawableCache.get("DrawableRes" + drawableRes + filterColor);
        if (drawable != null) {
            // A drawable holds one view's bounds and callback, so views get copies, not the cached one.
            ColorFilter cachedFilter = drawable.getColorFilter();
            drawable = drawable.getConstantState().newDrawable().mutate();
            drawable.setColorFilter(cachedFilter);
            return drawable;
        }
        // Extracts red as 0-255; e.g. color 0x123456 gives 0x120000 / 0xFFFF = 18.
        int rTint = (filterColor & 0xFF0000) / 0xFFFF;
        int gTint = (filterColor & 0xFF00) / 0xFF;
        int bTint = filterColor & 0xFF;
        // The RGB rows take no input and output only the offsets, so every pixel becomes the tint
        // color. Alpha passes through unchanged.
        float[] colorMatrix = {
                0, 0, 0, 0, rTint,
                0, 0, 0, 0, gTint,
                0, 0, 0, 0, bTint,
                0, 0, 0, 1, 0
        };
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        drawable = AppCompatResources.getDrawable(MessagesApplication_.instance, drawableRes);
        // Mutated, so the filter does not change the state shared by every drawable of this resource.
        drawable = drawable.mutate();
        drawable.setColorFilter(colorFilter);
        drawableCache.put("DrawableRes" + drawableRes + filterColor, drawable);
        return drawable;
    }

    public static void setSelectableBackground(Context context, View view) {
        // Resolves the theme's selectable background; the TypedArray is recycled after use.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        int selectableItemBackgroundResId = attributes.getResourceId(0, 0);
        view.setBackgroundResource(selectableItemBackgroundResId);
        attributes.recycle();
    }
}
