/*
 * Routes taps on three rows to other screens. The customer service screen opens for anyone, while
 * the notification and activity-list screens open only when AVUser reports a logged-in user;
 * otherwise a short login-prompt toast is shown. initView registers the fragment itself as the
 * click listener for all three rows, so onClick dispatches on the tapped view's id.
 */
package com.norsalor.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.norsalor.R;
import com.norsalor.ui.activitys.ActiveListActivity;
import com.norsalor.ui.activitys.CustomerServiceActivity;
import com.norsalor.ui.activitys.InformationActivity;

public class FindFragment extends Fragment implements View.OnClickListener{

	RelativeLayout mService;
	RelativeLayout mNotification;
	RelativeLayout mActivity;
	
	public static FindFragment getInstance() {
		return new FindFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, container, false);
		initView(view);
		return view;
	}

	private void initView(View v) {
		mService = (RelativeLayout) v.findViewById(R.id.find_servicelayout);
		mNotification = (RelativeLayout) v.findViewById(R.id.find_notification);
		mActivity = (RelativeLayout) v.findViewById(R.id.find_activity);
		mService.setOnClickListener(this);
		mNotification.setOnClickListener(this);
		mActivity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent serves every branch; setClass fills in the target only where an activity is
		// actually started, and the logged-out branches leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.find_servicelayout:
			intent.setClass(getActivity(), CustomerServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.find_notification:
			// Login is checked at tap time, so logging in or out elsewhere takes effect without
			// rebuilding this fragment.
			if (AVUser.getCurrentUser() != null) {
				intent.setClass(getActivity(),InformationActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.find_activity:
			if (AVUser.getCurrentUser() != null) {
				intent.setClass(getActivity(),ActiveListActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
			}
			break;
		// Ids that match none of the three rows are ignored.
		default:
			break;
		}
	}
}
