/*
 * Runs the app's main screen as an ActivityGroup whose content frame shows one embedded activity
 * at a time, chosen from a radio-button menu. Creation starts a one-shot Baidu location fix,
 * checks for an update, shows the live-news page and binds the JPush registration id if a user is
 * logged in. The lecture tab needs a login: without one LoginActivity is started for a result, and
 * onActivityResult moves back to news and, on success, binds the push id. A static instance lets
 * other code reach the running activity and its last location, and back asks before exiting the
 * process.
 */
package com.mirito.wjdj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixnelio.framework.ui.WebBrowserActivity;
import com.ixnelio.framework.update.AutoUpdate;
import com.mirito.wjdj.MyApplication;
import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.User;
import com.mirito.wjdj.cache.CacheCenter;
import com.ixnelio.framework.log.Logger;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.net.URLCenter;
import com.mirito.wjdj.service.LocationService;
import com.mirito.wjdj.toast.MyToast;
import com.mirito.wjdj.ui.basic.BasicMainActivity;
import com.mirito.wjdj.ui.dangwu.DangwuActivity;
import com.mirito.wjdj.ui.livenews.LiveNewsFragmentActivity;
import com.mirito.wjdj.ui.user.EditInfoActivity;
import com.mirito.wjdj.util.Const;
import com.mirito.wjdj.util.Utils;

@SuppressWarnings("deprecation")
public class Main2Activity extends BaseActivityGroup implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
     * older instance being destroyed does not wipe a newer one.
     */
    private static Main2Activity mInstance;
    private FrameLayout contentView;
    private RadioGroup mMenus;
    private TextView mTextTitle;

    private RadioButton mMenuNews;
    private Button      mBtnUser;
    private LocationService locationService;
    private BDLocation  mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_main2);
        startLocating();

        // 检查更新
        AutoUpdate update = new AutoUpdate(this, false);
        update.check(URLCenter.URL_LATEST_VERSION);

        initViews();
        initData();

        // 绑定极光推送ID
        bindJPushId();
    }

    /**
     * Returns null before any instance is created and after the current one is destroyed.
     */
    public static Main2Activity getInstance() {
        return mInstance;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in startLocating so the shared location service stops
        // calling into this destroyed activity.
        locationService.unregisterListener(mListener);
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * Does nothing when no user is logged in or JPush has no registration id yet. Called at
     * startup and again after a successful login from the lecture tab.
     */
    private void bindJPushId() {
        if (Utils.isUserLogin()) {
            User user = CacheCenter.getCurrentUser();
            String jPushId = JPushInterface.getRegistrationID(this);
            if (!TextUtils.isEmpty(jPushId)) {
                new BindJPushIdTask(user.getUserToken(), jPushId).execute();
            }
        }
    }

    /**
     * Sends the token and registration id in the background; no onPostExecute is defined, so the
     * returned Result is not inspected.
     */
    private class BindJPushIdTask
            extends AsyncTask<Void, Void, com.mirito.wjdj.bean.Result<Void>> {

        private String token;
        private String jPushId;

        public BindJPushIdTask(String token, String jPushId) {
            this.token = token;
            this.jPushId = jPushId;
        }

        @Override
        protected com.mirito.wjdj.bean.Result<Void> doInBackground(Void... params) {
            return ServiceCenter.bindJPushId(token, jPushId);
        }

    }

    /**
     * Uses the service held by MyApplication. The listener stops the service after its first
     * callback, so each start() yields a single fix; the lecture tab calls start() again.
     */
    private void startLocating() {
        locationService = MyApplication.getMyInstance().locationService;
        locationService.registerListener(mListener);
        locationService.start();
    }

    /**
     * Loads the news page and sets its title directly, since this call does not trigger the radio
     * group's listener.
     */
    private void initData() {
        changeActivity(LiveNewsFragmentActivity.class);
        mTextTitle.setText(R.string.menu_left_news);
    }

    private void initViews() {
        mTextTitle = (TextView) findViewById(R.id.id_title);
        contentView = (FrameLayout) findViewById(R.id.id_content_view);
        mMenus = (RadioGroup) findViewById(R.id.menus);
        mMenuNews = (RadioButton) findViewById(R.id.menu_news);
        mMenus.setOnCheckedChangeListener(leftRadioListener);

        mBtnUser = (Button) findViewById(R.id.id_main_user);
        mBtnUser.setOnClickListener(this);
    }

    /**
     * The user button is hidden first and only the logged-in lecture branch shows it again. The
     * title is set after the switch from whichever branch ran, and any exception is logged under
     * the tag "leo".
     */
    RadioGroup.OnCheckedChangeListener leftRadioListener = new RadioGroup.OnCheckedChangeListener() {

        public void onCheckedChanged(RadioGroup group, int checkedId) {

            try {
                String title = null;
                boolean isUserLogin = Utils.isUserLogin();
                mBtnUser.setVisibility(View.INVISIBLE);

                switch (checkedId) {
                case R.id.menu_basic:
                    changeActivity(BasicMainActivity.class);
                    title = getString(R.string.menu_left_basic);
                    break;
                case R.id.menu_lecture:
                    // Without a login the content and title are not switched here; LoginActivity's
                    // result later selects the news tab through onActivityResult.
                    if (!isUserLogin) {
                        startActivityForResult(new Intent(Main2Activity.this, LoginActivity.class),
                                REQUEST_CODE_FOR_LOGIN);
                        break;
                    }

                    // Starts a new location fix each time the lecture tab opens; the listener
                    // stops the service after one result.
                    locationService.start(); // 发起首次定位

                    User user = CacheCenter.getCurrentUser();
                    String url = ServiceCenter.getLectureUrl(user.getUserToken());
                    changeActivity(WebBrowserActivity.class, url);
                    title = getString(R.string.menu_left_lecture);

                    // 更新用户intialName
                    String username = user.getUserName();
                    // The button shows the last two characters of the name, for example a
                    // five-character "ABCDE" gives "DE"; names of two characters or fewer are
                    // shown whole.
                    if (!TextUtils.isEmpty(username) && username.length() > 2) {
                        username = username.substring(username.length() - 2, username.length());
                    }
                    mBtnUser.setText(username);
                    mBtnUser.setVisibility(View.VISIBLE);

                    break;
                case R.id.menu_work:
                    changeActivity(DangwuActivity.class);
                    title = getString(R.string.menu_left_work);
                    break;
                case R.id.menu_news:
                    changeActivity(LiveNewsFragmentActivity.class);
                    title = getString(R.string.menu_left_news);
                    break;
                case R.id.menu_guide:
                    changeActivity(WebBrowserActivity.class,
                            "https://app.example/services");
                    title = getString(R.string.menu_left_guide);
                    break;
                default:
                    break;
                }
                mTextTitle.setText(title);
            } catch (Exception e1) {
                Logger.e("leo", "", e1);
            }
        }
    };

    /**
     * Uses the class name as the id given to switchActivity, then replaces whatever the content
     * frame held with the returned view.
     */
    private void changeActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        View contentView = switchActivity(clazz.getName(), intent);
        this.contentView.removeAllViews();
        this.contentView.addView(contentView);
    }

    /**
     * Passes the URL, not the class name, as the id, so the lecture and guide pages get different
     * ids even though both use WebBrowserActivity.
     */
    private void changeActivity(Class<?> clazz, String url) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra(WebBrowserActivity.EXTRA_URL, url);
        View contentView = switchActivity(url, intent);
        this.contentView.removeAllViews();
        this.contentView.addView(contentView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP of menu and back is handled here, and both return true to consume the
        // event; down events and other keys go to super. Confirming the dialog ends the whole
        // process with System.exit(0).
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // 菜单键不做处理
        } else if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确定退出?")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        } else {
            return super.dispatchKeyEvent(event);

        }
        return true;
    }

    /**
     * Request codes matched in onActivityResult: one for LoginActivity, one for EditInfoActivity.
     */
    private static final int REQUEST_CODE_FOR_LOGIN = 1;
    private static final int REQUEST_CODE_FOR_EDIT_INFO = 3;

    /**
     * 百度定位监听器
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a server-error fix is not stored, so mLocation keeps its previous
            // value.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                mLocation = location;

                StringBuffer sb = new StringBuffer(256);
                sb.append("\nlocType : ");
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());

                // A toast appears only when the type matches one of the failure types checked
                // below; otherwise the buffer stays empty and nothing is shown.
                StringBuffer error = new StringBuffer(256);
                if (location.getLocType() == BDLocation.TypeServerError) {
                    error.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因\n");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    error.append("网络不同导致定位失败，请检查网络是否通畅\n");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    error.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机\n");
                }
                Logger.d("leo", "bdLocating:" + sb);
                String errorStr = error.toString();
                if (!TextUtils.isEmpty(errorStr)) {
                    MyToast.show(errorStr);
                }
            } else {
                Logger.d("leo", "TypeServerError:");
            }
            // Stops after every callback, successful or not, which is what makes each start() a
            // single fix.
            locationService.stop();
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

        }
    };

    /**
     * Null until the listener has accepted its first fix.
     */
    public BDLocation getBDLocation() {
        return mLocation;
    }

    /**
     * For the login request, both back and success select the news button, which fires
     * leftRadioListener and loads the news page; success also binds the push id. After an edit
     * with RESULT_OK, the button text is recomputed from the cached user with the same
     * last-two-characters rule.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FOR_LOGIN) {
            switch (resultCode) {
            case Const.RESULT_LOGIN_BACK:
                mMenuNews.setChecked(true);
                break;
            case Const.RESULT_LOGIN_SUCCESS:
                mMenuNews.setChecked(true);
                bindJPushId();
                break;
            default:
                break;
            }
        } else if (requestCode == REQUEST_CODE_FOR_EDIT_INFO) {
            if (resultCode == RESULT_OK) {
                User user = CacheCenter.getCurrentUser();
                String username = user.getUserName();
                if (!TextUtils.isEmpty(username) && username.length() > 2) {
                    username = username.substring(username.length() - 2, username.length());
                }
                mBtnUser.setText(username);
            }
        }
    }

    /**
     * The user button is visible only on the lecture tab; the edit screen's result refreshes its
     * text in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.id_main_user:
            startActivityForResult(new Intent(Main2Activity.this, EditInfoActivity.class),
                    REQUEST_CODE_FOR_EDIT_INFO);
            break;
        }

    }
}
