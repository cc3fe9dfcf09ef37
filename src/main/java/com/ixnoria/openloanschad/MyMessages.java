/*
 * Shows the message list for the user and sends new messages through a web service. On creation it
 * posts the local message count and the saved email, clears and refills the local SQLite message
 * table from the JSON reply, reports the received rows back as synced, and redraws the list with
 * reply buttons. Sending posts one message wrapped in JSON and then syncs again. The lifecycle
 * callbacks set the static MainActivity.isActivityFound flag. Two timers check that flag, and the
 * shared MainActivity.ADCOUNTER limits how often they show an interstitial ad.
 */
package com.ixnoria.openloanschad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessages extends Activity {

    /**
     * Used only by updateSQLite to insert rows; syncSQLiteMySQLDB and BuildTable each open their
     * own DBController.
     */
    DBController controller = new DBController(this);
    /**
     * Replaced with a fresh map for each JSON object in updateSQLite, so one insert never carries
     * over values from the previous object.
     */
    HashMap<String, String> queryValues;
    /**
     * Only SendPost shows it, but the send and sync callbacks both hide it; it cannot be
     * cancelled, so it stays up until a response arrives.
     */
    ProgressDialog prgDialog;
    EditText content;
    // PUB
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    private EditText mMessageEditText;
    private TextView mTextAdd;
    /**
     * Both timers are created in onCreate and cancelled in onDestroy.
     */
    Timer timer;
    Timer timerb;

    @Override
    protected void onPause() {
        super.onPause();
        // While this flag is false, the timer callbacks below skip showing the interstitial even
        // if one is loaded.
        MainActivity.isActivityFound = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.isActivityFound = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        MainActivity.isActivityFound = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MainActivity.isActivityFound = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further scheduled ad checks after the activity is gone; onCreate
        // assigns both timers before this can run.
        timer.cancel();
        timerb.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_messages);

        // This is the same view that addPost later looks up again as mMessageEditText to clear it.
        content = (EditText) findViewById(R.id.messageEditText);
        // 创建新的进度对话框
        prgDialog = new ProgressDialog(this);
        // 设置注明
        prgDialog.setMessage(MyStrings.PostMyMessage);
        prgDialog.setCancelable(false);
        // 导航
        mTextMessage = (TextView) findViewById(R.id.message);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The partner's name from the launching intent; it is absent when the screen is opened
        // from the navigation bar or after an ad closes.
        String mylender = getIntent().getStringExtra("mylender");
        mTextAdd = (TextView) findViewById(R.id.textViewAdd);
        mTextAdd.setText(MyStrings.TypeMessageFor + mylender);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The sync is asynchronous, so the BuildTable call below draws whatever is already stored;
        // the sync callback redraws once the server's reply is saved.
        syncSQLiteMySQLDB();
        BuildTable();
        // PUB
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
        // Closing the interstitial preloads another ad and starts this screen again as a new
        // activity.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                MainActivity.isActivityFound = true;
                Intent objIntent = new Intent(getApplicationContext(), MyMessages.class);
                startActivityForResult(objIntent, 0);
            }
        });
        requestNewInterstitial();
        // abonner au sujet
        FirebaseMessaging.getInstance().subscribeToTopic("friendly_engage");
        // 创建新计时器
        timer = new Timer();
        // 在30000毫秒后安排计时器
        // 任务以5分钟的周期运行
        timer.schedule(new TimerTask() {
            // TimerTask runs on the timer's own thread, so the ad check is posted to the UI
            // thread, where ad views may be used.
            public void run() {
                // 运行code
                runOnUiThread(new Runnable() {
                    public void run() {
                        // 运行code
                        if (MainActivity.ADCOUNTER < 2) {
                            // Adding 2 means this timer passes its check at most once from a
                            // counter of 0 or 1: on the first run 0 becomes 2, and after that 2 <
                            // 2 fails.
                            MainActivity.ADCOUNTER = MainActivity.ADCOUNTER + 2;
                            // Showing requires both a finished load and the shared foreground
                            // flag.
                            if (mInterstitialAd.isLoaded() && MainActivity.isActivityFound == true) {
                                mInterstitialAd.show(); // PUB
                            }
                        }

                    }
                });
            }
        }, 30000, 1000 * 60 * 5); // 5分钟
        // 创建新计时器
        timerb = new Timer();
        // 在89000ms后安排计时器
        // 以3600000ms(1小时)的周期运行任务
        timerb.schedule(new TimerTask() {
            public void run() {
                // 运行code
                runOnUiThread(new Runnable() {
                    public void run() {
                        // 运行code
                        if (MainActivity.ADCOUNTER < 3) {
                            // Adds 1 with a ceiling of 3, so it can still fire after the
                            // five-minute timer has raised the counter to 2 (2 becomes 3), then
                            // never again.
                            MainActivity.ADCOUNTER++;
                            if (mInterstitialAd.isLoaded() && MainActivity.isActivityFound == true) {
                                mInterstitialAd.show(); // PUB
                            }
                        }

                    }
                });
            }
        }, 89000, 1000 * 60 * 60); // 一次60分钟
    }

    // 向发送申请 链接
    public void addPost(View view) {
        // 复制值
        String postContent = content.getText().toString();
        // Reloads the saved profile into the MainActivity statics so postFrom and postFromName
        // reflect the current preferences.
        checkPrefs();
        // Recipient email and name come from the extras that a reply button in BuildTable puts on
        // the intent.
        String postTo = getIntent().getStringExtra("mylenderemail");
        String postFrom = MainActivity.Myemail;
        String postToName = getIntent().getStringExtra("mylender");
        String postFromName = MainActivity.Myname;
        if (!content.getText().toString().isEmpty()) {
            // 调用sendpost
            SendPost(postContent, postTo, postFrom, postToName, postFromName);
            // 清空
            mMessageEditText = (EditText) findViewById(R.id.messageEditText);
            mMessageEditText.setText("");
            // This sync starts without waiting for the send reply, so its result may not yet
            // include the message just sent.
            syncSQLiteMySQLDB();
            BuildTable();

        } else {
            // 警告
            Toast.makeText(getApplicationContext(), MyStrings.EnterMessage, Toast.LENGTH_LONG).show();

        }
        // When an interstitial is loaded it is shown after every tap, even if the message was
        // empty, and a replacement is requested immediately.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            requestNewInterstitial();
        }

    }

    /**
     * Posts the message as the form field renJSON; the progress dialog stays visible until either
     * callback hides it.
     */
    public void SendPost(String postContent, String postTo, String postFrom, String postToName, String postFromName) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // 显示处理对话框
        prgDialog.show();

        params.put("renJSON", composeJSON(postContent, postTo, postFrom, postToName, postFromName));
        // 向远程web服务发送post
        client.post("https://api.example/openloanschad/sendmessage.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // 打印响应
                System.out.println(response);
                // 隐藏处理对话框
                prgDialog.hide();
                Toast.makeText(getApplicationContext(), MyStrings.SendSuccess, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // 隐藏处理对话框
                prgDialog.hide();
                // 创建错误处理程序
                if (statusCode == 404) {
                    // Status 404 and status 500 get their own messages; every other failure code
                    // gets the connectivity message.
                    Toast.makeText(getApplicationContext(), MyStrings.Error1, Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), MyStrings.Error2, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), MyStrings.Error3, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Puts the five fields in a one-entry list, so Gson emits a JSON array holding a single object
     * with keys message, tox, fromx, toname and fromname; HashMap gives no fixed key order, and
     * Gson's default settings leave out null values.
     */
    public String composeJSON(String postContent, String postTo, String postFrom, String postToname, String postFromname) {
        ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("message", postContent);
        map.put("tox", postTo);
        map.put("fromx", postFrom);
        map.put("toname", postToname);
        map.put("fromname", postFromname);
        wordList.add(map);
        Gson gson = new GsonBuilder().create();
        return gson.toJson(wordList);
    }

    /**
     * Each value defaults to an empty string when it is not saved; callers read the MainActivity
     * statics right after this returns.
     */
    public void checkPrefs() {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        MainActivity.Myname = mPrefs.getString("Name", "");
        MainActivity.Myemail = mPrefs.getString("Email", "");
        MainActivity.Myphone = mPrefs.getString("Phone", "");
    }

    // 同步sqlite---message---mysql--dbs
    public void syncSQLiteMySQLDB() {
        // Sends the number of locally stored messages with the user's email, and treats the reply
        // as the full list of messages to keep locally.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // 创建数据库对象
        DBController sqlcon = new DBController(this);
        // sqlite数据库处理程序
        ArrayList<HashMap<String, String>> shareList = sqlcon.getAllMessages();
        if (shareList.size() == 0) {
        }
        // For example, seven stored rows are sent as the string "7".
        String messageNumber = Integer.toString(shareList.size());
        checkPrefs();
        String userEmail = MainActivity.Myemail;
        params.put("renJSON", composeJSON(messageNumber, userEmail));
        // 向远程web服务发送申请
        client.post("https://api.example/openloanschad/getmessages.php", params, new AsyncHttpResponseHandler() {
            // 写成response成功之后
            @Override
            public void onSuccess(String response) {
                // 隐藏进度对话框
                prgDialog.hide();
                // 更新sqlite
                sqlcon.deleteMessages();
                // The table is emptied before updateSQLite inserts, so the reply replaces the
                // local copy instead of merging with it; if the reply is not a JSON array, nothing
                // is inserted and the table stays empty.
                updateSQLite(response);
                BuildTable();
            }

            // 构建错误处理
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // 隐藏进度对话框
                prgDialog.hide();
                // 测试错误处理程序
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), MyStrings.Error1, Toast.LENGTH_LONG).show();
                }
                // 当服务器端出现错误时
                else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), MyStrings.Error2, Toast.LENGTH_LONG).show();
                }
                // 当设备没有连接到互联网时
                else {
                    Toast.makeText(getApplicationContext(), MyStrings.Error3, Toast.LENGTH_LONG).show();
                }
                // On failure the stored rows are left untouched and the list is redrawn from them.
                BuildTable();
            }
        });

    }

    //更新
    public void updateSQLite(String response) {
        // Parses the reply as a JSON array whose objects must each have date, message, tox, fromx,
        // toname and fromname; a missing key makes JSONObject.get throw, which skips the rest of
        // the array and the status report.
        ArrayList<HashMap<String, String>> messagesynclist;
        messagesynclist = new ArrayList<HashMap<String, String>>();
        // 创建新的HashMap
        HashMap<String, String> map;
        // 获得json数组
        JSONArray arr;
        // 创建Gson对象
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        try {
            arr = new JSONArray(response);
            System.out.println(arr.length());//调试看看就行
            System.out.println("Alala above is array length");//调试看看就行
            // An empty array inserts nothing and sends no status update.
            if (arr.length() != 0) {
                // 遍历json数组
                for (int i = 0; i < arr.length(); i++) {
                    // json对象
                    JSONObject obj = (JSONObject) arr.get(i);
                    System.out.println(obj.get("date"));//调试看看就行
                    System.out.println(obj.get("message"));
                    System.out.println(obj.get("tox"));
                    System.out.println(obj.get("fromx"));
                    System.out.println(obj.get("toname"));
                    System.out.println(obj.get("fromname"));
                    // 设置数据库条目
                    queryValues = new HashMap<String, String>();
                    queryValues.put("date", obj.get("date").toString());
                    queryValues.put("message", obj.get("message").toString());
                    queryValues.put("tox", obj.get("tox").toString());
                    queryValues.put("fromx", obj.get("fromx").toString());
                    queryValues.put("toname", obj.get("toname").toString());
                    queryValues.put("fromname", obj.get("fromname").toString());
                    // 向sqlite插入同步条目
                    controller.insertMessage(queryValues);
                    // 记录同步状态条目
                    map = new HashMap<String, String>();
                    // Each synced row is identified to the server only by its message text with
                    // status "1"; two rows give a two-object array such as
                    // [{"message":"a","status":"1"},{"message":"b","status":"1"}].
                    map.put("message", obj.get("message").toString());
                    map.put("status", "1");
                    messagesynclist.add(map);
                }
                // 把同步状态交回服务器
                updateMySQLSyncSts(gson.toJson(messagesynclist));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the status JSON as the form field syncsts; a successful reply is ignored and any
     * failure shows a generic toast.
     */
    public void updateMySQLSyncSts(String json) {
        System.out.println(json);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("syncsts", json);
        // 向远程web服务发送申请
        client.post("https://api.example/openvoteschad/msgupdatesyncsts.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                Toast.makeText(getApplicationContext(), "Error Occured", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Rebuilds linearLayout3 from the stored messages. For each cursor row it adds one TextView
     * per column and then a reply button. Columns are read by position: 0 is shown as the sender,
     * 1 as the recipient, 2 as the date, 3 as the message, and 5 is used as the sender email for
     * replies.
     */
    private void BuildTable() {
        DBController sqlcon = new DBController(this);
        Cursor c = sqlcon.readMessage();
        int rows = c.getCount();
        int cols = c.getColumnCount();

        // On an empty cursor rows is 0, so the loop never reads from the unpositioned cursor.
        c.moveToFirst();

        LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout3);

        // 删除线性布局中的所有记录
        ll.removeAllViews();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CLIP_HORIZONTAL);
                switch (j) {
                    case 0: // name
                        tv.setTextSize(10f);
                        tv.setVisibility(View.VISIBLE);
                        tv.setPadding(5, 10, 5, 10);
                        tv.setText(MyStrings.MessageFrom + c.getString(j));
                        break;
                    case 1: // toname
                        tv.setTextSize(10f);
                        tv.setVisibility(View.VISIBLE);
                        tv.setPadding(5, 10, 5, 10);
                        tv.setText(MyStrings.MessageTo + c.getString(j));
                        break;
                    case 2: // date
                        tv.setTextSize(10f);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(c.getString(j));
                        break;
                    case 3: // message
                        tv.setTextSize(18f);
                        tv.setVisibility(View.VISIBLE);
                        tv.setPadding(5, 5, 5, 5);
                        tv.setBackgroundResource(R.drawable.bubble);
                        tv.setText(c.getString(j));
                        break;


                    // Columns 4 and beyond, including the email at index 5, become INVISIBLE
                    // views, which still take up layout space, unlike GONE.
                    default:
                        // 隐藏不需要的
                        tv.setVisibility(View.INVISIBLE);
                        break;
                }
                // 在不同数量的视图之间聚焦
                tv.setFocusable(true);
                // Each added view takes focus in turn, so after the loop the last text view of the
                // last row holds it.
                tv.setFocusableInTouchMode(true);
                tv.requestFocus();
                ll.addView(tv); //将元素放入表中
            }
            // 回复按钮
            final String mylender = c.getString(0);
            // Captured as final so that the click listener below keeps this row's values after the
            // cursor moves on.
            final String mylenderemail = c.getString(5);
            checkPrefs();

            Button btn = new Button(this);
            // Button ids equal the row index, from 0 to rows - 1.
            btn.setId(i);
            btn.setText("Reply to " + mylender);
            btn.setBackgroundColor(Color.rgb(70, 80, 90));
            btn.setTextSize(10f);
            ll.addView(btn);
            // 将按钮隐藏给自己
            if (mylenderemail.equalsIgnoreCase(MainActivity.Myemail)) {
                // A row whose stored email matches the user's own email, ignoring case, gets no
                // reply button; GONE also removes it from the layout.
                btn.setVisibility(View.GONE);

            }
            // 向按钮添加监听器
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Toast.makeText(view.getContext(), MyStrings.SendMessageTo + mylender + " - " + mylenderemail,
                            Toast.LENGTH_SHORT).show();
                    // 打开消息页面
                    Intent objIntent = new Intent(getApplicationContext(), MyMessages.class);
                    // The new instance of this screen reads these extras in addPost as the
                    // recipient of the next message.
                    objIntent.putExtra("mylenderemail", mylenderemail);
                    objIntent.putExtra("mylender", mylender);
                    startActivityForResult(objIntent, 0);
                }
            });

            // Moves to the next row; the loop ends after rows iterations, so it never reads past
            // the last row.
            c.moveToNext();
        }
    }

    /**
     * Builds the sync request body, a one-object array with messagenumber set to the local count
     * and useremail set to the saved email.
     */
    public String composeJSON(String messageNumber, String userEmail) {
        ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("messagenumber", messageNumber);
        map.put("useremail", userEmail);
        wordList.add(map);
        Gson gson = new GsonBuilder().create();
        return gson.toJson(wordList);
    }

    // 请求一个新的插页式广告
    private void requestNewInterstitial() {
        // Starts a new load on the shared interstitial; isLoaded() stays false elsewhere until the
        // load completes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("AdRequest.DEVICE_ID_EMULATOR")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    // 底部导航
    private TextView mTextMessage;
    /**
     * Each tab, including the one for this screen, starts a new activity with request code 0 and
     * reports the item as handled; an unknown id returns false, so that item is not selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Intent objIntent;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mTextMessage.setText(R.string.title_home);
                    objIntent = new Intent(getApplicationContext(), ViewLenders.class);
                    startActivityForResult(objIntent, 0);
                    return true;
                case R.id.navigation_dashboard:
                    mTextMessage.setText(R.string.title_dashboard);
                    mTextMessage.setText(R.string.title_home);
                    objIntent = new Intent(getApplicationContext(), ViewBorrowers.class);
                    startActivityForResult(objIntent, 0);
                    return true;
                case R.id.navigation_notifications:
                    mTextMessage.setText(R.string.title_notifications);
                    mTextMessage.setText(R.string.title_home);
                    objIntent = new Intent(getApplicationContext(), MyMessages.class);
                    startActivityForResult(objIntent, 0);


                    return true;
            }
            return false;
        }

    };
}
