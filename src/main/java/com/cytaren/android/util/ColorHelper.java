/*
 * Turns color and drawable resource ids into Android color values and drawables; getColorDrawable
 * resolves through getColorFromResource, and getDrawableWithFilter tints a resource drawable with
 * a caller-chosen filter such as the shared static ones.
 */
package com.cytaren.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ColorHelper {
	
	/**
	 * SRC_ATOP keeps the drawable's own alpha and paints the filter color over it, so each of
	 * these three filters turns an icon into a flat single-color silhouette.
	 */
	public static PorterDuffColorFilter sepiaButtonFilter = new PorterDuffColorFilter(Color.parseColor("#52504b"), PorterDuff.Mode.SRC_ATOP);
	public static PorterDuffColorFilter darkButtonFilter = new PorterDuffColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
	public static PorterDuffColorFilter lightButtonFilter = new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);

	@SuppressWarnings("deprecation")
	public static int getColorFromResource(Context context, int color) {
		// The argument is a color resource id, not a color value, and it is looked up through the
		// given context's resources.
		return context.getResources().getColor(color);
	}

	// Returns a color drawable from a resource
	public static Drawable getColorDrawable(Context context, int color) {
		return new ColorDrawable(getColorFromResource(context, color));
	}

	// Returns a drawable from resources with a color filter applied
	@SuppressWarnings("deprecation")
	public static Drawable getDrawableWithFilter(Context context, ColorFilter filter, int resourceId) {
		Drawable drawable = context.getResources().getDrawable(resourceId);
		drawable.setColorFilter(filter);
		return drawable;
	}
}
