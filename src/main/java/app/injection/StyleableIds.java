/*
 * Groups integer attribute id arrays by name: view, button, progress, theme and text. The array
 * references are final but their elements can still be changed. Each array keeps its ids as plain
 * numbers in a fixed order, so code that reads them by position depends on that order.
 */
package app.injection;

public abstract class StyleableIds {
   public static final int[] viewAttrs = new int[]{
           16842948,
           16842964,
           2130968762,
           2130969124,
           2130969587,
           2130969642,
           2130969736,
           2130969777,
           2130969778
   };
   public static final int[] buttonAttrs = new int[]{
           2130969166,
           2130969919,
           2130969920,
           2130970018
   };
   public static final int[] progressAttrs = new int[]{
           2130969841
   };
   public static final int[] themeAttrs = new int[]{
           2130970036,
           2130970037,
           2130970038,
           2130970039,
           2130970040,
           2130970041
   };
   public static final int[] textAttrs = new int[]{
           2130968700
   };
}
