/*
 * First registration step: collects the text of the first registration field and hands it to
 * RegisterActivity. The next button is enabled only while the field is non-empty. A click passes
 * the text to setCurrent and posts a RegisterEvent on the default EventBus.
 * RegisterSecondFragment's onEvent handles that event by starting its resend countdown.
 */
package com.norsalor.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norsalor.R;
import com.norsalor.event.RegisterEvent;
import com.norsalor.ui.activitys.RegisterActivity;

import de.greenrobot.event.EventBus;

/**
 * 描述：注册第一步
 */
public class RegisterFirstFragment extends RegisterFragment implements View.OnClickListener{
  Button mNext;
  EditText mEdit;
  public static RegisterFirstFragment getInstance(){
	return new RegisterFirstFragment();
  }
  @Override
  public View onCreateView( LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
	View view=inflater.inflate(R.layout.fragment_registerfirst,container,false);
	initView(view);
	return view;
  }

  private void initView(View view) {
	mNext=(Button)view.findViewById(R.id.register_next);
	mNext.setOnClickListener(this);
	mEdit=(EditText) view.findViewById(R.id.register_firstedit);
	TextWatcher textwatcher=new TextWatcher() {
	  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	  }

	  // Runs on every edit, so clearing the field disables the button again.
	  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			mNext.setEnabled(mEdit.length()>0);
	  }



	  @Override public void afterTextChanged(Editable s) {

	  }
	};
	mEdit.addTextChangedListener(textwatcher);
  }

  @Override public void onClick(View v) {
	switch (v.getId()){
	  case R.id.register_next:
		// Casts the host activity, so this fragment can only run inside RegisterActivity.
		// setCurrent is called before the event is posted.
		RegisterActivity registerActivity=(RegisterActivity)getActivity();
		registerActivity.setCurrent(1,mEdit.getText().toString());
		EventBus.getDefault().post(new RegisterEvent());
	}

  }
}
