/*
 * Collects a phone number, an SMS code and profile fields (name, department, work unit, job,
 * level), then logs in through ServiceCenter on a background AsyncTask and caches the user the
 * server returns. The send-code button runs CodeTask, which disables the button and, on success,
 * starts a 120-second countdown that enables it again. Department and level are picked in
 * DepartmentActivity and come back through onActivityResult, which stores each picked Data as the
 * view's tag for login() to read. At creation getDepartments fetches the fallback department id,
 * and a successful login finishes the activity with Const.RESULT_LOGIN_SUCCESS.
 */
package com.mirito.wjdj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
import com.mirito.wjdj.ui.user.DepartmentActivity;
import com.mirito.wjdj.util.Const;
import com.mirito.wjdj.widget.LoadProcessDialog;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BackActivity implements View.OnClickListener {

    /**
     * Request codes passed to DepartmentActivity; onActivityResult compares against them to tell a
     * department pick from a level pick.
     */
    public static int REQUEST_DEPARTMENT = 1000;
    public static int REQUEST_LEVEL = 1001;
    private EditText        mEtPhone;
    private EditText        mEtAuthCode;
    private Button          mBtnGetAuthCode;
    /**
     * Created on the first successful code request and reused for later ones; cancelled in
     * onDestroy.
     */
    private CountDownTimer  mCountDownTimer = null;

    private EditText mEtUserName;
    private EditText        mEtWorkUnit;
    private TextView        mEtDepartment;
    private EditText        mEtJob;
    private TextView        mEtLevel;

    private View            mEtWorkUnitDivider;
    private View            mEtWorkUnitContainer;
    /**
     * Department id sent when the user picked no department. It starts at 96 and is replaced by
     * the server's other_id once getDepartments succeeds; if that call fails or has not returned
     * yet, 96 is sent.
     */
    private int other_id    = 96;
    private InputMethodManager mInputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        initView();
        // getDepartments is asynchronous, so a login can be submitted before other_id has been
        // updated.
        getDepartments();
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtAuthCode = (EditText) findViewById(R.id.et_auth_code);
        mBtnGetAuthCode = (Button) findViewById(R.id.btn_send_auth_code);
        mBtnGetAuthCode.setOnClickListener(this);

        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtDepartment = (TextView) findViewById(R.id.et_department);
        mEtWorkUnit = (EditText) findViewById(R.id.et_work_unit);
        mEtWorkUnitDivider = findViewById(R.id.member_word_unit_divider);
        mEtWorkUnitContainer = findViewById(R.id.member_word_unit_container);

        mEtJob = (EditText) findViewById(R.id.et_job);
        mEtLevel = (TextView) findViewById(R.id.et_level);

        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        mEtDepartment.setOnClickListener(this);
        mEtLevel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Department and level both open DepartmentActivity; only the request code differs, and
        // onActivityResult uses it to decide which field receives the pick.
        switch (v.getId()) {
        case R.id.btn_login:
            login();
            break;
        case R.id.btn_send_auth_code:
            getAuthCode();
            break;
        case R.id.et_department:
            DepartmentActivity.startActivityForResult(this, REQUEST_DEPARTMENT);
            break;
        case R.id.et_level:
            DepartmentActivity.startActivityForResult(this, REQUEST_LEVEL);
            break;
        }
    }

    /**
     * Only the length is checked, and the text is not trimmed here as it is in login, so
     * "12345678901 " with a trailing space is 12 characters and is rejected.
     */
    private void getAuthCode() {
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            MyToast.show(this, R.string.invalid_phone_num);
            return;
        }

        new CodeTask(phone).execute();
    }

    /**
     * Checks run in a fixed order: name, work unit (only when shown), job, level, then phone and
     * code. The first failure shows one toast and returns, so the user sees one problem at a time.
     */
    private void login() {
        String phone = mEtPhone.getText().toString().trim();
        String authCode = mEtAuthCode.getText().toString().trim();

        String userName = mEtUserName.getText().toString().trim();
        String workPlace = mEtWorkUnit.getText().toString().trim();
        // The tag holds the Data set in onActivityResult; it stays null until the user picks a
        // department.
        Data departmentData = (Data) mEtDepartment.getTag();

        String job = mEtJob.getText().toString().trim();
        Data levelData = (Data) mEtLevel.getTag();

        if (TextUtils.isEmpty(userName)) {
            MyToast.show(this, "姓名不能为空");
            return;
        }

        String departmentId = null;
        // With no department picked, the fallback id is sent as a string, for example "96" before
        // the server has answered.
        if (departmentData == null) {
            departmentId = String.valueOf(other_id);
        } else {
            departmentId = departmentData.getId();
        }
        // The work unit is required only while its container is visible, which onActivityResult
        // arranges only for the department named "其他"; otherwise an empty workPlace is still
        // passed to LoginTask.
        if (mEtWorkUnitContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(workPlace)) {
            MyToast.show(this, "单位不能为空");
            return;
        }
        if (TextUtils.isEmpty(job)) {
            MyToast.show(this, "职务不能为空");
            return;
        }
        if (levelData == null) {
            MyToast.show(this, "职级不能为空");
            return;
        }

        // The trimmed phone must be exactly 11 characters; any other length, including empty,
        // falls to the else branch and its toast.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            if (TextUtils.isEmpty(authCode)) {
                MyToast.show(this, R.string.code_none);
                return;
            }

            new LoginTask(phone, authCode, userName, workPlace, departmentId,
                    levelData.getId(), job).execute();
        } else {
            MyToast.show(this, "手机号不能为空");
        }
    }

    /**
     * Counts down 120000 ms with a 1000 ms tick. Each tick writes the remaining seconds on the
     * button, and onFinish clears the text and enables the button. Calling start() on the reused
     * timer restarts it from the full 120 seconds.
     */
    private void startCountDownTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(120 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining time is rounded to whole seconds, for example 119600 ms gives
                    // 119.6, shown as "120".
                    String leaveSecond = "" + Math.round((millisUntilFinished / 1000f));
                    mBtnGetAuthCode.setText(leaveSecond);
                }

                @Override
                public void onFinish() {
                    mBtnGetAuthCode.setText("");
                    enableCaptchaButton(true);
                }
            };
        }
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button once the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * All form values are copied in at construction, so doInBackground never reads the views. The
     * progress dialog is built here, shown in onPreExecute and dismissed in onPostExecute before
     * the result is examined.
     */
    class LoginTask extends AsyncTask<Void, Void, String> {

        String      userName;
        String      workPlace;
        String      department_id;
        String      level_id;
        String      job;
        LoadProcessDialog mLoadDialog;

        String      mPhone;
        String      mAuthCode;

        public LoginTask(String phone, String authCode, String userName,
                String workPlace, String department_id, String level_id,
                String job) {
            mAuthCode = authCode;
            mPhone = phone;
            this.userName = userName;
            this.workPlace = workPlace;
            this.department_id = department_id;
            this.level_id = level_id;
            this.job = job;

            mLoadDialog = new LoadProcessDialog(LoginActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // An IOException leaves jsonString null, which onPostExecute reports as a login
            // failure.
            String jsonString = null;
            try {
                jsonString = ServiceCenter.login(mPhone, mAuthCode, userName,
                        workPlace, department_id, level_id, job);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mLoadDialog.dismiss();
            // Success is decided by the "code" field equalling Result.CODE_SUCCEED. Fields are
            // read with optString, so a missing key yields an empty string; only text that does
            // not parse as JSON reaches the JSONException branch.
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    if (code == Result.CODE_SUCCEED) {
                        String userToken = obj
                                .optString("authentication_token");
                        String userPhone = obj.optString("phone");
                        String userName = obj
                                .optString("chinese_name");
                        String workPlace = obj
                                .optString("work_unit");
                        String level = obj.optString("level");
                        String workTitle = obj
                                .optString("work_title");

                        // The cached user is built from the server response, not from the form;
                        // the local userName and workPlace here shadow the task's fields.
                        User user = new User();
                        user.setUserToken(userToken);
                        user.setUserPhone(userPhone);
                        user.setUserName(userName);
                        user.setWorkplace(workPlace);
                        user.setLevel(level);
                        user.setWorkTitle(workTitle);

                        CacheCenter.cacheCurrentUser(user);
                        // finish self activity
                        setResult(Const.RESULT_LOGIN_SUCCESS, getIntent());
                        finish();
                    } else {
                        String message = obj.optString("message");
                        MyToast.show(LoginActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.show(LoginActivity.this, R.string.login_failure);
                }
            } else {
                MyToast.show(LoginActivity.this, R.string.login_failure);
            }
        }
    }

    // ------ get auth code -------
    class CodeTask extends AsyncTask<Void, Void, Result> {

        String      mPhone;
        LoadProcessDialog mLoadProcessDialog;

        /**
         * The send-code button is disabled in onPreExecute before the request. Every outcome
         * enables it again right away except success, where the countdown's onFinish does so 120
         * seconds later.
         */
        public CodeTask(String phone) {
            mPhone = phone;
            mLoadProcessDialog = new LoadProcessDialog(LoginActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadProcessDialog.show();
            enableCaptchaButton(false);
        }

        @Override
        protected Result doInBackground(Void... params) {
            Result result = null;
            try {
                // An IOException leaves result null, so onPostExecute enables the button again
                // without a toast.
                result = ServiceCenter.getCode(mPhone);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            mLoadProcessDialog.dismiss();
            if (result != null) {
                if (result.isSuceed()) {
                    MyToast.show(LoginActivity.this, "短信验证码已发送");
                    startCountDownTimer();
                } else {
                    enableCaptchaButton(true);
                    // A server error with an empty message shows no toast; the button is still
                    // enabled again.
                    if (!TextUtils.isEmpty(result.getMessage())) { // 后台验证错误
                        MyToast.show(LoginActivity.this, result.getMessage());
                    }
                }
            } else {
                enableCaptchaButton(true);
            }
        }
    }

    /**
     * 获取部门信息
     */
    private void getDepartments() {
        // Only other_id is taken from the response; the department list itself is not used here.
        // hideProgress runs in both callbacks, so the indicator is cleared whether the call
        // succeeds or fails.
        showProgress();
        OkServiceFactory.getInstance().getDepartments()
                .enqueue(new Callback<Result<List<Data>>>() {

                    @Override
                    public void onResponse(Call<Result<List<Data>>> call,
                            Response<Result<List<Data>>> response) {
                        hideProgress();
                        // other_id changes only when the HTTP call succeeds and the body reports
                        // success; otherwise the current value stays.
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

    /**
     * Sets the enabled flag and the background together: disabled shows a flat colour, enabled
     * restores the drawable resource.
     */
    private void enableCaptchaButton(boolean enable) {
        if (enable) {
            mBtnGetAuthCode.setEnabled(true);
            mBtnGetAuthCode.setBackgroundResource(R.drawable.btn_send_auth_code);
        } else {
            mBtnGetAuthCode.setEnabled(false);
            mBtnGetAuthCode.setBackgroundColor(getResources().getColor(R.color.btn_white_disable));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach the activity; on ACTION_DOWN the keyboard of
        // the focused view is hidden. The event is still passed to super, so other handling is
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                mInputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves the previous tag and text in place.
        if (resultCode == RESULT_OK) {
            // Exceptions such as a null data intent are caught and printed rather than crashing
            // the activity.
            try {
                if (requestCode == REQUEST_DEPARTMENT) {
                    // 单位
                    Data deparment = (Data) data.getSerializableExtra("EXTRA_DATA");
                    mEtDepartment.setTag(deparment);
                    mEtDepartment.setText(deparment.getName());
                    // Picking the department named "其他" shows the work-unit row, which makes login
                    // require it; picking any other department hides the row again and drops that
                    // requirement.
                    if ("其他".equals(deparment.getName())) {
                        mEtWorkUnitDivider.setVisibility(View.VISIBLE);
                        mEtWorkUnitContainer.setVisibility(View.VISIBLE);
                    } else {
                        mEtWorkUnitDivider.setVisibility(View.GONE);
                        mEtWorkUnitContainer.setVisibility(View.GONE);
                    }
                } else if (requestCode == REQUEST_LEVEL) {
                    // 职级
                    Data level = (Data) data.getSerializableExtra("EXTRA_DATA");
                    // This tag is what login reads for the level id; without a pick, login stops
                    // at its level check.
                    mEtLevel.setTag(level);
                    mEtLevel.setText(level.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
