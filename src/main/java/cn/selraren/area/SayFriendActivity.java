/*
 * Shows a bottom panel for recommending the app. One button starts an SMS draft, one an email
 * draft, one opens a fixed web page and one closes the panel. All four buttons share one listener
 * that picks the action by view id and reuses the intent field.
 */
package cn.selraren.area;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.selraren.R;

public class SayFriendActivity extends Activity {

	Button setuptanchuchuangduanxin; 
    Button setuptanchuchuangemail;
    Button setuptanchuchuangweibo;
    Button setuptanchuchuangquxiao;
    myViewClickListener Listener;
    Intent intent;
    
	
 @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setuptanchuchuang);
	 // Stretching the window to full width and anchoring it to the bottom makes the activity
	 // appear as a panel along the lower edge.
	 WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
	 p.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度设置为全屏
	 
     p.gravity=Gravity.BOTTOM;
	 getWindow().setAttributes(p);     //设置生效
	 
   setuptanchuchuangduanxin=(Button)findViewById(R.id.setuptanchuchuangduanxin);
   setuptanchuchuangemail=(Button)findViewById(R.id.setuptanchuchuangemail);
   setuptanchuchuangweibo=(Button)findViewById(R.id.setuptanchuchuangweibo);
   setuptanchuchuangquxiao=(Button)findViewById(R.id.setuptanchuchuangquxiao);
   Listener=new myViewClickListener();
   setuptanchuchuangquxiao.setOnClickListener(Listener);
   setuptanchuchuangweibo.setOnClickListener(Listener);
   setuptanchuchuangemail.setOnClickListener(Listener);
   setuptanchuchuangduanxin.setOnClickListener(Listener);
}

        public class myViewClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
        int id=v.getId();
		switch(id)
		{
		case R.id.setuptanchuchuangduanxin:
			       //调用系统发送信息  
				   intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				   intent.putExtra("sms_body", "畅游通手机语音导游客户端软件，可收听全国A级景区的语音导游，向您推荐。http://dy.guide.example/newphone.html");
				   startActivity(intent);
				   break;
		case R.id.setuptanchuchuangemail:
			//调用系统邮箱发送邮件  
			intent=new Intent(Intent.ACTION_SEND);
			// With this type and a chooser the user picks which app sends the mail, with subject
			// and body already filled in.
			intent.setType("plain/text");
			//设置邮件默认标题  
			String emailSubject="我正在使用畅游通手机语音导游客户端软件 ";  
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
			//设置要默认发送的内容  
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "畅游通手机语音导游客户端软件，可收听全国A级景区的语音导游，向您推荐。http://dy.guide.example/newphone.html");  
			//调用系统的邮件系统  
			startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));  
			break;
		case R.id.setuptanchuchuangweibo:
			// A view intent on a web address opens it in whatever app handles links.
			intent = new Intent();
			intent.setAction("android.intent.action.VIEW");    
       Uri content_url = Uri.parse("http://weibo.com");   
       intent.setData(content_url);  
       startActivity(intent);
			break;
		case R.id.setuptanchuchuangquxiao:
             // Cancel closes the panel with no other action.
             finish();
			break;
		}
		}	
        }

        
}
