/*
 * Menu screen whose three rows open the settings, order list and favourites screens, plus a
 * fanhui(View) method that returns to HomeActivity.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.selraren.R;

public class MyselfActivity extends Activity{
	
	RelativeLayout myself;
	RelativeLayout mysetupdingdan;
	RelativeLayout mysetupshoucang; //我的收藏
	/**
	 * A single listener instance is shared by all three rows and dispatches on the view id.
	 */
	myLayoutClickListener click;
	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself);
		click=new myLayoutClickListener();
		myself=(RelativeLayout)findViewById(R.id.myself);
		mysetupdingdan=(RelativeLayout)findViewById(R.id.mysetupdingdan);
		mysetupshoucang=(RelativeLayout)findViewById(R.id.mysetupshoucang);
		myself.setOnClickListener(click);
		mysetupdingdan.setOnClickListener(click);
		mysetupshoucang.setOnClickListener(click);
	}
	
	public void fanhui(View view){
		Intent intent = new Intent(MyselfActivity.this,HomeActivity.class);
		// With CLEAR_TOP, if a HomeActivity is already in the task, the activities above it are
		// finished and that instance is brought forward instead of a new one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public class  myLayoutClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int i = v.getId();
			switch(i){
			case R.id.myself:
				intent=new Intent(MyselfActivity.this, SetupActivity.class);
				startActivity(intent);
				break;
			case R.id.mysetupdingdan:
				// This intent carries no extras, so the order screen opens on whichever tab the
				// stored "goflag" preference names.
				intent=new Intent(MyselfActivity.this, MyAudioOrderActivity.class);
				startActivity(intent);
				break;
			case R.id.mysetupshoucang:
				intent=new Intent(MyselfActivity.this, FavoritesActivity1.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
}
