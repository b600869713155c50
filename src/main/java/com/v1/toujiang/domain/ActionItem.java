/*
 * Describes one popup entry through a fluent builder. The builder keeps a Context so the int
 * overloads can load text and drawables from resources at call time. Every setter returns the same
 * object so calls can be chained, and the view side reads the public fields directly.
 */
package com.v1.toujiang.domain;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 一个弹出框的属性
 */
public class ActionItem {
    
    public Drawable mDrawable;
    
    public CharSequence mTitle, mShortTitle;
    
    public boolean mIsSelected = false;
    
    public boolean mIsLine = false;
    
    public boolean mIsShowRedPoint = false;
    
    /**
     * Used only by the overloads that take a resource id; the plain-value setters never touch it.
     */
    private Context mCxt;

    public String mID;
    
    private ActionItem(Context cxt) {
        mCxt = cxt;
    }
    
    public static ActionItem builder(Context cxt) {
        return new ActionItem(cxt);
    }
    
    public ActionItem setId(String id) {
    	mID = id;

    	return this;
    }

    /**
     * Also overwrites the short title, so setShortTitle must come after setTitle. In the reverse
     * order the custom short title is lost.
     */
    public ActionItem setTitle(CharSequence title) {
        mTitle = title;
        mShortTitle = title;
        return this;
    }
    
    public ActionItem setShortTitle(CharSequence shortTitle) {
        mShortTitle = shortTitle;
        return this;
    }
    
    /**
     * Works like the CharSequence version: the text is loaded once through the stored Context and
     * copied into both title fields.
     */
    public ActionItem setTitle(int titleId) {
        mTitle = mCxt.getResources().getText(titleId);
        mShortTitle = mTitle;
        return this;
    }
    
    public ActionItem setShortTitle(int shortTitleId) {
        mShortTitle = mCxt.getResources().getText(shortTitleId);
        return this;
    }
    
    public ActionItem setIcon(Drawable drawable) {
        mDrawable = drawable;
        return this;
    }
    
    public ActionItem setIcon(int drawableId) {
        mDrawable = mCxt.getResources().getDrawable(drawableId);
        return this;
    }
    
    public ActionItem setSelected(boolean selected) {
        mIsSelected = selected;
        return this;
    }
    
    public ActionItem setIsLine(boolean isLine) {
        mIsLine = isLine;
        return this;
    }
    
    public ActionItem setIsShowRedPoint(boolean isShowRedPoint) {
        mIsShowRedPoint = isShowRedPoint;
        return this;
    }
    
}
