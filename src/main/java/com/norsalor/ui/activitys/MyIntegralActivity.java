/*
 * Shows the signed-in user's point balance and links to the screens for earning points and for the
 * point history. initView wires the button to this activity's onClick. When a user is signed in,
 * it also refreshes that user in the background behind a progress dialog and then writes
 * MyUser.getCurrentUser().getPoint() into the point TextView.
 */
package com.norsalor.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.norsalor.R;
import com.norsalor.common.MyUser;
import com.norsalor.widgets.ProgressDialog;

public class MyIntegralActivity extends BaseAppCompatActivity implements View.OnClickListener {
	Button mButton;
	ActionBar mActionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegral);

		mActionbar = getSupportActionBar();
		mActionbar.setDisplayHomeAsUpEnabled(true);
		mActionbar.setTitle("我的积分");
		initView();		
	}

	private void initView() {
		mButton = (Button) findViewById(R.id.myintergal_button);
		mButton.setOnClickListener(MyIntegralActivity.this);
		final TextView point = (TextView) findViewById(R.id.point);
		// With no signed-in user, no fetch is made and the point text keeps its layout value.
		if(AVUser.getCurrentUser() != null){
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.show();
            AVUser.getCurrentUser().fetchInBackground(new GetCallback<AVObject>() {
				@Override
				public void done(AVObject avObject, AVException e) {
					// Dismissed before the error check so a failed fetch does not leave the dialog
					// showing; on failure the text is left unchanged.
					dialog.dismiss();
					if(e == null){
						// Concatenating with an empty string turns the point value into text.
						point.setText(MyUser.getCurrentUser().getPoint() + "");
					}
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_myintergral, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = new Intent();
		// Home finishes this screen and the menu action opens IntergalRecordActivity; every item
		// still reaches the superclass handler afterward.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.actionbar_myintergral:
			intent.setClass(this, IntergalRecordActivity.class);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the earn-points button is registered with this listener, so this is the only id
		// handled.
		switch (v.getId()) {
		case R.id.myintergal_button:
			intent.setClass(this, GetIntergalActivity.class);
			startActivity(intent);
			break;
		}
	}
}
