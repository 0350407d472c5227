/*
 * Lets the signed-in user edit name, workplace, job title and level, then saves them to the server
 * and to the local user cache. onCreate fills the fields from the cached user and starts two
 * requests. One updates other_id, the department id that save sends; the other finds the Data for
 * the user's current level so the level field gets a tag. Tapping the level field opens
 * DepartmentActivity, and its result replaces that tag. save checks that all four values are
 * present and runs UpdateTask, which posts them in the background and, on success, updates the
 * cache and finishes with RESULT_OK.
 */
package com.mirito.wjdj.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.Data;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.bean.User;
import com.mirito.wjdj.cache.CacheCenter;
import com.mirito.wjdj.net.ServiceCenter;
import com.mirito.wjdj.okservice.OkServiceFactory;
import com.mirito.wjdj.toast.MyToast;
import com.mirito.wjdj.ui.BackActivity;
import com.mirito.wjdj.widget.LoadProcessDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditInfoActivity extends BackActivity implements OnClickListener {

	private EditText mEtUserName;
	private EditText mEtWorkUnit;
	private EditText mEtJob;
	private TextView mEtLevel;
	private Button mBtnSave;
	private User user;
	/**
	 * Passed to DepartmentActivity as both the extra and the request code, and matched again in
	 * onActivityResult.
	 */
	public static int REQUEST_LEVEL = 1001;
	/**
	 * Department id sent on save; it starts at 96 and is overwritten by the server's other_id when
	 * the department request succeeds.
	 */
	private int other_id = 96;
	private InputMethodManager mInputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);
		this.setTitle("个人信息修改");
		initView();
		initData();
		// Both requests are asynchronous, so if save runs before they answer, it uses the starting
		// other_id and may find no level tag.
		getDepartments();
		getLevels();
		mInputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView() {
		mEtUserName = (EditText) findViewById(R.id.et_user_name);
		mEtWorkUnit = (EditText) findViewById(R.id.et_work_unit);
		mEtJob = (EditText) findViewById(R.id.et_job);
		mEtLevel = (TextView) findViewById(R.id.et_level);
		mBtnSave = (Button) findViewById(R.id.btn_save);
		mEtLevel.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
	}

	private void initData() {
		user = CacheCenter.getCurrentUser();
		mEtUserName.setText(user.getUserName());
		mEtWorkUnit.setText(user.getWorkplace());
		mEtJob.setText(user.getWorkTitle());
		// Only the text is set here. The level Data lives in the view's tag, set later by
		// getLevels or onActivityResult, and save reads the tag, not the text.
		mEtLevel.setText(user.getLevel());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			save();
			break;

		case R.id.et_level:
			DepartmentActivity.startActivityForResult(this, REQUEST_LEVEL);
			break;

		default:
			break;
		}
	}

	private void save() {
		String userName = mEtUserName.getText().toString().trim();
		String workPlace = mEtWorkUnit.getText().toString().trim();
		String workTitle = mEtJob.getText().toString().trim();
		Data level = null;
		// The tag stays null until a level is matched or picked, and save then rejects the form
		// even when the field shows text.
		if (mEtLevel.getTag() != null) {
			level = (Data) mEtLevel.getTag();
		}

		// Checks run in field order and only the first failure is shown; values are trimmed, so
		// input made only of spaces counts as empty.
		if (TextUtils.isEmpty(userName)) {
			MyToast.show(this, "姓名不能为空");
		} else if (TextUtils.isEmpty(workPlace)) {
			MyToast.show(this, "单位不能为空");
		} else if (TextUtils.isEmpty(workTitle)) {
			MyToast.show(this, "职务不能为空");
		} else if (level == null) {
			MyToast.show(this, "职级不能为空");
		} else {
			String department_id = null;
			// department_id is null at this point, so the id sent is other_id as a string; for
			// example, 96 becomes "96".
			if (TextUtils.isEmpty(department_id)) {
				department_id = String.valueOf(other_id);
			}

			new UpdateTask(userName, workPlace, workTitle, department_id,
					level.getId(), level.getName()).execute();
		}

	}

	private void getDepartments() {
		showProgress();
		OkServiceFactory.getInstance().getDepartments()
				.enqueue(new Callback<Result<List<Data>>>() {
					@Override
					public void onResponse(Call<Result<List<Data>>> call,
							Response<Result<List<Data>>> response) {
						hideProgress();
						if (response.isSuccessful()
								&& response.body().isSuceed()) {
							other_id = response.body().getOther_id();
						}
					}

					@Override
					public void onFailure(Call<Result<List<Data>>> call,
							Throwable t) {
						hideProgress();
						t.printStackTrace();
					}
				});
	}

	private void getLevels() {
		OkServiceFactory.getInstance().getLevels()
				.enqueue(new Callback<Result<List<Data>>>() {
					@Override
					public void onResponse(Call<Result<List<Data>>> call,
							Response<Result<List<Data>>> response) {
						hideProgress();
						if (response.isSuccessful()
								&& response.body().isSuceed()) {
							List<Data> datas = response.body().getData();
							if (datas != null) {
								for (int i = 0; i < datas.size(); i++) {
									// Compares each level's name with the cached user's level; the
									// last match wins, and no match leaves the tag null.
									if (datas.get(i).getName()
											.equals(user.getLevel())) {
										mEtLevel.setTag(datas.get(i));
										mEtLevel.setText(datas.get(i).getName());
									}
								}
							}
						}
					}

					@Override
					public void onFailure(Call<Result<List<Data>>> call,
							Throwable t) {
						hideProgress();
						t.printStackTrace();
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
		// space hides the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				mInputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			try {
				// The surrounding catch also covers a null result intent or a missing extra, which
				// would otherwise throw at getName.
				if (requestCode == REQUEST_LEVEL) {
					Data mData = (Data) data
							.getSerializableExtra(DepartmentActivity.EXTRA_DATA);
					mEtLevel.setTag(mData);
					mEtLevel.setText(mData.getName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class UpdateTask extends AsyncTask<Void, Void, String> {
		String userName;
		String workPlace;
		String workTitle;
		String department_id;
		String level_id;
		String level;
		LoadProcessDialog mLoadDialog;

		public UpdateTask(String userName, String workPlace, String workTitle,
				String department_id, String level_id, String level) {
			this.userName = userName;
			this.workPlace = workPlace;
			this.workTitle = workTitle;
			this.department_id = department_id;
			this.level_id = level_id;
			this.level = level;
			mLoadDialog = new LoadProcessDialog(EditInfoActivity.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// Runs on a worker thread; any exception becomes a null result, which
				// onPostExecute reports as a network error.
				result = ServiceCenter.updateInfo(userName, workPlace,
						workTitle, department_id, level_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mLoadDialog.dismiss();
			if (result != null) {
				try {
					JSONObject obj = new JSONObject(result);
					// A missing "code" reads as 0 through optInt and is compared with
					// Result.CODE_SUCCEED like any other value.
					int code = obj.optInt("code");
					if (code == Result.CODE_SUCCEED) {
						User user = CacheCenter.getCurrentUser();
						user.setUserName(userName);
						user.setWorkplace(workPlace);
						user.setWorkTitle(workTitle);
						user.setLevel(level);
						// The cache is written back so that screens reading CacheCenter see the
						// new values; department_id is not stored in it.
						CacheCenter.cacheCurrentUser(user);

						MyToast.show(R.string.save_successfully);
						setResult(RESULT_OK);
						finish();
					} else {
						String message = obj.optString("message");
						MyToast.show(EditInfoActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.show(EditInfoActivity.this, R.string.net_error);
				}
			} else {
				MyToast.show(EditInfoActivity.this, R.string.net_error);
			}
		}
	}
}
