/*
 * Builds the account page: a profile header with avatar, nickname and VIP badge, a top grid of
 * three account shortcuts, a bottom grid of five order-status tiles with count badges, and rows
 * that open other screens or a share panel. onCreateView only inflates the layout into mView and
 * creates a ProgressDialog. initViewsAndEvents then looks up views, binds both grids through
 * setAdapt and registers listeners, so it must run before onResume, which reads mName, mVip and
 * mAvater. Each onResume refreshes the header from the current user and, when one is logged in,
 * calls initOrder, whose background query fills orderCount and asks myAdapt to redraw the badges.
 */
package com.norsalor.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.ui.activitys.BasicInfoActivity;
import com.norsalor.ui.activitys.CouponsActivity;
import com.norsalor.ui.activitys.GoodsActivity;
import com.norsalor.ui.activitys.IntroduceActivity;
import com.norsalor.ui.activitys.LoginActivity;
import com.norsalor.ui.activitys.MyFavorActivity;
import com.norsalor.ui.activitys.MyFootStepActivity;
import com.norsalor.ui.activitys.MyIntegralActivity;
import com.norsalor.ui.activitys.MyWalletActivity;
import com.norsalor.widgets.CircleImageView;
import com.norsalor.widgets.ProgressDialog;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.github.obsessive.library.eventbus.EventCenter;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener {

	private GridView mTopGrid;
	private GridView mBottomGrid;
	/**
	 * Icon ids and labels for the top grid, read in parallel by position.
	 */
	private int[] mTopGridPicture;
	private String[] mTopGridText;
	/**
	 * Icon ids and labels for the bottom order-status grid, read in parallel by position.
	 */
	private int[] mBottomGridPictudre;
	private String[] mBottomGridText;
	private CircleImageView mAvater;
	/**
	 * Holds the adapter most recently created by setAdapt. Because the bottom grid is bound
	 * second, this ends up as the bottom grid's adapter, the one whose badges read orderCount.
	 */
	MyAdapt myAdapt;
	private RelativeLayout mInstall; // 安装方法
	private RelativeLayout mFootprint;
	private RelativeLayout mLinkman;
	private RelativeLayout mLocation;
	private RelativeLayout mRecommend;
	private RelativeLayout mCoupunnumber;
	private TextView mName;
	private ImageView mVip;
	private ProgressDialog progressDialog;

	private View mView;
	/**
	 * Passed under the "product" extra whenever an order-status tile is opened.
	 */
	private ArrayList<String> mProduct = new ArrayList<>();
	
	public static MyFragment getInstance() {
		return new MyFragment();
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_my, container, false);
		progressDialog = new ProgressDialog(getActivity());
		return mView;
	}
	
	/**
	 * Order counts for states 0, 1 and 2, shown as badges on bottom tiles 0 to 2. They stay all
	 * zero until initOrder's first query succeeds.
	 */
	int[] orderCount = {0,0,0};
	/**
	 * Queries the Order class for rows whose userid equals the current user's object id. It
	 * dereferences AVUser.getCurrentUser(), so callers must first check that a user is logged in,
	 * as onResume does. The callback runs when the background query finishes.
	 */
	void initOrder(){
		AVQuery<AVObject> q = new AVQuery<>("Order");
		q.whereEqualTo("userid",AVUser.getCurrentUser().getObjectId());
		q.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> list, AVException e) {
				if (e==null){
					// Counts are reset before tallying so repeated onResume calls recount rather
					// than add to earlier totals; e.g. orders with states 0, 0 and 2 give {2, 0,
					// 1}.
					orderCount[0]=0;
					orderCount[1]=0;
					orderCount[2]=0;
					for (int i=0;i<list.size();i++){
						// States other than 0, 1 and 2 match no case and are not counted.
						switch (list.get(i).getInt("state")){
							case 0:
								orderCount[0]++;break;
							case 1:
								orderCount[1]++;break;
							case 2:
								orderCount[2]++;break;
						}
					}
					// Reached only on success; on error the counts keep their previous values and
					// no redraw is requested.
					myAdapt.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void onUserVisible() {
	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected int getContentViewLayoutID() {
		return 0;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void initViewsAndEvents() {
		mTopGridPicture = new int[] { R.mipmap.my_integral, R.mipmap.my_wallet, R.mipmap.my_collect };
		mTopGridText = new String[] { getActivity().getString(R.string.my_integral), getActivity().getString(R.string.my_wallet), getActivity().getString(R.string.my_collect) };
		mBottomGridPictudre = new int[] { R.mipmap.waitpay, R.mipmap.waitgoods, R.mipmap.aleardygoods, R.mipmap.aleardypay, R.mipmap.retreatgoods };
		mBottomGridText = new String[] { getActivity().getString(R.string.my_waitpay), getActivity().getString(R.string.my_waitgoods), getActivity().getString(R.string.my_aleardygoods),
				getActivity().getString(R.string.my_aleardypay), getActivity().getString(R.string.my_retreatgoods) };
		mTopGrid = (GridView) mView.findViewById(R.id.top_gridview);
		mBottomGrid = (GridView) mView.findViewById(R.id.bottomgridview);
		// Type 0 or 1 selects which arrays and which item layout the adapter uses. The bottom grid
		// must be bound last so that myAdapt refers to its adapter.
		setAdapt(mTopGrid, 0);
		setAdapt(mBottomGrid, 1);
		mAvater = (CircleImageView) mView.findViewById(R.id.my_avater);
		// The avatar uses the user's faceimg field and falls back to a bundled default when it is
		// null or empty. When no user is logged in nothing is loaded here, and onResume sets the
		// placeholder instead.
		if (AVUser.getCurrentUser() != null) {
			if ((TextUtils.isEmpty(AVUser.getCurrentUser().getString("faceimg")))) {
				Picasso.with(getContext()).load(R.mipmap.basic_defaultavater).into(mAvater);
			} else {
				Picasso.with(getContext()).load(AVUser.getCurrentUser().getString("faceimg")).into(mAvater);
			}
		}
		mAvater.setOnClickListener(this);
		mInstall = (RelativeLayout) mView.findViewById(R.id.my_installlayout);
		mFootprint = (RelativeLayout) mView.findViewById(R.id.my_relatifootprint);
		mLinkman = (RelativeLayout) mView.findViewById(R.id.my_relatilinkman);
		mLocation = (RelativeLayout) mView.findViewById(R.id.my_relatilocation);
		mRecommend = (RelativeLayout) mView.findViewById(R.id.my_relatirecommend);
		mCoupunnumber = (RelativeLayout) mView.findViewById(R.id.my_coupon);
		mVip = (ImageView) mView.findViewById(R.id.vip);
		mName = (TextView) mView.findViewById(R.id.my_name);
		mName.setOnClickListener(this);
		mCoupunnumber.setOnClickListener(this);
		mFootprint.setOnClickListener(this);
		mRecommend.setOnClickListener(this);
		mLocation.setOnClickListener(this);
		mLinkman.setOnClickListener(this);
		mInstall.setOnClickListener(this);
		mBottomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (AVUser.getCurrentUser() != null) {
					Intent intent = new Intent(getActivity(), GoodsActivity.class);
					// The tapped position, 0 to 4, is passed as "class" so the target knows which
					// order-status tile was chosen; a logged-out user gets a toast instead.
					intent.putExtra("class", position);
					intent.putStringArrayListExtra("product", mProduct);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mTopGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (AVUser.getCurrentUser() != null) {
					// Positions follow the order of mTopGridPicture and mTopGridText; any other
					// position does nothing.
					switch (position) {
					case 0:
						Intent intent1 = new Intent(getActivity(), MyIntegralActivity.class);
						startActivity(intent1);
						break;
					case 1:
						Intent intent2 = new Intent(getActivity(), MyWalletActivity.class);
						startActivity(intent2);
						break;
					case 2:
						Intent intent3 = new Intent(getActivity(), MyFavorActivity.class);
						startActivity(intent3);
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Runs on every return to the page, so the header reflects logins, logouts and profile
		// changes made on other screens.
		if (AVUser.getCurrentUser() != null) {
			// The avatar is replaced only when MyUser has a non-empty path; otherwise the image
			// set in initViewsAndEvents stays.
			if (MyUser.getCurrentUser().getAvater() != null && MyUser.getCurrentUser().getAvater().length() != 0) {
				String path = MyUser.getCurrentUser().getAvater();
				Picasso.with(getActivity()).load(path).into(mAvater);
			}
			mName.setText(MyUser.getCurrentUser().getNickname());
			int vipLevel = MyUser.getCurrentUser().getVip();
			// Only levels 0 to 3 are handled; any other value leaves the badge's image and
			// visibility as they were.
			if (vipLevel == 0) {
				mVip.setVisibility(View.INVISIBLE);
			} else if (vipLevel == 1) {
				mVip.setImageResource(R.mipmap.vip_1);
				mVip.setVisibility(View.VISIBLE);
			} else if (vipLevel == 2) {
				mVip.setImageResource(R.mipmap.vip_2);
				mVip.setVisibility(View.VISIBLE);
			} else if (vipLevel == 3) {
				mVip.setImageResource(R.mipmap.vip_3);
				mVip.setVisibility(View.VISIBLE);
			}
			// Order counts are refetched only for a logged-in user, because initOrder needs that
			// user's id.
			initOrder();
		} else if (AVUser.getCurrentUser() == null) {
			// Logged out: hide the badge, show the placeholder avatar and clear the name so the
			// previous user's details don't stay on screen.
			mVip.setVisibility(View.INVISIBLE);
			Picasso.with(getActivity()).load(R.mipmap.my_avatar).into(mAvater);
			mName.setText("");
		}
		super.onResume();
	}

	/**
	 * A type other than 0 or 1 binds no adapter and leaves myAdapt unchanged.
	 */
	public void setAdapt(GridView v, int type) {
		if (type == 0) {
			myAdapt = new MyAdapt(getActivity(), mTopGridPicture, mTopGridText, type);
			v.setAdapter(myAdapt);
		} else if (type == 1) {
			myAdapt = new MyAdapt(getActivity(), mBottomGridPictudre, mBottomGridText, type);
			v.setAdapter(myAdapt);
		}
	}

	/**
	 * Grid adapter used by both grids. type is fixed per instance and decides the item layout and
	 * whether order badges are drawn.
	 */
	class MyAdapt extends BaseAdapter {
		Context context;
		int[] pictureId;
		String[] message;
		int type;

		public MyAdapt(Context context, int[] pictureId, String[] message, int type) {
			this.context = context;
			this.pictureId = pictureId;
			this.message = message;
			this.type = type;
		}

		@Override
		public int getCount() {
			// The count comes from pictureId, so message must be at least as long.
			return pictureId.length;
		}

		@Override
		public Object getItem(int position) {
			return pictureId[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every position reports the instance's single type, so this local always equals the
			// field.
			int type = getItemViewType(position);
			if (type == 0) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.my_griditem, parent, false);
				}
				ImageView imageView = (ImageView) convertView.findViewById(R.id.my_topgridimage);
				TextView textView = (TextView) convertView.findViewById(R.id.my_toptext);
				Picasso.with(context).load(pictureId[position]).into(imageView);
				textView.setText(message[position]);
			} else if (type == 1) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.my_bottomgrid, parent, false);
				}
				ImageView imageView = (ImageView) convertView.findViewById(R.id.my_bottomgridimage);
				TextView textView = (TextView) convertView.findViewById(R.id.my_bottomtext);
				MsgView msgView = (MsgView) convertView.findViewById(R.id.msg_view);
				Picasso.with(context).load(pictureId[position]).into(imageView);
				textView.setText(message[position]);
				// The badge is hidden first so a recycled cell does not keep a badge from an
				// earlier binding. It is shown again only when the matching count is positive.
				msgView.setVisibility(View.GONE);

				// Only tiles 0 to 2 have counts, so tiles 3 and 4 never show a badge; e.g.
				// orderCount {2, 0, 1} shows 2 on tile 0, nothing on tile 1 and 1 on tile 2.
				switch (position){
					case 0:
						if (orderCount[0]>0){
							msgView.setVisibility(View.VISIBLE);
							msgView.setBackgroundColor(0xfffe883e);
							msgView.setTextColor(Color.WHITE);
							msgView.setCornerRadius(50);
							UnreadMsgUtils.show(msgView, orderCount[0]);
						}
						break;
					case 1:
						if (orderCount[1]>0){
							msgView.setVisibility(View.VISIBLE);
							msgView.setBackgroundColor(0xfffe883e);
							msgView.setTextColor(Color.WHITE);
							msgView.setCornerRadius(50);
							UnreadMsgUtils.show(msgView, orderCount[1]);
						}
						break;
					case 2:
						if (orderCount[2]>0){
							msgView.setVisibility(View.VISIBLE);
							msgView.setBackgroundColor(0xfffe883e);
							msgView.setTextColor(Color.WHITE);
							msgView.setCornerRadius(50);
							UnreadMsgUtils.show(msgView, orderCount[2]);
						}
						break;
				}
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep recycled top and bottom item views apart, so a convertView is
			// reused only with the layout it was inflated from.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// One type for every position, so each adapter only ever inflates one layout.
			return type;
		}

	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	/**
	 * Avatar and name open the login screen when logged out and BasicInfoActivity otherwise. The
	 * coupon row does the same with the coupons screen. The footprint, address, contact and
	 * install rows open without any login check.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.my_avater:
			if (AVUser.getCurrentUser() == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), BasicInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_name:
			if (AVUser.getCurrentUser() == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), BasicInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_relatifootprint: // 我的足迹
			intent = new Intent(getActivity(), MyFootStepActivity.class);
			startActivity(intent);
			break;
		case R.id.my_coupon: // 我的优惠券
			if (AVUser.getCurrentUser() == null) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(getActivity(), CouponsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.my_relatilocation: // 我的地址
			intent = new Intent(getActivity(), BasicInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.my_relatilinkman: // 联系人
			intent = new Intent(getActivity(), BasicInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.my_relatirecommend:
			// Available whether or not a user is logged in.
			shareToFriends();
			break;
		case R.id.my_installlayout: // 安装方法
			intent = new Intent(getActivity(), IntroduceActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens a share panel offering six share targets, with the launcher icon as the image, fixed
	 * text and title, and a fixed target link. The listener reports success, error or cancellation
	 * with a short toast.
	 */
	void shareToFriends() {
		SHARE_MEDIA[] displaylist = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.ALIPAY };
		UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher);
		new ShareAction(getActivity()).setDisplayList(displaylist).withText("史上最便宜的购物平台").withTitle("衣云时尚").withMedia(image)
				.withTargetUrl("http://share.example:8080/distribution/recommend.jsp")
				
				.setListenerList(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						Toast.makeText(getActivity(), " 分享成功啦", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						Toast.makeText(getActivity(), " 分享失败啦", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						Toast.makeText(getActivity(), " 分享取消了", Toast.LENGTH_SHORT).show();
					}
				}).open();
	}
}
