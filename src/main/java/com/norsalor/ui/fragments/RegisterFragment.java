package com.norsalor.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * 描述：注册界面
 */
public class RegisterFragment extends Fragment {
    String date;
	public void setDate(String phoneNumber){
	  this.date=phoneNumber;
	}
}
