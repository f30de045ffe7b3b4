/*
 * Hands out cached colour filters that tint icons for the current theme, with separate sets for
 * action bar icons and for other icons. All eight theme filters are built together from colour
 * resources by the first getter call that finds its checked field unset, and then stay in static
 * fields for the life of the process. The highlight filter is built once, when the class loads.
 */
package com.cytaren.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.cytaren.android.R;

public class Themes
{

    /**
     * Action bar tints, one per theme; all four are filled only by init.
     */
    private static PorterDuffColorFilter ActionBarSepiaIconColor;
    private static PorterDuffColorFilter ActionBarDarkIconColor;
    private static PorterDuffColorFilter ActionBarLightIconColor;
    private static PorterDuffColorFilter ActionBarStormIconColor;
    
    private static PorterDuffColorFilter SepiaIconColor;
    private static PorterDuffColorFilter DarkIconColor;
    private static PorterDuffColorFilter LightIconColor;
    private static PorterDuffColorFilter StormIconColor;
    
    /**
     * A fixed blue shared by every theme; SRC_ATOP paints the colour over the icon's own opaque
     * pixels while keeping its alpha.
     */
    private static PorterDuffColorFilter HighlightColor = new PorterDuffColorFilter(Color.parseColor("#0074bf"), PorterDuff.Mode.SRC_ATOP);
    
    /**
     * Needs a Context to resolve the colour resources, which is why each getter takes one even
     * when the filters already exist.
     */
    private static void init (Context c) {
        SepiaIconColor = new PorterDuffColorFilter(ColorHelper.getColorFromResource(c, R.color.g_icon_color_sepia), PorterDuff.Mode.SRC_ATOP);
        DarkIconColor = new PorterDuffColorFilter(ColorHelper.getColorFromResource(c, R.color.g_icon_color_dark), PorterDuff.Mode.SRC_ATOP);
        LightIconColor = new PorterDuffColorFilter(ColorHelper.getColorFromResource(c, R.color.g_icon_color), PorterDuff.Mode.SRC_ATOP);
        StormIconColor = new PorterDuffColorFilter(ColorHelper.getColorFromResource(c, R.color.g_icon_color_storm), PorterDuff.Mode.SRC_ATOP);
        
        ActionBarSepiaIconColor = new PorterDuffColorFilter(ColorHelper.getColorFromResource(c, R.color.g_action_icon_color_sepia), PorterDuff.Mode.SRC_ATOP);
        ActionBarDarkIconColor = new PorterDuffColorFilter(ColorHelper.getColorFromResource(c, R.color.g_action_icon_color_dark), PorterDuff.Mode.SRC_ATOP);
        ActionBarLightIconColor = new PorterDuffColorFilter(ColorHelper.getColorFromResource(c, R.color.g_action_icon_color), PorterDuff.Mode.SRC_ATOP);
        ActionBarStormIconColor = new PorterDuffColorFilter(ColorHelper.getColorFromResource(c, R.color.g_action_icon_color_storm), PorterDuff.Mode.SRC_ATOP);
    }
    
    // theme: 1 = sepia, 2 = dark, 3 = storm, anything else = light
    public static PorterDuffColorFilter getActionIconColor(Context c, int theme) {
        if (ActionBarDarkIconColor == null)
            init(c);

        // Theme codes map 2 to dark, 1 to sepia and 3 to storm, and any other value, such as 0,
        // maps to light.
        return (theme == 2) ? ActionBarDarkIconColor : (theme == 1) ? ActionBarSepiaIconColor : (theme == 3) ? ActionBarStormIconColor : ActionBarLightIconColor;
    }
    
    public static PorterDuffColorFilter getIconColor(Context c, int theme) {
        if (DarkIconColor == null)
            init(c);

        return (theme == 2) ? DarkIconColor : (theme == 1) ? SepiaIconColor : (theme == 3) ? StormIconColor : LightIconColor;
    }

    public static PorterDuffColorFilter getHighlightColor(Context c, int theme)
    {
        return HighlightColor;
    }
}
