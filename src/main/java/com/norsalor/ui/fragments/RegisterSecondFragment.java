/*
 * Second registration step: checks the verification code and the two password fields, then signs
 * up or logs in through AVUser with phoneNumber and the code. On success it sets the password,
 * saves the user, and sends the phone number and the user's object id to an HTTP endpoint through
 * HuanXingUrl.Register. The save callback and the worker thread report back through handler, which
 * shows the result toast, re-enables next on failure and closes the progress dialog. A
 * RegisterEvent, or a successful resend request, starts a TimeCountUtil on the resend text.
 * phoneNumber must be set through setPhoneNumber before either request is made.
 */
package com.norsalor.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SaveCallback;
import com.norsalor.R;
import com.norsalor.event.RegisterEvent;
import com.norsalor.utils.HuanXingUrl;
import com.norsalor.utils.TimeCountUtil;
import com.norsalor.utils.VolleyHelper;
import com.norsalor.widgets.ProgressDialog;

import de.greenrobot.event.EventBus;

/**
 * 描述：注册第二步
 */
public class RegisterSecondFragment extends RegisterFragment implements View.OnClickListener {
  private TimeCountUtil mTimeCount;
  private TextView mTextView;
  private EditText mFedit;
  private EditText mSedit;
  private EditText mVerficationedit;
  private Button mNext;
  private ProgressDialog mProgressDialog;
  /**
   * The Handler is bound to the looper of the thread that constructs the fragment, so messages
   * sent from the worker thread below are handled there.
   */
  private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
      // Message 0 means registration finished and 1 means failure. Only failure re-enables next,
      // so after success the button stays disabled while the activity finishes. Either message
      // closes the progress dialog if it is showing.
      if(msg.what==0){
        Toast.makeText(getActivity(),"注册成功",Toast.LENGTH_SHORT).show();
      }else if(msg.what==1){
		Toast.makeText(getActivity(),"注册失败",Toast.LENGTH_SHORT).show();
		mNext.setEnabled(true);
	  }
        if(mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
	}
  };

  public static RegisterSecondFragment getInstance() {
	return new RegisterSecondFragment();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_registersecond, container, false);
      // Both the dialog and the Volley helper are set up before initView; the click handling and
      // handler both use the dialog.
      mProgressDialog = new ProgressDialog(getActivity());
    VolleyHelper.getInstance().init(getActivity());
    initView(view);
	return view;
  }

  /**
   * Registers only if this fragment is not already registered, since EventBus rejects a second
   * registration of the same subscriber.
   */
  @Override public void onStart() {
	if (!EventBus.getDefault().isRegistered(this))
	  EventBus.getDefault().register(this);

	super.onStart();
  }

  /**
   * Pairs with the registration in onStart; events can still arrive while the fragment is stopped,
   * until it is destroyed.
   */
  @Override public void onDestroy() {
	EventBus.getDefault().unregister(this);
	super.onDestroy();
  }

  /**
   * Called when step one posts RegisterEvent; the countdown is built with 30000 and 1000 and
   * drives mTextView.
   */
  public void onEvent(RegisterEvent event) {
	mTimeCount = new TimeCountUtil(30000, 1000, mTextView);
	mTimeCount.start();
  }

  private void initView(View view) {
	mTextView = (TextView) view.findViewById(R.id.register_againtext);
	mTextView.setOnClickListener(this);
	mNext = (Button) view.findViewById(R.id.register_next);
	mNext.setOnClickListener(this);
	mFedit = (EditText) view.findViewById(R.id.register_firstpassword);
	mSedit = (EditText) view.findViewById(R.id.register_secondpassword);
	mVerficationedit = (EditText) view.findViewById(R.id.register_verficationedit);
  }

  @Override public void onClick(final View v) {
	switch (v.getId()) {
	  case R.id.register_next:
		// Next is disabled at once to block repeated taps. The checks run in order: code present,
		// both passwords at least 6 characters, passwords equal. Each failed check re-enables the
		// button and leaves the switch. For example, two 8-character passwords that differ in one
		// letter pass the length check but fail the equality check.
		v.setEnabled(false);
		if (mVerficationedit.length() == 0) {
		  Toast.makeText(getActivity(),
			  getResources().getString(R.string.register_emptyverificaion), Toast.LENGTH_SHORT)
			  .show();
		  v.setEnabled(true);
		  break;
		}
		if (mFedit.length() < 6 || mSedit.length() < 6) {
		  Toast.makeText(getActivity(),
			  getResources().getString(R.string.register_passwordshort), Toast.LENGTH_SHORT)
			  .show();
          v.setEnabled(true);
		  break;
		}
		if (!mFedit.getText().toString().equals(mSedit.getText().toString())) {
		  Toast.makeText(getActivity(),
                  getResources().getString(R.string.register_equalpassword), Toast.LENGTH_SHORT).show();
          v.setEnabled(true);
		  break;
		}

		// The sign-up call itself checks the code. Only on success is the progress dialog shown
		// and the password from mFedit set on the user.
		AVUser.signUpOrLoginByMobilePhoneInBackground(phoneNumber,
			mVerficationedit.getText().toString(), new LogInCallback<AVUser>() {
			  @Override public void done(final AVUser avUser, AVException e) {
				if (e==null) {
				  mProgressDialog.show();
				  avUser.setPassword(mFedit.getText().toString());
				  avUser.saveInBackground(new SaveCallback() {
					@Override public void done(AVException e) {
					  if (e==null) {
						// HuanXingUrl.Register returns its result directly, so it runs on its own
						// thread, and its outcome reaches the UI through handler.
						new Thread(){
						  @Override
						  public void run() {
							Boolean isConnect= HuanXingUrl.Register("http://registry.example:8080/distribution/registerUser",phoneNumber,avUser.getObjectId());
							if(isConnect){
							  // Finishing is posted with a 500 ms delay, so the success message
							  // sent just after it is handled first.
							  v.postDelayed(new Runnable() {
								@Override
								public void run() {
								  getActivity().finish();
								}
							  },500);
					          handler.sendEmptyMessage(0);
							}else{
							  handler.sendEmptyMessage(1);
							}
						  }
						}.start();

					  } else {
						handler.sendEmptyMessage(1);
					  }
					}
				  });

				}else {
				  // A failed sign-up only re-enables next; no message is shown and the dialog was
				  // never opened.
				  v.setEnabled(true);
				}
			  }
			});
		break;
	  case R.id.register_againtext:
        // Resend: the dialog is shown while a new SMS code is requested for phoneNumber. The
        // callback dismisses it in either case, shows a toast on error, and restarts the countdown
        // only on success.
        mProgressDialog.show();
          AVOSCloud.requestSMSCodeInBackground(phoneNumber, new RequestMobileCodeCallback() {
			@Override public void done(AVException e) {
			  if(e!=null){
			    Toast.makeText(getActivity(),"验证码发送异常",Toast.LENGTH_SHORT).show();
			  }else if(e==null){
              mTimeCount = new TimeCountUtil(30000, 1000, mTextView);
              mTimeCount.start();
			  }
              if(mProgressDialog.isShowing()){
                  mProgressDialog.dismiss();
              }
			}
		  });

		break;
	}
  }
}
