/*
 * Binds the eleven annotated view fields of ProductDetailActivity to views looked up in the
 * inflated layout, and clears them again in unbind. ButterKnife.bind(this) in
 * ProductDetailActivity reaches bind here, so it must run after setContentView for every id to be
 * found. The quoted field names appear only in the error raised when a view is missing or has the
 * wrong type.
 */
package com.norsalor.ui.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsalor.R;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent, so each field is
   * non-null once bind returns; castView then casts the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_product_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_product_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_product_num, "field 'tvProductNum'");
    target.tvProductNum = finder.castView(view, R.id.tv_product_num, "field 'tvProductNum'");
    view = finder.findRequiredView(source, R.id.tv_product_brand, "field 'tvProductBrand'");
    target.tvProductBrand = finder.castView(view, R.id.tv_product_brand, "field 'tvProductBrand'");
    view = finder.findRequiredView(source, R.id.tv_product_batch_price, "field 'tvProductBatchPrice'");
    target.tvProductBatchPrice = finder.castView(view, R.id.tv_product_batch_price, "field 'tvProductBatchPrice'");
    view = finder.findRequiredView(source, R.id.tv_product_sug_price, "field 'tvProductSugPrice'");
    target.tvProductSugPrice = finder.castView(view, R.id.tv_product_sug_price, "field 'tvProductSugPrice'");
    view = finder.findRequiredView(source, R.id.sub, "field 'btnSub'");
    target.btnSub = finder.castView(view, R.id.sub, "field 'btnSub'");
    view = finder.findRequiredView(source, R.id.add, "field 'btnAdd'");
    target.btnAdd = finder.castView(view, R.id.add, "field 'btnAdd'");
    view = finder.findRequiredView(source, R.id.iv_share_wechat, "field 'ivShareToWechat'");
    target.ivShareToWechat = finder.castView(view, R.id.iv_share_wechat, "field 'ivShareToWechat'");
    view = finder.findRequiredView(source, R.id.tv_product_desc, "field 'tvProductDesc'");
    target.tvProductDesc = finder.castView(view, R.id.tv_product_desc, "field 'tvProductDesc'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gvProductImg'");
    target.gvProductImg = finder.castView(view, R.id.gridview, "field 'gvProductImg'");
  }

  /**
   * Nulls each field that bind set, so the target no longer holds references to the views.
   */
  @Override public void unbind(T target) {
    target.ivImg = null;
    target.tvProductName = null;
    target.tvProductNum = null;
    target.tvProductBrand = null;
    target.tvProductBatchPrice = null;
    target.tvProductSugPrice = null;
    target.btnSub = null;
    target.btnAdd = null;
    target.ivShareToWechat = null;
    target.tvProductDesc = null;
    target.gvProductImg = null;
  }
}
