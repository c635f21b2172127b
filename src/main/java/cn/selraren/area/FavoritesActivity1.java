/*
 * Shows the same favorites folder list as FavoritesActivity, but as a plain Activity with no
 * bottom tabs or login. Rows come from FolderSource through FolderAdapter, and a tap opens
 * FavoritesListActivity with the row's folder name and scenic name. The back button's action
 * depends on ComeFrom.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.adapter.FolderAdapter;
import cn.selraren.myinterface.IFolderSource;
import cn.selraren.util.FolderSource;

/******************************************************
 * @文件描述：文件夹列表
 *******************************************************/

public class FavoritesActivity1 extends Activity {
 

	private int ComeFrom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites1);
		// Defaults to 0 when the starting intent has no "ComeFrom" extra.
		ComeFrom = this.getIntent().getIntExtra("ComeFrom", 0);
		// 收藏导航
		// 创建ListView对象
		ListView list = (ListView) findViewById(R.id.FolderContainer);
		IFolderSource Source = new FolderSource(FavoritesActivity1.this);
		// 得到收藏景区

		try {
			// A null source leaves the list empty. An exception from the source or the adapter
			// shows the "no route" toast instead.
			if (Source.GetSource() != null) {
				// 设置适配器
				list.setAdapter(new FolderAdapter(FavoritesActivity1.this,
						Source.GetSource(), 1));
				// 设置监听
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						TextView folderJMNameText = (TextView) view
								.findViewById(R.id.favoritestext1);

						String folderJMName = folderJMNameText.getText().toString();

						TextView scenicnameText = (TextView) view
								.findViewById(R.id.favoritestext);

						String scenicname = scenicnameText.getText().toString();

						Intent  intent = new Intent(FavoritesActivity1.this,
								FavoritesListActivity.class);
						intent.putExtra("folderJMName", folderJMName);
						intent.putExtra("scenicname", scenicname);
						startActivity(intent);

					}
				});
			}
		} catch (Exception e) {
			Toast
					.makeText(FavoritesActivity1.this, "此景区没有线路 ",
							Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * With ComeFrom 1 the screen just closes. Any other value goes to HomeActivity with CLEAR_TOP,
	 * which closes the screens above an existing home screen.
	 */
	public void fanhui(View v) {

		if (ComeFrom == 1) {

			this.finish();
		} else {

			Intent intent = new Intent(FavoritesActivity1.this,
					HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
 
}
