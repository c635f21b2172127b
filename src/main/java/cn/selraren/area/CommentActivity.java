/*
 * Lists visitor comments for the current scenic spot page by page and lets a logged-in user post a
 * new comment, showing a login dialog first when no login is recorded. Network calls run on plain
 * background threads and report back through integer messages to a Handler built on the main
 * thread, which updates the list, shows toasts and starts the next step. The saved "dengluflag"
 * preference decides at start whether comments load at once or only after a successful login. The
 * fields page, count, lastItem and flag are shared by the threads, the handler and the scroll
 * callbacks to drive paging and block duplicate posts.
 */
package cn.selraren.area;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.R;
import cn.selraren.adapter.CommetAdapter;
import cn.selraren.domain.CommentInfo;
import cn.selraren.domain.UserInfo;
import cn.selraren.global.Config;
import cn.selraren.util.GetNetworkInfo;
import cn.selraren.util.PostRequest;
import cn.selraren.util.TravelGetRequest;
import cn.selraren.view.MyAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends Activity implements
        AbsListView.OnScrollListener {
    /**
     * Set while a comment upload is running so repeated taps are ignored; cleared by the
     * empty-content check or by handler messages 2 and 6.
     */
    boolean flag;
    private ListView commentListView;
    /**
     * Next page number to request; getCommentList uses it and then increments it, and a finished
     * post resets it to 1.
     */
    private int page = 1;
    private Handler handler;
    private String path;
    private String result;
    /**
     * Holds only the latest page from the server, while commentInfoAll collects every loaded page
     * and backs the adapter.
     */
    private List<CommentInfo> commentInfos;
    private List<CommentInfo> commentInfoAll;
    private EditText contentEdit;
    private String content;
    InputMethodManager imm;
    /**
     * Index of the last visible row, set by onScroll and compared with the loaded size to decide
     * when to fetch more.
     */
    private int lastItem;
    private int count = 0; // 记录满足条件的个数
    // 登录
    public boolean netConnection;// 网络状态
    TextView dianpingtv;
    EditText login_phone_num;//手机号

    EditText login_password;// 密码
    private String username;
    private String password;
    private Dialog dialog = null;
    private String dengluflag;
    private Button editButton;
    private View editLayout;
    InputMethodManager inputMethodManager;// 控制键盘的输入方式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceniccoment);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        commentListView = (ListView) findViewById(R.id.spotcommentlist);
        commentListView.setOnScrollListener(this);
        contentEdit = (EditText) findViewById(R.id.comcontentedit);

        editButton = (Button) findViewById(R.id.editbutton);
        editLayout = findViewById(R.id.editlayout);
        // Tapping the edit button swaps it for the input layout, focuses the text field and
        // toggles the soft keyboard.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editButton.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                contentEdit.requestFocus();
                inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        commentInfoAll = new ArrayList<CommentInfo>();
        commentInfos = new ArrayList<CommentInfo>();
        myHandler();
        getLogin();
    }

    /**
     * 登陆
     */
    private void getLogin() {
        dengluflag = Config.preferencesLogin.read("dengluflag");
        // A missing, empty or literal "null" flag is turned into "fail", so a first run always
        // goes through the login dialog.
        if ("".equals(dengluflag) || null == dengluflag
                || "null".equals(dengluflag)) {
            Config.preferencesLogin.save("dengluflag", "fail");
        }

        if ("fail".equals(Config.preferencesLogin.read("dengluflag"))) {
            System.out.println("222222");
            getAlertDialog();
        } else {
            System.out.println("11111");
            getCommentList();
        }
    }

    /**
     * 弹出对话框
     */
    protected void getAlertDialog() {

        // The first listener only dismisses the dialog; the second reads both fields and posts
        // message 3 so checking happens on the handler; the third opens RegisterActivity and
        // leaves the dialog open.
        dialog = MyAlertDialog.getLoginDialog(
                this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        login_phone_num = (EditText) dialog
                                .findViewById(R.id.login_phone_num);
                        login_password = (EditText) dialog
                                .findViewById(R.id.login_password);
                        username = login_phone_num.getText().toString();
                        password = login_password.getText().toString();
                        handler.sendEmptyMessage(3);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CommentActivity.this,
                                RegisterActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 登录~~
     */
    private void getLoginMessege() {
        // With no connection reported by GetNetworkInfo, only a toast is shown and no request is
        // made.
        netConnection = GetNetworkInfo.getNetwork(this);
        if (netConnection == true) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The one-argument URLEncoder.encode uses the platform default charset for the
                    // credentials in the query string.
                    String path = "http://android.scenicguide.example/am/NewUserLogin.aspx?username="
                            + URLEncoder.encode(username) + "&password="
                            + URLEncoder.encode(password);
                    try {
                        UserInfo userinfo = TravelGetRequest
                                .getUserInfoRequest(path);
                        // Any result other than "false" counts as success: the profile is saved to
                        // preferences with dengluflag "success", so later getLogin calls skip the
                        // dialog, and message 4 loads comments; "false" or any thrown error sends
                        // message 5.
                        if (!"false".equals(userinfo.getResult())) {

                            Config.preferencesLogin.save("username", userinfo
                                    .getUsername().trim());
                            Config.preferencesLogin.save("password", password);
                            Config.preferencesLogin.save("dengluflag",
                                    "success");
                            Config.preferencesLogin.save("userface",
                                    userinfo.getUserface());
                            Config.preferencesLogin.save("usernick",
                                    userinfo.getUsernick());
                            Config.preferencesLogin.save("usersex",
                                    userinfo.getUsersex());
                            Config.preferencesLogin.save("userphone",
                                    userinfo.getUserphone());
                            Config.preferencesLogin.save("useremail",
                                    userinfo.getEmail());
                            Config.preferencesLogin.save("userid",
                                    userinfo.getUid());
                            Config.preferencesLogin.save("usertoken",
                                    userinfo.getUserToken());
                            Config.preferencesLogin.save("TrueName",
                                    userinfo.getTrueName());
                            Config.preferencesLogin.save("IDNumber",
                                    userinfo.getIDNumber());
                            handler.sendEmptyMessage(4);
                        } else {
                            handler.sendEmptyMessage(5);
                        }
                    } catch (Throwable e) {
                        handler.sendEmptyMessage(5);
                    }
                }
            }).start();
        } else {
            Toast.makeText(CommentActivity.this, "请打开网络连接", Toast.LENGTH_LONG).show();
        }
    }

    private void getCommentList() {
        // The URL uses page before it is incremented, so the first call asks for page 1 and the
        // next scroll-triggered call for page 2.
        path = "http://android.scenicguide.example/MPSign/GetScenicCommon.aspx?sid="
                + Config.SCENICID + "&page=" + page + "&cTypeId=1&spotid="
                + Config.SPOTID;
        page++;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // A null result sends no message; count is taken from the first item's
                    // getCount and bounds paging, and any exception, including get(0) on an empty
                    // page, sends message 0.
                    commentInfos = TravelGetRequest.getCommentInfos(path);
                    if (commentInfos != null) {
                        commentInfoAll.addAll(commentInfos);
                        count = Integer.parseInt(commentInfoAll.get(0)
                                .getCount());
                        handler.sendEmptyMessage(1);
                    }
                } catch (Throwable e) {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private void myHandler() {
        // Built in onCreate on the main thread, so messages posted from worker threads are handled
        // on the UI thread, where views may be changed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        Toast.makeText(CommentActivity.this, "没有评论数据",
                                Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        // A new adapter wraps the whole collected list each time; with more than
                        // 15 items the selection moves to size minus 15, so 30 items select row
                        // 15.
                        CommetAdapter listAdapter = new CommetAdapter(
                                commentInfoAll, CommentActivity.this);
                        commentListView.setAdapter(listAdapter);
                        if (commentInfoAll.size() > 15) {
                            commentListView.setSelection(commentInfoAll.size() - 15);
                        }
                        break;
                    case 2:
                        // The upload result is read as "status|message": the message is toasted
                        // and only a "true" status clears the input; either way paging state is
                        // reset and page 1 is reloaded.
                        Toast.makeText(CommentActivity.this,
                                result.split("\\|")[1], Toast.LENGTH_LONG)
                                .show();
                        inputMethodManager.hideSoftInputFromWindow(
                                contentEdit.getWindowToken(), 0);
                        if ("true".equals(result.split("\\|")[0])) {
                            contentEdit.setText("");
                        }
                        commentInfoAll = new ArrayList<CommentInfo>();
                        commentInfos = new ArrayList<CommentInfo>();
                        count = 0;
                        page = 1;
                        lastItem = 0;
                        getCommentList();
                        flag = false;
                        break;
                    case 3:
                        // An empty phone number or password only shows a prompt; otherwise the
                        // login request starts.
                        if ("".equals(username) || "".equals(password)) {
                            Toast.makeText(CommentActivity.this, "请输入本机号和密码",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            getLoginMessege();
                        }
                        break;
                    case 4:
                        dialog.dismiss();
                        getCommentList();
                        break;
                    case 5:
                        // A failed login clears both dialog fields and leaves the dialog open for
                        // another try.
                        login_phone_num.setText("");
                        login_password.setText("");
                        Toast.makeText(CommentActivity.this, "登录失败",
                                Toast.LENGTH_LONG).show();
                        break;
                    case 6:
                        Toast.makeText(CommentActivity.this, "服务器连接超时，请稍后重试",
                                Toast.LENGTH_LONG).show();
                        flag = false;
                        break;
                }
            }
        };
    }

    /**
     * 返回方法
     *
     * @param view
     */
    public void fanhui(View view) {
        finish();
    }

    /**
     * 评论方法
     *
     * @param view
     */
    public void comment(View view) {
        // The flag blocks a second upload until message 2 or 6 clears it; empty text clears it at
        // once.
        if (!flag) {

            flag = true;
            content = contentEdit.getText().toString();
            if ("".equals(content)) {
                Toast.makeText(CommentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                flag = false;
            } else {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        result = PostRequest.uploadComment(CommentActivity.this,
                                Config.SCENICID, Config.SPOTID, content);
                        // An empty result from uploadComment is treated as a timeout and sends
                        // message 6.
                        if (!"".equals(result)) {
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(6);
                        }

                    }
                }).start();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches no view consumed hide the soft keyboard when a focused view with a window token
        // exists, then go on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (CommentActivity.this.getCurrentFocus() != null) {
                if (CommentActivity.this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(
                            CommentActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * With firstVisibleItem 10 and 6 rows visible, lastItem becomes 15.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 计算最后可见条目的索引
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * With 15 comments loaded and count 40, lastItem 14 and an idle state fetch the next page;
     * once 40 are loaded the size check stops further requests.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停在最后一条且尚未加载全部评论时，加载下一页
        if (lastItem == commentInfoAll.size() - 1
                && commentInfoAll.size() < count) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                getCommentList();
            }
        }
    }
}
