/*
 * The main screen of the app. It swaps child activities into a content frame through
 * switchActivity and wraps that frame in a two-sided SlidingMenu. The left radio group picks the
 * content pages, and the right group picks the utility pages. Selecting an item in one group
 * clears the other group while that group's listener is detached, so only one item is ever active.
 * On create it starts a one-shot location fix, checks for an app update and binds the push
 * registration id to the logged-in user. The login state decides what the right menu shows and
 * which left items open directly or go through LoginActivity first.
 */
package com.mirito.wjdj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.mirito.wjdj.bean.NewNoticeId;
import com.mirito.wjdj.bean.NewsNewId;
import com.mirito.wjdj.bean.Result;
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
import com.mirito.wjdj.ui.notice.NoticeActivity;
import com.mirito.wjdj.ui.policy.PolicyActivity;
import com.mirito.wjdj.ui.rightmenu.AboutActivity;
import com.mirito.wjdj.ui.rightmenu.CollectActivity;
import com.mirito.wjdj.ui.rightmenu.FontActivity;
import com.mirito.wjdj.ui.rightmenu.PushActivity;
import com.mirito.wjdj.ui.rightmenu.SearchActivity;
import com.mirito.wjdj.ui.special.SpecialNewsActivity;
import com.mirito.wjdj.ui.video.VideoFragmentActivity;
import com.mirito.wjdj.util.Const;
import com.mirito.wjdj.util.DateString;
import com.mirito.wjdj.util.PreferenceHelper;
import com.mirito.wjdj.util.Utils;
import com.slidingmenu.lib.SlidingMenu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The left menu's radio buttons also register this class as their click listener. A tap therefore
 * toggles the menu even when the tapped item is already checked, which does not fire a
 * checked-change event.
 */
public class MainActivity extends BaseActivityGroup implements View.OnClickListener {

	private RadioButton mNewsBtn, noticeBtn;
	private CheckBox mDayNight;

	private Button mBtnLogin, mBtnOut;
	private TextView tvUserPhone;

	private SlidingMenu menu;
	private TextView ym;
	private TextView day;
	private TextView wDay;
	/**
	 * Newest notice id from the last GetNoticeNewId result. It is written to the cache only when
	 * the notice page is opened, and that cached value is what later results are compared against.
	 */
	private String noticeNewId;
	private String activityNewId;
	private TextView mTextTitle;
	private RadioGroup mGroupLeft, mGroupRight;
	private FrameLayout contentView;

	/**
	 * Loads the chosen page into the frame and sets the title. The notice and lecture items need a
	 * logged-in user, otherwise LoginActivity opens for a result and onActivityResult picks the
	 * follow-up page.
	 */
	RadioGroup.OnCheckedChangeListener leftRadioListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				String title = null;

				// Read once so both login-gated cases act on the same state.
				boolean isUserLogin = Utils.isUserLogin();

				switch (checkedId) {
				case R.id.menu_left_news:// 直播
					changeActivity(LiveNewsFragmentActivity.class);
					title = getString(R.string.menu_left_news);
					break;
				case R.id.menu_left_special:// 专题
					changeActivity(SpecialNewsActivity.class);
					title = getString(R.string.menu_left_special);
					break;
				case R.id.menu_left_video:// 视频
					title = getString(R.string.menu_left_video);
					changeActivity(VideoFragmentActivity.class);
					break;
				case R.id.menu_left_work:// 党务
					changeActivity(DangwuActivity.class);
					title = getString(R.string.menu_left_work);
					break;
				case R.id.menu_left_guide:// 办事
					// This overload tags the child by its URL rather than by its class name.
					changeActivity(WebBrowserActivity.class, "https://portal.example/services");
					title = getString(R.string.menu_left_guide);
					break;
				case R.id.menu_left_basic:
					changeActivity(BasicMainActivity.class);
					title = getString(R.string.menu_left_basic);
					break;
				case R.id.menu_left_policy:// 政策
					changeActivity(PolicyActivity.class);
					title = getString(R.string.menu_left_policy);
					break;
				case R.id.menu_left_notice:// 通知
					if (isUserLogin) {
						changeActivity(NoticeActivity.class);
						title = getString(R.string.menu_left_notice);
						// Caching the current newest id marks it as read, so a later
						// GetNoticeNewId with the same id does not bring the red-dot icon back.
						NewNoticeId bean = new NewNoticeId();
						bean.setId(noticeNewId);
						CacheCenter.cacheNoticeNewsId(bean);
						noticeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tongzhi, 0, 0, 0);

					} else {
						// Without login the frame keeps its old page and the title stays null,
						// which blanks the title text.
						startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), Const.REQUEST_LOGIN);
					}
					break;
				case R.id.menu_left_lecture:
						if(isUserLogin){
							// Restarts location, which the listener stops again after its
							// callback, so each lecture visit asks for a fresh fix.
							locationService.start();

							User user = CacheCenter.getCurrentUser();
							String url = ServiceCenter.getLectureUrl(user.getUserToken());
							changeActivity(WebBrowserActivity.class,url);
							title = getString(R.string.menu_left_lecture);
						}else{
							startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), Const.REQUEST_LOGIN);
						}
					break;
				default:
					break;
				}

				// Content pages get margin touch mode, so only an edge swipe opens the menu and
				// swipes inside the page stay with the page. The notice page and cleared
				// selections (id -1) get full-screen mode.
				if (checkedId == R.id.menu_left_news || checkedId == R.id.menu_left_basic || checkedId == R.id.menu_left_video || checkedId == R.id.menu_left_special || checkedId == R.id.menu_left_work || checkedId == R.id.menu_left_guide || checkedId == R.id.menu_left_policy || checkedId == R.id.menu_left_lecture) {
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				} else {
					menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				}
				mTextTitle.setText(title);
				// Detached during clearCheck so rightRadioListener does not run, which would
				// otherwise clear this group again and toggle the menu.
				mGroupRight.setOnCheckedChangeListener(null);
				mGroupRight.clearCheck();
				mGroupRight.setOnCheckedChangeListener(rightRadioListener);
			} catch (Exception e) {
				// Any exception here, such as a missing current user on the lecture path, is
				// logged and swallowed, leaving whatever partial state was reached.
				Logger.e("leo", "", e);
			}
		}
	};

	/**
	 * Right menu pages use literal titles, and the menu is toggled afterwards so the right menu
	 * closes over the new page.
	 */
	RadioGroup.OnCheckedChangeListener rightRadioListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			String title = null;
			switch (checkedId) {
			case R.id.menu_right_collect:
				changeActivity(CollectActivity.class);
				title = "我的收藏";
				break;
			case R.id.menu_right_search:
				changeActivity(SearchActivity.class);
				title = "检索新闻";
				break;
			case R.id.menu_right_push:
				changeActivity(PushActivity.class);
				title = "推送新闻";
				break;
			case R.id.menu_right_about:
				changeActivity(AboutActivity.class);
				title = "关于";
				break;
			default:
				break;
			}
			mTextTitle.setText(title);
			mGroupLeft.setOnCheckedChangeListener(null);
			mGroupLeft.clearCheck();
			mGroupLeft.setOnCheckedChangeListener(leftRadioListener);

			if (menu != null) {
				menu.toggle();
			}
		}
	};

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so a
	 * newer instance created before the old one is destroyed keeps its reference.
	 */
	private static MainActivity mInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		setContentView(R.layout.activity_main);
		// Must run before any lecture click, because that path calls start() on locationService.
		startLocating();
		new AutoUpdate(this, false).check(URLCenter.URL_LATEST_VERSION);
		// Order matters: initData uses mTextTitle and contentView from initViews and menu from
		// initSlidingMenu.
		initViews();
		initSlidingMenu();
		initData();

		bindJPushId();
	}

	public static MainActivity getInstance() {
		return mInstance;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared service from calling back into a destroyed activity.
		locationService.unregisterListener(mListener);
		if (mInstance == this) {
			mInstance = null;
		}
	}

	/**
	 * Binds only when a user is logged in and the push SDK already has a non-empty registration
	 * id. The task's result is not read.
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
	 * Must run before CacheCenter.removeCurrentUser, since it reads the user's token from the
	 * cache.
	 */
	private void unbindJPushId() {
		if (Utils.isUserLogin()) {
			User user = CacheCenter.getCurrentUser();
			String jPushId = JPushInterface.getRegistrationID(this);
			if (!TextUtils.isEmpty(jPushId)) {
				new UnBindJPushIdTask(user.getUserToken(), jPushId).execute();
			}
		}
	}

	/***
	 * 百度SDK定位
	 */
	private BDLocation mLocation;
	/**
	 * The service comes from MyApplication and is shared. The listener stops it after its
	 * callback, so each start() yields one round of results.
	 */
	private void startLocating() {
		locationService = MyApplication.getMyInstance().locationService;
		locationService.registerListener(mListener);
		locationService.start();
	}

	/**
	 * The first page is loaded directly because the default check in initSlidingMenu happens
	 * before the left listener is attached.
	 */
	private void initData() {
		changeActivity(LiveNewsFragmentActivity.class);
		mTextTitle.setText(R.string.menu_left_news);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// Runs on every menu open, so the ids are refetched each time. The notice id is fetched
		// only when a user is cached.
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				new GetActivityNewId().execute();
				if (CacheCenter.getCurrentUser() != null) {
					new GetNoticeNewId().execute();
				}
			}
		});
	}

	private void initViews() {
		ImageButton menuButton = (ImageButton) findViewById(R.id.id_main_menu);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menu != null) {
					onMenuButtonClick();
				}
			}
		});

		ImageButton userButton = (ImageButton) findViewById(R.id.id_main_user);
		userButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menu != null) {
					onUserButtonClick();
				}
			}
		});
		mTextTitle = (TextView) findViewById(R.id.id_title);
		contentView = (FrameLayout) findViewById(R.id.id_content_view);
	}

	/**
	 * Reached from the left menu radio buttons, closing the menu after a pick.
	 */
	@Override
	public void onClick(View view) {
		onMenuButtonClick();
	}

	public void onMenuButtonClick() {
		if (menu != null) {
			menu.toggle();
		}
	}

	/**
	 * If either menu is showing it returns to the content, otherwise it opens the right menu.
	 */
	public void onUserButtonClick() {
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			menu.showSecondaryMenu();
		}
	}

	private void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		// The second setMode overrides the first. LEFT_RIGHT is required for setSecondaryMenu to
		// be shown.
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		menu.setMenu(R.layout.menu_left);
		menu.setSecondaryMenu(R.layout.menu_right);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		// After attaching, the menu layouts are part of the activity window, which is why
		// findViewById on the activity later finds the left radio buttons.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		ym = (TextView) menu.findViewById(R.id.id_text_date_year);
		day = (TextView) menu.findViewById(R.id.id_text_date_day);
		wDay = (TextView) menu.findViewById(R.id.id_text_date_week);

		ym.setText(DateString.StringYM());
		day.setText(DateString.StringDay());
		wDay.setText(DateString.StringWay());

		mGroupLeft = (RadioGroup) menu.findViewById(R.id.left_menu);
		// Checked before the listener is attached, so no page is loaded here.
		mGroupLeft.check(R.id.menu_left_news);
		mGroupLeft.setOnCheckedChangeListener(leftRadioListener);

		mGroupRight = (RadioGroup) menu.findViewById(R.id.right_menu);
		mGroupRight.setOnCheckedChangeListener(rightRadioListener);

		tvUserPhone = (TextView) menu.findViewById(R.id.menu_right_user_phone);
		mBtnLogin = (Button) menu.findViewById(R.id.menu_right_btn_login);
		mBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), Const.REQUEST_LOGIN);
			}
		});

		mBtnOut = (Button) menu.findViewById(R.id.menu_right_btn_out);
		// Order: unbind first while the token is still cached, then drop the user, reset the menu
		// UI and reload.
		mBtnOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unbindJPushId();
				CacheCenter.removeCurrentUser();
				hideUserPhone();
				reload();
			}
		});
		if (Utils.isUserLogin()) {
			showUserPhone();
		} else {
			hideUserPhone();
		}
		mDayNight = (CheckBox) menu.findViewById(R.id.menu_right_day_night);
		// mTheme holds the current theme style id and picks the starting label and icon.
		if (mTheme == R.style.night_style) {
			mDayNight.setText("日间");
			Drawable imgDay = getResources().getDrawable(R.drawable.menu_right_day);
			imgDay.setBounds(0, 0, imgDay.getMinimumWidth(), imgDay.getMinimumHeight());
			mDayNight.setCompoundDrawables(imgDay, null, null, null);
		} else {
			mDayNight.setText("夜间");
			Drawable imgNight = getResources().getDrawable(R.drawable.menu_right_night);
			imgNight.setBounds(0, 0, imgNight.getMinimumWidth(), imgNight.getMinimumHeight());
			mDayNight.setCompoundDrawables(imgNight, null, null, null);
		}

		// The checked state is ignored; every toggle flips the theme.
		mDayNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				switchDayNightMode(buttonView);
			}
		});

		// Each left item also gets a click listener so picking it closes the menu.
		mNewsBtn = (RadioButton) findViewById(R.id.menu_left_news);
		mNewsBtn.setOnClickListener(this);

		RadioButton rbSpecial = (RadioButton) findViewById(R.id.menu_left_special);
		rbSpecial.setOnClickListener(this);

		RadioButton rbGuide = (RadioButton) findViewById(R.id.menu_left_guide);
		rbGuide.setOnClickListener(this);

		RadioButton rbPolicy = (RadioButton) findViewById(R.id.menu_left_policy);
		rbPolicy.setOnClickListener(this);

		RadioButton rbDangWu = (RadioButton) findViewById(R.id.menu_left_work);
		rbDangWu.setOnClickListener(this);

		RadioButton rbVideo = (RadioButton) findViewById(R.id.menu_left_video);
		rbVideo.setOnClickListener(this);

		RadioButton rbBase = (RadioButton) findViewById(R.id.menu_left_basic);
		rbBase.setOnClickListener(this);

		noticeBtn = (RadioButton) findViewById(R.id.menu_left_notice);
		noticeBtn.setOnClickListener(this);
		
		RadioButton rbLecture = (RadioButton) findViewById(R.id.menu_left_lecture);
		rbLecture.setOnClickListener(this);
	}

	/**
	 * Only the font item opens a screen; any other view id does nothing.
	 */
	public void rightMenuClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.menu_right_font:
			intent = new Intent(MainActivity.this, FontActivity.class);
			break;

		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Tags the child by class name, so switchActivity sees the same tag for the same page. The
	 * frame is emptied first so it holds exactly one child view.
	 */
	private void changeActivity(Class<?> clazz) {
		View v = switchActivity(clazz.getName(), new Intent(this, clazz));
		contentView.removeAllViews();
		contentView.addView(v);
	}
	
	/**
	 * Using the URL as the tag keeps WebBrowserActivity pages with different URLs apart.
	 */
	private void changeActivity(Class<?> clazz,String url){
		Intent intent = new Intent(this,clazz);
		intent.putExtra(WebBrowserActivity.EXTRA_URL,url);
		View v = switchActivity(url, intent);
		contentView.removeAllViews();
		contentView.addView(v);
	}

	private void changeActivity(String tag, Intent intent) {
		View v = switchActivity(tag, intent);
		contentView.removeAllViews();
		contentView.addView(v);
	}

	/**
	 * Only ACTION_UP of Menu and Back is intercepted. Menu toggles the sliding menu. Back asks for
	 * confirmation and, if confirmed, ends the process with System.exit. Every other event,
	 * including the down actions of those keys, goes to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (menu != null) {
				menu.toggle();
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确定退出?").setPositiveButton("退出", new DialogInterface.OnClickListener() {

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
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	/**
	 * Expects a current user in the cache. If the user's phone is empty the menu keeps its
	 * logged-out look.
	 */
	private void showUserPhone() {
		String userPhone = CacheCenter.getCurrentUser().getUserPhone();
		if (!TextUtils.isEmpty(userPhone)) {

			mBtnLogin.setVisibility(View.GONE);
			tvUserPhone.setVisibility(View.VISIBLE);
			tvUserPhone.setText(userPhone);
			mBtnOut.setVisibility(View.VISIBLE);
		}
	}

	private void hideUserPhone() {
		mBtnLogin.setVisibility(View.VISIBLE);
		mBtnOut.setVisibility(View.GONE);
		tvUserPhone.setVisibility(View.GONE);
	}

	/**
	 * Flips mTheme, saves it through PreferenceHelper and reloads so the new style takes effect.
	 */
	private void switchDayNightMode(CompoundButton buttonView) {
		if (mTheme == R.style.night_style) {
			mTheme = R.style.day_style;
			buttonView.setText("日间");
			Drawable imgDay = getResources().getDrawable(R.drawable.menu_right_day);
			imgDay.setBounds(0, 0, imgDay.getMinimumWidth(), imgDay.getMinimumHeight());
			buttonView.setCompoundDrawables(imgDay, null, null, null);
			PreferenceHelper.setTheme(this, mTheme);
		} else {
			mTheme = R.style.night_style;
			buttonView.setText("夜间");
			Drawable imgNight = getResources().getDrawable(R.drawable.menu_right_night);
			imgNight.setBounds(0, 0, imgNight.getMinimumWidth(), imgNight.getMinimumHeight());
			buttonView.setCompoundDrawables(imgNight, null, null, null);
			PreferenceHelper.setTheme(this, mTheme);
		}
		reload();
	}

	/**
	 * A back result checks news, which fires the left listener and loads live news. A successful
	 * login clears the group first so that checking notice always counts as a change: clearCheck
	 * fires with -1, then notice fires and now passes the login test. Success lands on notices
	 * even when the lecture item started the login.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case Const.REQUEST_LOGIN:
			switch (resultCode) {
			case Const.RESULT_LOGIN_BACK:
				mNewsBtn.setChecked(true);
				break;
			case Const.RESULT_LOGIN_SUCCESS:
				mGroupLeft.clearCheck();
				noticeBtn.setChecked(true);
				showUserPhone();
				bindJPushId();
				break;
			}
			break;
		}
	}

	/***
	 * 获取通知新闻id
	 */
	class GetNoticeNewId extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String id = null;
			try {
				id = ServiceCenter.getNoticeNewId();
			} catch (Exception e) {
				Logger.e("", "", e);
			}
			return id;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					noticeNewId = object.optString("news_id");
					NewNoticeId bean = CacheCenter.getNoticeNewsId();
					// Defaults to "0" when nothing is cached, so any positive server id shows the
					// dot.
					String oldId = "0";
					if (bean != null && bean.getId() != null) {
						oldId = bean.getId();
					}
					if (noticeNewId != null && !"".equals(noticeNewId)) {
						if (Integer.valueOf(noticeNewId) > Integer.valueOf(oldId)) {
							noticeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tongzhi_dian, 0, 0, 0);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/***
	 * 最近活动id
	 */
	class GetActivityNewId extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String id = null;
			try {
				id = ServiceCenter.getActivityNewId();
			} catch (Exception e) {
				Logger.e("", "", e);
			}
			return id;
		}

		/**
		 * A failed fetch returns null and leaves activityNewId unchanged.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					activityNewId = object.optString("news_id");

					NewsNewId bean = CacheCenter.getActivityNewId();
					if (bean != null && bean.getId() != null) {
						bean.getId();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Token and id are captured at construction so the background thread does not read the cache.
	 */
	private class BindJPushIdTask extends AsyncTask<Void, Void, Result<Void>> {
		private String token;
		private String jPushId;

		public BindJPushIdTask(String token, String jPushId) {
			this.token = token;
			this.jPushId = jPushId;
		}

		@Override
		protected Result<Void> doInBackground(Void... params) {
			return ServiceCenter.bindJPushId(token, jPushId);
		}
	}

	/**
	 * Takes the token before logout removes the user, so the request still carries it.
	 */
	private class UnBindJPushIdTask extends AsyncTask<Void, Void, Result<Void>> {
		private String token;
		private String jPushId;

		public UnBindJPushIdTask(String token, String jPushId) {
			this.token = token;
			this.jPushId = jPushId;
		}

		@Override
		protected Result<Void> doInBackground(Void... params) {
			return ServiceCenter.unbindJPushId(token, jPushId);
		}
	}

	/**
	 * Set in startLocating from the application-wide instance.
	 */
	private LocationService locationService;
	/***
	 * 定位SDK监听函数
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix is kept only when it is non-null and not a server error. Network and criteria
			// failure types add a message that is shown as a toast, while the summary goes to the
			// debug log.
			if (location != null && (location.getLocType() != BDLocation.TypeServerError)) {
				mLocation = location;
				StringBuffer sb = new StringBuffer(256);
				sb.append("\nlocType : ");// 定位类型
				sb.append(location.getLocType());
				sb.append("\nlocType description : ");// 对应的定位类型说明
				sb.append(location.getLocTypeDescription());
				sb.append("\nlatitude : ");// 纬度
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");// 经度
				sb.append(location.getLongitude());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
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
			// Stops after every callback, success or not, so a new fix needs another start().
			locationService.stop();
		}

		@Override
		public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {}
	};

	/**
	 * Returns null until the first accepted fix, and afterwards the most recent accepted one.
	 */
	public BDLocation getBDLocation() {
		return mLocation;
	}
}
