/*
 * Lists provinces and their cities in an ExpandableListView so the user can search scenic spots by
 * city. Tapping a city opens SearchByCityActivity with the city's id and name. When the network is
 * up, onCreate sets the handler and then loads the area list on a worker thread. The handler's
 * code 1 binds MyProvincesExpandAdapter and keeps every group expanded. onStart checks the network
 * again each time and adds a banner ad with a close button.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.adapter.MyProvincesExpandAdapter;
import cn.selraren.domain.AreaInfo;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

import com.melvafen.client.android.MMAdListener;
import com.melvafen.client.android.MMPage;
import com.melvafen.client.android.MMPlaceHolder;

import java.util.List;

/**
 * 有声景点检索
 */

public class AudioScenicSearchActivity extends Activity {
	public FrameLayout frame;
	private ExpandableListView searchExpand;
	/**
	 * A fixed XML resource parsed by TravelGetRequest.getAreaInfos.
	 */
	private String path ="http://android.travel.example/ScenicMappth/ScenicPrivinfo.xml";	
	private List<AreaInfo> areaInfos;//省份以及城市对应的数据集合
	/**
	 * Checked again in onStart, so the ad depends on the network state each time the activity
	 * starts, while the list depends only on the state at creation.
	 */
	boolean netConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketscenicsearch);
		netConnection = GetNetworkInfo.getNetwork(this);
		getView();
		// setHandler must run before getDate, because the worker sends to handler. Without a
		// network, neither runs and the list stays empty.
		if(netConnection){
			setHandler();
			getDate();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so each return to the activity requests a new banner page into the
		// same frame.
		netConnection = GetNetworkInfo.getNetwork(this);
		if(netConnection){
			AddAdvertising();
		}
	}
	/**
	 * mm广告初始化
	 */
	public void AddAdvertising(){
		frame = (FrameLayout) findViewById(R.id.ticketadFrame);
		frame.setVisibility(View.VISIBLE);
		// Builds the banner page through SplashActivity.app, sized by the frame's layout params,
		// and makes the frame visible first so the ad has room.
		MMPage page = SplashActivity.app.createPage("YOUR_AD_UNIT_ID", "PHONE_BANNER", frame.getLayoutParams());
		page.sendContentTrackingRequest();
		page.getPlaceHolder(0).setListener(new MMAdListener() {

			@Override
			public void preAdLoad(MMPlaceHolder placeHolder) {

			}

			@Override
			public void postAdLoad(MMPlaceHolder placeHolder) {
                ImageView iv = new ImageView(AudioScenicSearchActivity.this);  
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);  
                iv.setLayoutParams(flp);  
                iv.setImageResource(R.drawable.row_close);  
                frame.addView(iv);  
                iv.setOnClickListener(new View.OnClickListener() {  
                  
                    @Override  
                    public void onClick(View v) {  
                        frame.setVisibility(View.GONE);  
                    }  
                });  
			}

			@Override
			public void onMatchFailed(MMPlaceHolder placeHolder) {
			}

			@Override
			public void onHttpTimeout(MMPlaceHolder placeHolder) {  
			}
			@Override
			public void onAdClick(MMPlaceHolder placeHolder, String interactiveUrl) {
			}  
		});  
		page.showFirstPlaceHolderAd(this,frame);  
	}	
	
	/**
	 * Takes a View to match the public void name(View) signature that a layout's android:onClick
	 * needs, and closes the activity.
	 */
	public void fanhui(View view){
		finish();
	}
	private ProgressDialog progressDialog;
	/**
	 * The worker only sends code 1 when the parsed list is non-null. The finally block dismisses
	 * the progress dialog on both success and failure.
	 */
	private void getDate() {
		progressDialog = MyProgressDialog.GetDialog(AudioScenicSearchActivity.this);
		new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					areaInfos = TravelGetRequest.getAreaInfos(path);
					if(areaInfos!=null){
						handler.sendEmptyMessage(1);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}finally{
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
				}
			}
		}).start();
	}
	private Handler handler;
	
	private void setHandler() {
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Expands every group after binding, so each province shows its cities at once.
				case 1:
					searchExpand.setAdapter(new MyProvincesExpandAdapter(AudioScenicSearchActivity.this,areaInfos));

					searchExpand.setGroupIndicator(null);
					// A cache colour hint of 0 makes the list's scrolling cache transparent.
					searchExpand.setCacheColorHint(0);
					for (int i = 0; i < areaInfos.size(); i++) {
						searchExpand.expandGroup(i);
					}
					// Collapsing any group expands all groups again, so the list cannot stay
					// collapsed.
					searchExpand.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

						@Override
						public void onGroupCollapse(int groupPosition) {
							for (int i = 0; i < areaInfos.size(); i++) {
								searchExpand.expandGroup(i);
							}
						}
					});
					
					searchExpand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
							// The city id and name are read back from the TextViews of the tapped
							// child row, so the child layout must contain childcityid and
							// childcityname.
							TextView textViewCItyId = (TextView) v.findViewById(R.id.childcityid);
							String CityId = textViewCItyId.getText().toString();
							TextView textViewCityName = (TextView) v.findViewById(R.id.childcityname);
							String CName = textViewCityName.getText().toString();
							Intent intent = new Intent(AudioScenicSearchActivity.this,SearchByCityActivity.class);
							intent.putExtra("CityId", CityId);
							intent.putExtra("CName", CName);
							startActivity(intent);
							// Returning false reports the click as not handled by this listener.
							return false;
						}
					});
					break;
				default:
					break;
				}
			}
		};
	}
	private void getView() {
		searchExpand = (ExpandableListView) findViewById(R.id.ticketsearchexpandlist);
	}
}
