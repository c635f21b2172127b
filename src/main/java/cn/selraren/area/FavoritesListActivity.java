/*
 * Lists the entries of one favorites folder on external storage, labeling each with the name saved
 * for it in "myproperties". Each entry is kept in datata as "<label>&<fileName>". The adapter
 * shows the label, and a click splits the string again and passes both halves, plus folderJMName,
 * to FavoritesListItemActivity.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.selraren.R;
import cn.selraren.global.Config;
import cn.selraren.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoritesListActivity extends Activity {

	/**
	 * One map per list row, each with a single "folderName" key holding "<label>&<fileName>".
	 * MyAdapter and the click listener both index this list by position.
	 */
	private ArrayList<Map<String, Object>> datata;
	private Map<String, Object> map;
	private String name;// 文件名称
	private File Audios_DIR;
	AlertDialog builder;
	Dialog d;
	ListView shoucangxianlu;
	TextView shoucangtitle;

	private String folderJMName, scenicname;

	public void fanhui(View v) {

		this.finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoriteslisttext);
		shoucangxianlu = (ListView) this.findViewById(R.id.shoucangxianlu);
		shoucangtitle = (TextView) this.findViewById(R.id.shoucangtitle);
		datata = new ArrayList<Map<String, Object>>();

		folderJMName = this.getIntent().getStringExtra("folderJMName");
		scenicname = this.getIntent().getStringExtra("scenicname");
		shoucangtitle.setText(scenicname);
		// 将所有的文件夹内容添加到集合中

		if (Config.SDFLAG == true) {
			Audios_DIR = new File(Config.SDPATH + "/QJQ/Audio/" + folderJMName);

			// Creates the folder if it is missing, so a new folder shows an empty list.
			Audios_DIR.mkdirs();

			File[] audios = Audios_DIR.listFiles();

			// listFiles returns null when the directory cannot be read
			if (audios != null && audios.length > 0) {
				SharedPreferencesUtil pu = new SharedPreferencesUtil(this,
						"myproperties");
				for (File name1 : audios) {
					name = name1.getName();// 获取文件名称
					if (!"".equals(name) && name != null) {
						map = new HashMap<String, Object>();
						// The saved value is looked up with the file name as key; for example,
						// file "3" saved as "Lake" gives "Lake&3". The label must not contain '&',
						// because the split that follows takes piece 0 as the label and piece 1 as
						// the file name.
						map.put("folderName", pu.read(name) + "&" + name);
						datata.add(map);
					}
				}
			}
		}
		shoucangxianlu.setAdapter(new MyAdapter(FavoritesListActivity.this));

		shoucangxianlu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(FavoritesListActivity.this,
						FavoritesListItemActivity.class);

				intent.putExtra("folderJMName", folderJMName);

				// The position indexes datata directly because the adapter builds its rows in the
				// same order.
				String[] folderlineName = ((String) datata.get(position).get(
						"folderName")).split("&");
				folderLineJMname = folderlineName[1];
				intent.putExtra("folderLine", ((String) datata.get(position)
						.get("folderName")).split("&")[0]);
				intent.putExtra("folderLineJMname", folderLineJMname);
				startActivity(intent);

			}

		});
	}

	public class MyAdapter extends BaseAdapter {

		Activity context;

		MyAdapter(Activity context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return datata.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			// 生成自定义视图
			String[] folderlineName = ((String) datata.get(position).get(
					"folderName")).split("&");

			// Inflates a new row on every call and does not reuse the passed-in view.
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
					R.layout.shoucangxml, null);
			TextView text1 = (TextView) ll
					.findViewById(R.id.scenicdetaileddialogtext1);
			text1.setText(folderlineName[0]);
			return ll;
		}

	}

	private String folderLineJMname;
}
