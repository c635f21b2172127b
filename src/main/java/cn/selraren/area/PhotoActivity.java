/*
 * Shows a grid of pictures for the current scenic spot and opens a full view of any tapped one.
 * onCreate prepares a picture folder. A background thread then checks the network, fetches the
 * picture list from picpath and saves each picture to the folder. It posts the growing list of
 * local paths to handler, which rebuilds the grid adapter. A tap passes the shared images list and
 * the tapped index to SinglePhotoActivity, so images is touched by the loader thread, the handler
 * and the tap thread.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.adapter.MyImagesAdapter;
import cn.selraren.domain.ScenicPicture;
import cn.selraren.global.Config;
import cn.selraren.util.FileService;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.SharedTools;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity {
	private GridView gridView;
	// 获取的图片信息
	private ArrayList<String> images;
	// 异步加载数据
	private Handler handler;
	// 异步加载对话框
	private ProgressDialog dialog;
	// 得到当前点击项的位置
	private int myposition;
	// 异步加载对话框
	private ProgressDialog progressDialog;
	// 图片集合
	private List<ScenicPicture> scenicPictures;
	// 定义申明File对象
	private File Pictures_DIR = null;
	// 请求数据的连接地址
	private String picpath = "";

	public void fanhui(View view) {
		this.finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictures);
		// Without external storage the folder stays null and is handed as is to PicSave below.
		if (Config.SDFLAG) {
			Pictures_DIR = new File(Config.SDPATH + "/QJQ/" + "PICTURE");
			Pictures_DIR.mkdirs();
		}
		gridView = (GridView) findViewById(R.id.imagesGridView);
		images = new ArrayList<String>();
		// 设置适配器，图片显示后入适配器 更新
		handler = new Handler() {
			// Case 1 replaces images with the list carried in the message and sets a fresh
			// adapter, so the grid shows every path saved so far; case 2 reports no data and case
			// 5 reports no network.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle b = msg.getData();
				switch (msg.what) {
				case 1:
					images = b.getStringArrayList("images");
					// 将数据传到GridView的自定义适配器中MyImagesAdapter
					gridView.setAdapter(new MyImagesAdapter(PhotoActivity.this,images));
					break;
				case 2:
					Toast.makeText(PhotoActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
					break;
				case 5:
					Toast.makeText(PhotoActivity.this, R.string.network, Toast.LENGTH_LONG).show();
					break;
				}

			}
		};
		// 获取的数据图片
		picpath = "http://android.guide.example/Picture/"
				+ Config.SCENICID + ".xml";
		try {
			// A failure to record the visit is only logged, so the page still loads.
			SharedTools.VistScenic(this, Config.SCENICID,Config.SCENICNAME, "11");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog = MyProgressDialog.GetDialog(this);
		// 判断网络
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					boolean flag = GetNetworkInfo.getNetwork(PhotoActivity.this);
					if (flag) {
						// 获取图片URL集合
						scenicPictures = TravelGetRequest.getPictRequest(picpath);
						for (ScenicPicture scenicpicture : scenicPictures) {
							FileService fs = new FileService(PhotoActivity.this);
							String purl = scenicpicture.getScenicPictureUrl();
							// 获取所有图片下载到本地存放指定目录
							File pic_file = fs.PicSave(Pictures_DIR, purl);
							if (pic_file != null) {
								images.add(pic_file.getAbsolutePath());
							}
							// A message goes out after every picture, even one whose file came
							// back null, so the grid is rebuilt once per picture.
							Message msg = new Message();
							Bundle b1 = new Bundle();
							// Once 45 paths are collected the loop ends before a message is sent
							// for that 45th path.
							if (images.size() >= 45) {
								break;
							} else {
								msg.what = 1;
							}
							b1.putStringArrayList("images", images);
							msg.setData(b1);
							handler.sendMessage(msg);
						}
					} else {
						handler.sendEmptyMessage(5);
					}
				} catch (Throwable e) {
					// Any failure, such as a null list from the request, ends loading and reports
					// no data.
					handler.sendEmptyMessage(2);
				}
				// The loading dialog is closed however the thread ended.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}).start();
		// 给GRIDVIEW设置监听事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// 得到当前点击项的位置
						myposition = position;
						// The tap position is kept in myposition for the thread below to read.
						progressDialog = MyProgressDialog.GetDialog(PhotoActivity.this);
						// 开启新线程
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The receiver must read the same keys: a bundle under "data"
								// holding "imagesData" and "currentImagePostion".
								Bundle dataBundle = new Bundle();
								// 存储ARRALIST到对象数据传递
								dataBundle.putStringArrayList("imagesData",
										images);
								// 存储GRIDVIEW点击当前项到对象数据传递
								dataBundle.putInt("currentImagePostion",
										myposition);
								Intent intent = new Intent(PhotoActivity.this,
										SinglePhotoActivity.class);
								intent.putExtra("data", dataBundle);
								startActivity(intent);
								if (progressDialog != null) {
									progressDialog.dismiss();
								}

							}
						}).start();// 开始线程

					}
				});

	}

}
