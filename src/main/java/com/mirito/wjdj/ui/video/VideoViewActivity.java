/*
 * Plays the video named by the "url" extra in a full-screen VideoView. A MyMediaController shows
 * the back-button layout whenever the playback controls are visible. Playback starts in onStart,
 * and the progress bar stays up until the player reports it is prepared. onPause saves the
 * position and stops playback; the next onResume resumes the view, seeks back and starts again.
 * Player errors are only logged.
 */
package com.mirito.wjdj.ui.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.net.URLCenter;

/**
 * 视频观看页面
 */
public class VideoViewActivity extends Activity implements OnCompletionListener,
		OnErrorListener, OnPreparedListener, OnTouchListener {
	private  MediaController mediaController;
	private VideoView videoView;
	private ProgressBar progressBar;
	/**
	 * -1 means no saved position. On first launch onResume therefore skips seeking and leaves
	 * playback to onStart.
	 */
	private int intPositionWhenPause = -1;
	private int videoHeight, videoWidth;
	CountDownTimer countDown;
	private ImageButton mImageButton;
	String videoUrl;
    private LinearLayout mLinearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);
		setTitle("");
		videoUrl = getIntent().getStringExtra("url");
		initVideoView();

	}

	public void initVideoView() {
		mLinearLayout=(LinearLayout) findViewById(R.id.video_back_layout);
		mImageButton = (ImageButton) findViewById(R.id.header_back_btn);
		// Starts hidden. The mediaController.show call below makes it visible through
		// MyMediaController.
		mLinearLayout.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		videoView = (VideoView) findViewById(R.id.video_view_detail);
		mediaController = new MyMediaController(this,mLinearLayout);
		videoView.setMediaController(mediaController);
		mediaController.show();

		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnTouchListener(this);
		// The link passes through URLCenter.getImageAddr before it is parsed, so the extra does
		// not need to be a full address.
		Uri uri = Uri.parse(URLCenter.getImageAddr(videoUrl));
		videoView.setVideoURI(uri);
		videoView.requestFocus();

		// Type 1 fills the parent. Any other value uses the centred, screen-minus-margin size.
		setVideoViewLayoutParams(1);

		mImageButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		videoView.start();// 开始播放视频
		videoView.setFocusable(true);// 获取焦点
	}

	/**
	 * 设定video的大小，以及画面完全填充
	 */
	public void setVideoViewLayoutParams(int paramsType) {
		if (1 == paramsType) {
			android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			videoView.setLayoutParams(layoutParams);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// For a 1080 by 1920 pixel display this gives a width of 1030 and a height of 1870.
			videoHeight = dm.heightPixels - 50;
			videoWidth = dm.widthPixels - 50;
			android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
					videoWidth, videoHeight);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoView.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.e("text", "媒体服务器死机");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.e("text", "发生未知错误");
			break;
		default:
			Log.e("text", "onError+" + what);
			break;
		}
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_IO:
			Log.e("text", "文件或网络相关的IO操作错误");
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			Log.e("text", "比特流编码标准或文件不符合相关规范");
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			Log.e("text", "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			Log.e("text", "操作超时");
			break;
		default:
			Log.e("text", "onError+" + extra);
			break;
		}
		// Returning false does not mark the error as handled, so the player's default error
		// handling still runs after the logging.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		progressBar.setVisibility(View.GONE);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	Log.e("VideoLog","点击监听");
		// Returning false leaves the touch unconsumed, so VideoView still handles it, for example
		// to toggle the controller.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position must be read before stopPlayback, because that call releases the player.
		intPositionWhenPause = videoView.getCurrentPosition();
		videoView.stopPlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped when nothing was saved, as on first launch.
		if (intPositionWhenPause >= 0) {
			videoView.resume(); // onPause released the player
			videoView.seekTo(intPositionWhenPause);
			videoView.start();
			// Cleared so that a later onResume without a pause in between does not seek back
			// again.
			intPositionWhenPause = -1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null){
			videoView = null;
		}
	}
}
