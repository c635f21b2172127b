/*
 * Lists the scenic spots in one audio order, built from two parallel dash-separated strings passed
 * as intent extras. Tapping a row writes that spot's id and name into the global Config fields and
 * opens the spot's detail screen.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.adapter.AudioPlayAdapter;
import cn.selraren.global.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//语音订单所含景点列表
public class OrderAudioPlayActivity extends Activity{
	private String ScenicIds;
	private String ScenicNames;
	private ListView orderList;
	private Button fanhuibtn;
	private List<Map<String,String>>list;
	private HashMap<String, String> map;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderaudioplay);
		orderList=(ListView)findViewById(R.id.orderaudioplaylist);
		intent=getIntent();
		ScenicIds=intent.getStringExtra("scenicIds");
		ScenicNames=intent.getStringExtra("scenicNames");
		// Ids and Names line up by position; the loop runs over Names, so Ids needs at least as
		// many segments.
		String [] Ids=ScenicIds.split("-");
		String [] Names=ScenicNames.split("-");
		list=new ArrayList<Map<String,String>>();
		for(int i=0;i<Names.length;i++){
			// Keeps the part of each id before "|" and the part of each name before the first
			// space, skipping any pair where either part is empty. For example, ids "12|a-34|b"
			// and names "Lake 1-Tower 2" give {12, Lake} and {34, Tower}.
			if(!"".equals(Ids[i].split("[|]")[0])&&!"".equals(Names[i].split(" ")[0])){
				map=new HashMap<String,String>();
				map.put("ScenicId", Ids[i].split("[|]")[0]);
				map.put("ScenicName", Names[i].split(" ")[0]);
				list.add(map);
			} 
		}
		orderList.setAdapter(new AudioPlayAdapter(OrderAudioPlayActivity.this, list));
		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView textName=(TextView)view.findViewById(R.id.audioitemscenicname);
				TextView textId=(TextView)view.findViewById(R.id.audioitemscenid);
				// The spot is handed over through static Config fields, taken from the tapped
				// row's text views, rather than through intent extras.
				Config.SCENICNAME=textName.getText().toString();
				Config.SCENICID=textId.getText().toString();
				intent = new Intent(OrderAudioPlayActivity.this,ScenicdeTailedActivity.class);
				startActivity(intent);
			}
		});
		
		fanhuibtn=(Button)findViewById(R.id.fanhui);
		fanhuibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setIntent();
			}
		});
	}

	//物理按键返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, and the event is still passed on to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setIntent();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void setIntent(){
		finish();
	}
}
