/*
 * Mutable settings object describing how one danmu item looks and behaves: text, color, pixel text
 * size, padding, shadow, alpha, scroll direction, priority, background and an optional long-press
 * menu. DanmuItemView.setData reads the package-private fields directly and copies them onto a
 * reused TextView, while code outside the package goes through the public getters and setters. The
 * setters store values without checking them. The background is not stored as a Drawable; an
 * optional creator produces it on demand, with a transparent fallback.
 */
package com.tencent.tmes.danmu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DanmuData {
    /**
     * DanmuItemView treats the value 7 specially by adding 40dp to the item's measured width.
     */
    public int backgroundType;
    BackgroundDrawableCreator backgroundDrawableCreator;
    /**
     * Called on every getBackgroundDrawable call with this data and the view being bound;
     * returning null selects the transparent fallback.
     */
    public interface BackgroundDrawableCreator{
        Drawable createBackgroundDrawable(DanmuData danmuData, DanmuItemView danmuItemView);
    }

    float alpha = 1.0f; //透明度
    CharSequence text = ""; //文本
    int textColor = Color.WHITE;
    /**
     * DanmuItemView applies this with COMPLEX_UNIT_PX, so the default 13 means 13 pixels.
     */
    int textSize = 13;
    boolean needMultilineCheck = false;
    int backgroundResource = 0; //弹幕背景图
    /**
     * Applied by showHoldingUI in place of the normal background while the item is held.
     */
    int holdingBackgroundResource = 0; //长按背景图
    /**
     * All four paddings are set on the view, and the left and right ones are also added to the
     * measured text width.
     */
    int leftPadding = 0;
    int rightPadding = 0;
    int topPadding = 0;
    int bottomPadding = 0;
    ScrollDirection scrollDirection = ScrollDirection.R2L;
    int priority = 0; //展示优先级
    /**
     * Color 0 is fully transparent, so no shadow shows until a color is set, even though the
     * radius and offsets have defaults.
     */
    int shadowColor = 0;
    float shadowRadius = 5.0f;
    float shadowDx = 10.0f;
    float shadowDy = 10.0f;
    /**
     * Copied into the item view's tap-to-hold flag when the data is bound.
     */
    boolean enableClickHold = false; //点击是否有效
    /**
     * showPopMenus uses this as a background resource id unless it equals Color.TRANSPARENT (0);
     * in that case the menu container gets a transparent color instead.
     */
    int menuBackground = -1; //弹幕长按菜单背景图
    /**
     * One menu item view is inflated per entry, and a null or empty list means no menu is shown.
     */
    List<HoldMenu> menuList = new ArrayList<>(); //长按菜单列表
    String danmuBgColor; //弹幕背景颜色

    public float getAlpha() {
        return alpha;
    }

    /**
     * A new transparent ColorDrawable is built whenever there is no creator or the creator returns
     * null, so callers always get a non-null drawable.
     */
    public Drawable getBackgroundDrawable(DanmuItemView holderView) {
        Drawable backgroundDrawable = null;
        if(backgroundDrawableCreator!=null){
            backgroundDrawable = backgroundDrawableCreator.createBackgroundDrawable(DanmuData.this, holderView);
        }
        if(backgroundDrawable==null){
            backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        return backgroundDrawable;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public String getDanmuBgColor() {
        return danmuBgColor;
    }

    public int getHoldingBackgroundResource() {
        return holdingBackgroundResource;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getMenuBackground() {
        return menuBackground;
    }

    public List<HoldMenu> getMenuList() {
        return menuList;
    }

    public int getPriority() {
        return priority;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public ScrollDirection getScrollDirection() {
        return scrollDirection;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public CharSequence getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public boolean isEnableClickHold() {
        return enableClickHold;
    }

    /**
     * Applied as the view alpha on bind, so the expected range is 0 to 1.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBackgroundDrawableCreator(BackgroundDrawableCreator backgroundDrawableCreator) {
        this.backgroundDrawableCreator = backgroundDrawableCreator;
    }

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setDanmuBgColor(String danmuBgColor) {
        this.danmuBgColor = danmuBgColor;
    }

    public void setEnableClickHold(boolean enableClickHold) {
        this.enableClickHold = enableClickHold;
    }

    public void setHoldingBackgroundResource(int holdingBackgroundResource) {
        this.holdingBackgroundResource = holdingBackgroundResource;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setMenuBackground(int menuBackground) {
        this.menuBackground = menuBackground;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear in any menu built
     * afterwards.
     */
    public void setMenuList(List<HoldMenu> menuList) {
        this.menuList = menuList;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setScrollDirection(ScrollDirection scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowLayer(float shadowRadius, float shadowDx, float shadowDy, int shadowColor){
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }
}
