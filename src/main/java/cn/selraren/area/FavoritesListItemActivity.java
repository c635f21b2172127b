/*
 * Lists the spots found for one route folder and opens a spot's audio page when its row is tapped.
 * onCreate reads the folder and route names from the launching intent. jingdian() then builds a
 * sorted list of Spot objects from the file names FileSource returns. That list feeds both the
 * adapter and the click handler. A tapped row passes its spot, its position and the whole list on
 * to ShouCangYinYueActivity.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.domain.Spot;
import cn.selraren.global.Config;
import cn.selraren.util.FileSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FavoritesListItemActivity extends Activity {

	ListView shoucanglistv;
	TextView shoucangtitle;
	Intent intent;
	String folderLine;
	private File Pictures_DIR;
	private File Audios_DIR;
	private List<Spot> spot;
	private String jmname;
	private String scenicname;
	private String folderLineJMname;
	private String folderJMName;

	public void fanhui(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucanglist);
		shoucangtitle = (TextView) findViewById(R.id.shoucangtitle);
		intent = getIntent();
		folderJMName = intent.getStringExtra("folderJMName");// 文件夹名字
		folderLine = intent.getStringExtra("folderLine");
		folderLineJMname = intent.getStringExtra("folderLineJMname");
		shoucangtitle.setText(folderLine);
		// Must run before setAdapter below, because the adapter and the click handler both read
		// the spot list this call fills.
		jingdian();
		shoucanglistv = (ListView) findViewById(R.id.shoucanglistv);

		shoucanglistv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				intent = new Intent(FavoritesListItemActivity.this,
						ShouCangYinYueActivity.class);
				intent.putExtra("scenicAudioUrl", spot.get(position)
						.getAudioUrl());
				intent.putExtra("scenicName", scenicname);
				intent.putExtra("spotName", spot.get(position).getSpotName());
				intent.putExtra("scenicId", spot.get(position).getScenicId());
				intent.putExtra("audioNum", position);
				// The cast holds because jingdian assigns an ArrayList. The position sent as
				// audioNum indexes that same sorted list.
				intent.putExtra("list", (ArrayList<Spot>) spot);
				startActivity(intent);

			}

		});

		shoucanglistv.setAdapter(new MyAdapter(FavoritesListItemActivity.this,spot));
	}

	public void jingdian() {
		if (Config.SDFLAG) {

			// The folders are created only when Config.SDFLAG is set. Otherwise both File fields
			// stay null, and new File(null, name) resolves the name on its own.
			Audios_DIR = new File(Config.SDPATH + "/QJQ/Audio/" + folderJMName+"/"+folderLineJMname);
			Audios_DIR.mkdirs();
			Pictures_DIR = new File(Config.SDPATH + "/QJQ/PICTURE");
			Pictures_DIR.mkdirs();
		}

		try{
		List<Map<String, String>> data = new FileSource(this).GetSource(
				folderJMName, folderLineJMname);

		spot = new ArrayList<Spot>();
		for (int i = 0; i < data.size(); i++) {
			// Each file name is read as "<spot>_<num>&<jmname>". For "A_3&12_x": the part before
			// '&' is "A_3", so num is 3. jmname is "12_x" and its first '_' field gives 12. The
			// spot name is "A". The audio path ends in "12_x.mp3". Any split or parse failure
			// jumps to the catch below.
			int num=Integer.parseInt(data.get(i).get("fileName").split("&")[0].split("_")[1]);
			jmname = data.get(i).get("fileName").split("&")[1];
			String spotname = data.get(i).get("fileName").split("_")[0];
			spot.add(new Spot(0,Integer.parseInt(jmname.split("_")[0]), spotname, new File(
					Pictures_DIR, spotname + ".jpg").getAbsolutePath(),
					getfilePath(jmname),num));
		}
		// Uses Spot's natural ordering, so row positions and audioNum refer to the sorted order
		// rather than the order FileSource returned.
		Collections.sort(spot);
		
		}catch (Exception e) {
			// Any failure in reading or parsing lands here. Entries added before the failure stay
			// in spot, unsorted.
			Toast.makeText(FavoritesListItemActivity.this, "此线路没有下载景点", Toast.LENGTH_LONG).show();
		}

	}

	private String getfilePath(String spotJMName) {
		File audiofile = new File(Audios_DIR, spotJMName + ".mp3");
		return audiofile.getAbsolutePath();
	}
	public class MyAdapter extends BaseAdapter{

		Activity context;
		List<Spot> spot;

        MyAdapter(Activity context,List<Spot> spot){
        	super();
        	this.context=context ; 
        	this.spot=spot;
        	}
		@Override
		public int getCount() {

			return spot.size(); 
		}

		@Override
		public Object getItem(int position) {
			 
			// Returns the position itself rather than the Spot. Callers must index the spot list
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			 
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call, and convertView is never reused.
			LinearLayout itemview=(LinearLayout) getLayoutInflater().inflate(R.layout.shoucangxml,null);
			TextView text=(TextView) itemview.findViewById(R.id.scenicdetaileddialogtext1);	
			text.setText(spot.get(position).getSpotName()); 
			return itemview;
		}	   

	}

}
