/*
 * Shows details of one activity passed in by intent extras: name, title, an image and a text body.
 * onCreate downloads the image and reads the text from link directly, before showing them. Either
 * loader returns null on failure.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.util.FileService;
import cn.selraren.util.TravelGetRequest;

import java.io.InputStream;
import java.net.URL;

public class ScenicdecontentActivity extends Activity {
	String name;
	TextView scenicdecontentname;
	TextView scenicdecontentscription;
	ImageView scenicdecontentimage;
	String image;
	String title;
	String id;
	String time;
	TextView scenichuodongtext;
	// 活动跳转的超链接

	String link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras name, image, link and ss fill the views; a missing one arrives as null.
		Intent getintent = this.getIntent();
		name = getintent.getStringExtra("name");
		image = getintent.getStringExtra("image");
		id = getintent.getStringExtra("id");
		link = getintent.getStringExtra("link");
		time = getintent.getStringExtra("time");
		title = getintent.getStringExtra("ss");
		//设置布局
		setContentView(R.layout.scenicdecontent);
		scenicdecontentname = (TextView) findViewById(R.id.scenicdecontentname);
		scenicdecontentname.setText(name);
		scenicdecontentimage = (ImageView) findViewById(R.id.scenicdecontentimage);
		scenicdecontentimage.setImageBitmap(imageuri(image));
		scenicdecontentscription = (TextView)findViewById(R.id.scenicdecontentscription);
		scenicdecontentscription.setText(contenttext(link));
		scenichuodongtext = (TextView) findViewById(R.id.scenichuodongtext);
		scenichuodongtext.setText(title);
	}

	// 返回功能
	public void fanhui(View view) {
		this.finish();
	}

	// 取出文字内容
	public String contenttext(String url) {
		String text = null;
		try {
			InputStream is = TravelGetRequest.getInStream(url);
			FileService fs = new FileService(this);
			text = new String(fs.readFile(is));
			// Every [$pageNext$] marker is removed from the body.
			text = text.replace("[$pageNext$]", "");
		} catch (Throwable e) {
			// On any error the toast shows and null is returned, leaving the description empty.
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
		}
		return text;
	}

	// 活动详情界面图片样式
	public Bitmap imageuri(String image) {
		Bitmap bm = null;
		{
			try {
				// A missing or malformed address throws here and is caught, so the method returns
				// null and the image view shows nothing.
				URL picUrl = new URL(image);
				bm = BitmapFactory.decodeStream(picUrl.openStream());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bm;
	}

}
