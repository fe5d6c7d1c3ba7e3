/*
 * Shows a paged, pull-to-refresh product list filtered by the type and classify values given to
 * newInstance, and opens a detail screen for a tapped item. The fragment drives
 * ProductListPresenter: onFirstUserVisible and onRefresh request page 0, and onLoadMore requests
 * the page after mCurrentPage. The ProductListView callbacks then update the adapter:
 * refreshListData replaces its rows and addMoreListData appends to them. Both keep only matching
 * products and enable load-more while the total page count from UriHelper exceeds mCurrentPage.
 * onCreate must run before any load, because it reads the arguments and builds the presenter.
 */
package com.norsalor.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVUser;
import com.norsalor.R;
import com.norsalor.bean.ProductListEntity;
import com.norsalor.bean.ResponseProductListEntity;
import com.norsalor.common.OnCommonPageSelectedListener;
import com.norsalor.presenter.ProductListPresenter;
import com.norsalor.presenter.impl.ProductListPresenterImpl;
import com.norsalor.ui.activitys.ProductDetailActivity;
import com.norsalor.utils.UriHelper;
import com.norsalor.view.ProductListView;
import com.norsalor.widgets.PLALoadMoreListView;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.eventbus.EventCenter;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.pla.PLAAdapterView;
import com.github.obsessive.library.pla.PLAImageView;
import com.github.obsessive.library.utils.CommonUtils;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：产品列表界面
 */
public class ProductFragment extends BaseFragment
    implements ProductListView, OnCommonPageSelectedListener,
	     PLAAdapterView.OnItemClickListener,
	     PLALoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


  /**
   * Passes both values through the arguments Bundle; onCreate copies them into mType and mClassify
   * and then clears the Bundle.
   */
  public static ProductFragment newInstance(int type,int classify) {
    ProductFragment pf = new ProductFragment();
    Bundle b = new Bundle();
    b.putInt("type", type);
    b.putInt("classify", classify);
    pf.setArguments(b);
    return pf;
  }

  @Bind(R.id.fragment_images_list_swipe_layout) XSwipeRefreshLayout mSwipeRefreshLayout;
  @Bind(R.id.fragment_images_list_list_view) PLALoadMoreListView mListView;
  @Bind(R.id.none_product_rl) RelativeLayout relativeLayout;
  @Bind(R.id.go_top) ImageView go_top;

  /**
   * Static, so it is shared by every instance; it is passed as the category in each loadListData
   * call.
   */
  private static String mCurrentImagesCategory = null;
  private ListViewDataAdapter<ProductListEntity> mListViewAdapter = null;
  private ProductListPresenter mProductListPresenter = null;
  /**
   * Zero-based index of the last page requested. It is reset to 0 on first show and on refresh,
   * raised before each load-more, and compared with the total page count to decide whether more
   * pages can load.
   */
  private int mCurrentPage = 0;
  /**
   * Stays -1 until onCreate reads the arguments. A product is kept if its type equals mType or its
   * classify equals mClassify, and every product is kept when mClassify is 100.
   */
  int mType=-1;
  int mClassify=-1;
  /**
   * Loads page 0 the first time the fragment becomes visible. Without a network connection it
   * shows the base class's error view instead, and a click on that view retries the same request.
   */
  @Override protected void onFirstUserVisible() {
	mCurrentPage = 0;
	if (NetUtils.isNetworkConnected(mContext)) {
	  if (mSwipeRefreshLayout != null) {
		// The request is posted through the swipe layout, so when mSwipeRefreshLayout is null no
		// request is made.
		mSwipeRefreshLayout.postDelayed(new Runnable() {
		  @Override public void run() {
			mProductListPresenter.loadListData(TAG_LOG, 266,
				mCurrentImagesCategory, mCurrentPage, false);
		  }
		}, 200L);
	  }
	} else {
	  toggleNetworkError(true, new View.OnClickListener() {
		@Override public void onClick(View v) {
		  mProductListPresenter.loadListData(TAG_LOG, 266,
			  mCurrentImagesCategory, mCurrentPage, false);
		}
	  });
	}
  }

  @Override protected void onUserVisible() {

  }

  @Override protected void onUserInvisible() {

  }

  @Override protected View getLoadingTargetView() {
	return mSwipeRefreshLayout;
  }

  /**
   * Builds the adapter, whose view holder inflates and fills one product row. It then routes the
   * list's item clicks and load-more, and the swipe layout's refresh, back to this fragment.
   */
  @Override protected void initViewsAndEvents() {
	mListViewAdapter =
		new ListViewDataAdapter<>(new ViewHolderCreator<ProductListEntity>() {
		  // Each holder keeps its row's four views from createView, so showData fills them without
		  // looking them up again.
		  @Override public ViewHolderBase<ProductListEntity> createViewHolder(int i) {
			return new ViewHolderBase<ProductListEntity>() {

			  PLAImageView mItemImage;
			  TextView tvProductTitle;
			  TextView tvPrice;
			  TextView tvCollect;

			  @Override public View createView(LayoutInflater layoutInflater) {
				final View convertView =
					layoutInflater.inflate(R.layout.product_list_item, null);
				mItemImage =
					(PLAImageView) ButterKnife.findById(convertView,
						R.id.list_item_images_list_image);
				tvProductTitle=(TextView)ButterKnife.findById(convertView,
							R.id.tv_product_title);
				tvPrice=(TextView)ButterKnife.findById(convertView,
						R.id.tv_price);
				tvCollect=(TextView)ButterKnife.findById(convertView,
						R.id.collect_num);
				return convertView;
			  }

			  @Override public void showData(int position, ProductListEntity itemData) {
				// A URL that CommonUtils.isEmpty reports as empty is not loaded, and the image
				// view keeps whatever it showed before.
				String imageUrl = itemData.getProductimg();
				if (!CommonUtils.isEmpty(imageUrl)) {
				  ImageLoader.getInstance().displayImage(imageUrl, mItemImage);
				}
                // The item at position 1 is sized 534 by 700 and every other item 534 by 850;
                // refreshDrawableState follows the size change.
                if(position==1){
					  mItemImage.setImageWidth(534);
					  mItemImage.setImageHeight(700);
				  }else{
					  mItemImage.setImageWidth(534);
					  mItemImage.setImageHeight(850);
				  }
				mItemImage.refreshDrawableState();
                tvProductTitle.setText("货号："+itemData.getProductname());
				// With no logged-in AVUser, a fixed prompt replaces the price; otherwise the price
				// is shown after a ¥ sign.
				if(AVUser.getCurrentUser()==null)
				  tvPrice.setText("登录查看分销价");
				else
				  tvPrice.setText("¥ "+String.valueOf(itemData.getPrice()));
				tvCollect.setText(String.valueOf(itemData.getCollectnumber()));

			  }
			};
		  }
		});
	mListView.setOnItemClickListener(this);
	mListView.setOnLoadMoreListener(this);
	mListView.setAdapter(mListViewAdapter);
	// Four colours are passed for the refresh indicator.
	mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.gplus_color_1),
		getResources().getColor(R.color.gplus_color_2),
		getResources().getColor(R.color.gplus_color_3),
		getResources().getColor(R.color.gplus_color_4));
	mSwipeRefreshLayout.setOnRefreshListener(this);
	mSwipeRefreshLayout.setOnRefreshListener(this);
  }

  @Override protected int getContentViewLayoutID() {
	return R.layout.fragment_product;
  }

  @Override protected void onEventComming(EventCenter eventCenter) {

  }

  @Override protected boolean isBindEventBusHere() {
	return false;
  }

  /**
   * Reads type and classify, then clears the Bundle. The presenter is built here because
   * onFirstUserVisible, onRefresh and onLoadMore all call it.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Bundle b = getArguments();
	if(b != null){
	  mType = b.getInt("type");
	  mClassify = b.getInt("classify");
	  b.clear();
	}

	mProductListPresenter = new ProductListPresenterImpl(mContext, this);
  }

  @Override public void onPageSelected(int position, String keywords) {

  }

  /**
   * Advances the page before requesting it, so page 0 is followed by 1, 2 and so on;
   * addMoreListData compares the total page count with this new value.
   */
  @Override public void onLoadMore() {
	mCurrentPage += 1;
	mProductListPresenter.loadListData(TAG_LOG, 276,
		mCurrentImagesCategory, mCurrentPage, true);
  }

  /**
   * Restarts from page 0; the answer goes through refreshListData, which replaces the rows.
   */
  @Override public void onRefresh() {
	mCurrentPage = 0;
	mProductListPresenter.loadListData(TAG_LOG, 266,
		mCurrentImagesCategory, mCurrentPage, true);
  }


  /**
   * A position equal to the adapter count lies past the last data item and is ignored. Any other
   * position opens ProductDetailActivity with that item as the productInfo extra.
   */
  @Override public void onItemClick(PLAAdapterView<?> parent, View view, int position, long id) {
	if (position != mListViewAdapter.getCount()) {
	     Intent intent = new Intent(getContext(),ProductDetailActivity.class);
	     intent.putExtra("productInfo", mListViewAdapter.getItem(position));
	     startActivity(intent);
	}
  }

  @Override
  public void refreshListData(ResponseProductListEntity responseProductListEntity) {
	// The refresh spinner stops first, so it stops even when the response is null.
	if (mSwipeRefreshLayout != null) {
	  mSwipeRefreshLayout.setRefreshing(false);
	}
	if (responseProductListEntity != null) {
	  if (mListViewAdapter != null) {
		// Old rows are cleared so that a refresh replaces the list instead of extending it. For
		// example, with mType 2 and mClassify 5, a product of type 3 and classify 5 is kept, while
		// one of type 3 and classify 4 is dropped unless mClassify is 100.
		mListViewAdapter.getDataList().clear();
		List<ProductListEntity> products=new ArrayList<ProductListEntity>();
		for (ProductListEntity product  :responseProductListEntity.getProducts()){
			if(product.getType()==mType||product.getClassify()==mClassify||mClassify==100)
				products.add(product);
		}
		mListViewAdapter.getDataList().addAll(products);
		mListViewAdapter.notifyDataSetChanged();
        // When no product passes the filter, the empty-state layout is shown in place of the list
        // content.
        if(products.isEmpty()){
			relativeLayout.setVisibility(View.VISIBLE);
		}else {
		  go_top.setVisibility(View.VISIBLE);
		  relativeLayout.setVisibility(View.GONE);
          go_top.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
			  if (!mListView.isStackFromBottom()) {
				mListView.setStackFromBottom(true);
			  }
			  mListView.setStackFromBottom(false);
			}
		  });
		}
	  }
	  if (mListView != null) {
		// For example, if calculateTotalPages returns 3 and mCurrentPage is 2, load-more stays
		// enabled; at mCurrentPage 3 it is turned off.
		if (UriHelper.getInstance().calculateTotalPages(responseProductListEntity.getTotalNum())
			> mCurrentPage) {
		  mListView.setCanLoadMore(true);
		} else {
		  mListView.setCanLoadMore(false);
		}
	  }
	}
  }

  @Override
  public void addMoreListData(ResponseProductListEntity responseProductListEntity) {
	// Ends the list's load-more state first, whatever the response holds.
	if (mListView != null) {
	  mListView.onLoadMoreComplete();
	}
	if (responseProductListEntity != null) {
	  if (mListViewAdapter != null) {
		// Uses the same filter as refreshListData, but the kept products are appended to the
		// existing rows.
		List<ProductListEntity> products=new ArrayList<ProductListEntity>();
		for (ProductListEntity product  :responseProductListEntity.getProducts()){
		  if(product.getType()==mType||product.getClassify()==mClassify||mClassify==100)
			products.add(product);
		}
		mListViewAdapter.getDataList().addAll(products);
		mListViewAdapter.notifyDataSetChanged();
	  }
	  if (mListView != null) {
		if (UriHelper.getInstance().calculateTotalPages(responseProductListEntity.getTotalNum())
			> mCurrentPage) {
		  mListView.setCanLoadMore(true);
		} else {
		  mListView.setCanLoadMore(false);
		}
	  }
	}
  }

  @Override public void navigateToImagesDetail(int position, ProductListEntity imagesListEntity,
	  int left, int top, int width, int height) {

  }

}
