/*
 * Shows a popup whose content is placed against an anchor view's on-screen bounds: below the
 * anchor (top arrow), to its left (right arrow), or as a full-width sheet along the bottom of the
 * screen (no arrow). The constructor records the display size and picks the width mode. show()
 * captures the anchor bounds, measures the content, computes popupX/popupY, picks an animation and
 * then calls showAtLocation with those absolute coordinates. A content view must be set before
 * show(), because the measuring step reads getContentView().
 */
package com.cytaren.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cytaren.android.R;

public class PopupWidget extends PopupWindow {

    /**
     * TOP_OFFSET lifts the popup 5 pixels so it overlaps the anchor's bottom edge. RIGHT_OFFSET
     * pushes it 8 pixels rightward, over the anchor's left edge.
     */
    private final static int TOP_OFFSET = -5;
    private final static int RIGHT_OFFSET = 8;
    private final static int MAX_LEFT_MARGIN_OFFSET = 45;

    public final static int ARROW_NONE = -1;
    public final static int ARROW_TOP = 0;
    public final static int ARROW_RIGHT = 1;

    private Context context;
    /**
     * 0 equals ARROW_TOP, which is also what the one-argument constructor passes.
     */
    private int arrowDirection = 0;

    private int screenWidth;
    private int screenHeight;

    private int popupX;
    private int popupY;
    private int popupHeight;
    private int popupWidth;

    /**
     * These buffers are reused across show() calls. A null anchor leaves the bounds from the
     * previous call in place.
     */
    private int[] anchorLocation = new int[2];
    private Rect anchorRect = new Rect();

    public PopupWidget(Context context) { this(context, 0);  }
    public PopupWidget(Context context, int arrowDirection) {
        super(context);

        this.context = context;
        this.arrowDirection = arrowDirection;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display size serves both as the measure limit and as the bound for clamping the
        // popup position.
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();

        // The width mode is set only here, so a later setArrowDirection() does not change it.
        if(arrowDirection == ARROW_NONE) { setWidth(ViewGroup.LayoutParams.MATCH_PARENT); } 
        else { setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); }
        
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setContentView(int layoutId) {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout params of the XML root, and
        // onMeasureAndLayout sets its own params instead.
        View layout = inflate.inflate(layoutId, null);
        setContentView(layout);
    }

    public int getArrowDirection() {
        return arrowDirection;
    }

    public boolean isArrowTop(){
        return (arrowDirection == 0);
    }

    public boolean isArrowRight(){
        return (arrowDirection == 1);
    }

    public void setArrowDirection(int arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public void show(View anchor) {
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (anchor != null) {
            anchor.getLocationOnScreen(anchorLocation);
            anchorRect.set(anchorLocation[0], anchorLocation[1], 
                    anchorLocation[0] + anchor.getWidth(),
                    anchorLocation[1] + anchor.getHeight());
        }
        
        // The measuring and positioning must run first, because popupX and popupY are the
        // arguments to showAtLocation.
        onMeasureAndLayout();
        showArrow();
        prepareAnimationStyle();
        showAtLocation(anchor, Gravity.NO_GRAVITY, popupX, popupY);
    }

    private void onMeasureAndLayout() {
        View contentView = getContentView();
        
        if(arrowDirection == ARROW_NONE) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            contentView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight,
                    View.MeasureSpec.AT_MOST));
        } else {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            contentView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenHeight,
                    View.MeasureSpec.AT_MOST));
        }

        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();

        if (arrowDirection == ARROW_TOP) {
            popupY = anchorRect.bottom + TOP_OFFSET;

            // This centres the popup horizontally on the anchor. For example, a popup 200 wide
            // over an anchor 100 wide at left 300 gives centerOffset 50 and popupX 250.
            int centerOffset = (popupWidth - anchorRect.width()) / 2;
            popupX = anchorRect.left - centerOffset;

            // A negative x is pinned to 0. Otherwise any overflow past the right edge is shifted
            // back. With screenWidth 480, popupX 350 and width 200, offsetRight is 550, delt is 70
            // and popupX becomes 280.
            if (popupX < 0) {
                popupX = 0;
            } else {
                int offsetRight = popupX + popupWidth;
                if (offsetRight > screenWidth) {
                    int delt = offsetRight - screenWidth;
                    popupX -= delt;
                }
            }
        } else if (arrowDirection == ARROW_RIGHT) {
            // The popup's right edge ends 8 pixels past the anchor's left edge. An anchor at left
            // 300 with a popup 200 wide gives popupX 108.
            popupX = anchorRect.left - popupWidth + RIGHT_OFFSET;

            int centerOffset = (popupHeight - anchorRect.height()) / 2;
            popupY = anchorRect.top - centerOffset;

            // The same clamping is applied vertically, against screenHeight.
            if (popupY < 0) {
                popupY = 0;
            } else {
                int offsetBottom = popupY + popupHeight;
                if (offsetBottom > screenHeight) {
                    int delt = offsetBottom - screenHeight;
                    popupY -= delt;
                }
            }
        } else if(arrowDirection == ARROW_NONE) {
            popupX = 0;
            // The bottom edge of the popup meets the bottom of the display.
            popupY = screenHeight - popupHeight;
        }
    }

    private void showArrow() {
    }

    private void prepareAnimationStyle() {
        // The bottom sheet slides in, and anchored popups fade in.
        if(arrowDirection == ARROW_NONE) {
            this.setAnimationStyle(R.style.popover_anim_slide);
        } else {
            this.setAnimationStyle(R.style.popover_anim_fade);
        }
    }
}
