/*
 * Connects each view field of a collection-list row holder to its view in the row layout, and
 * clears those fields again. bind looks each id up in the source with findRequiredView and casts
 * the view to the field's type with castView. unbind sets every field back to null so the holder
 * no longer refers to the views.
 */
package com.v1.toujiang.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.v1.toujiang.R;

public class CollectActivity$CollectAdataer$CollectHoler$$ViewBinder<T extends CollectActivity.CollectAdataer.CollectHoler> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text passed with each id names the field, so an absent view is reported by field name;
    // the same local view is reused for every lookup.
    view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = (View) finder.findRequiredView(source, R.id.iv_check, "field 'iv_check'");
    target.iv_check = (ImageView) finder.castView(view, R.id.iv_check, "field 'iv_check'");
    view = (View) finder.findRequiredView(source, R.id.iv_title, "field 'iv_title'");
    target.iv_title = (TextView) finder.castView(view, R.id.iv_title, "field 'iv_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = (TextView) finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = (View) finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
    target.tv_duration = (TextView) finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
    view = (View) finder.findRequiredView(source, R.id.ll_view, "field 'll_view'");
    // ll_view is declared as a plain View, so it is assigned without a castView step.
    target.ll_view = view;
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.iv_check = null;
    target.iv_title = null;
    target.tv_nickname = null;
    target.tv_duration = null;
    target.ll_view = null;
  }
}
