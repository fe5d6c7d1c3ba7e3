/*
 * Base of the registration steps; stores phoneNumber for RegisterSecondFragment's requests.
 */
package com.norsalor.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * 描述：注册界面
 */
public class RegisterFragment extends Fragment {
    String phoneNumber;
	public void setPhoneNumber(String phoneNumber){
	  this.phoneNumber=phoneNumber;
	}
}
