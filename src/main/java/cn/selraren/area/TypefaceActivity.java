/*
 * Lets the user pick small, medium or large content text. Each choice sets Config.TYPEFACE to 12,
 * 15 or 20 for the running app, saves the same number as a string under the "useziti" preference,
 * and confirms with a toast. The back button opens SetupActivity.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.global.Config;

/*
* 
*APP的内容字体设置
*/
public class TypefaceActivity extends Activity {
	Button button ;
	TextView imagexiao,imagezhong,imageda;
	myViewClickListener clicklistent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.typeface);
		 clicklistent = new myViewClickListener();
		 
		 imagexiao = (TextView) findViewById(R.id.typefacexiao);
		 imagezhong = (TextView) findViewById(R.id.typefacezhong);
		 imageda = (TextView) findViewById(R.id.typefaceda);
		 button = (Button) findViewById(R.id.mysetupbon1);
		 
		 imagexiao.setOnClickListener(clicklistent);
		 imagezhong.setOnClickListener(clicklistent);
		 imageda.setOnClickListener(clicklistent);
		 button.setOnClickListener(clicklistent);
		 
	}

	 //字体选择的三个视图和返回按钮的点击监听器
	public class myViewClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			//点击后返回设置界面
			case R.id.mysetupbon1:
				// Starts SetupActivity without finishing this activity, so this screen stays in
				// the back stack below it.
				Intent intent = new Intent(TypefaceActivity.this,SetupActivity.class);
				 startActivity(intent);
				break;
			//小字体
			case R.id.typefacexiao:
				// The static field and the saved preference are both set, so the chosen size can
				// be read from Config.TYPEFACE for the current run and from "useziti" later.
				Config.TYPEFACE = 12;
				Config.preferencesLogin.save("useziti","12");
				Toast.makeText(TypefaceActivity.this, "成功设置为小字体", Toast.LENGTH_LONG).show();
				break;
			//中字体
			case R.id.typefacezhong:
				Config.TYPEFACE = 15;
				Config.preferencesLogin.save("useziti","15");
				Toast.makeText(TypefaceActivity.this, "成功设置为中字体", Toast.LENGTH_LONG).show();
				break;
			//大字体
			case R.id.typefaceda:
				Config.TYPEFACE = 20;
				Config.preferencesLogin.save("useziti","20");
				Toast.makeText(TypefaceActivity.this, "成功设置为大字体", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
			
		}
		
	}
}
