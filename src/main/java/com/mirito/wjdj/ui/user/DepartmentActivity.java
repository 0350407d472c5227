/*
 * Shows a pull-to-refresh, filterable list of Data items loaded from the server, and hands the
 * tapped item back to the caller as an activity result. The caller starts it through
 * startActivityForResult with a code that is stored as an extra and also used as the request code.
 * getData reads that extra to choose between the department request and the level request. Both
 * requests fill one shared DepartmentAdapter, and typing in the search box filters that adapter.
 * Tapping an item ends the activity with RESULT_OK and the item under EXTRA_DATA.
 */
package com.mirito.wjdj.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.mirito.wjdj.R;
import com.mirito.wjdj.bean.Data;
import com.mirito.wjdj.bean.Result;
import com.mirito.wjdj.okservice.OkServiceFactory;
import com.mirito.wjdj.ui.BackActivity;
import com.mirito.wjdj.ui.LoginActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Picks a department or a level and returns it as the activity result.
 */
public class DepartmentActivity extends BackActivity {

	/**
	 * Key under which the chosen Data is returned in the result intent; callers read it with
	 * getSerializableExtra.
	 */
	public static final String EXTRA_DATA = "EXTRA_DATA";
	/**
	 * Key for the request code that decides which list is loaded; it defaults to 0 when absent.
	 */
	public static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";

	EditText mSerachText;
	SwipeRefreshLayout mSwipeRefreshLayout;
	ListView mListView;
	DepartmentAdapter mDepartmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department);
		// initView must run first, because getData uses mSwipeRefreshLayout and
		// mDepartmentAdapter.
		initView();
		initData();
	}

	private void initView() {
		mSerachText = (EditText) findViewById(R.id.search_text);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.province_list_refresh);
		mSwipeRefreshLayout.setColorScheme(R.color.menu_red, R.color.menu_red, R.color.menu_red, R.color.menu_red);
		mListView = (ListView) findViewById(R.id.province_list);
		mDepartmentAdapter = new DepartmentAdapter(this);
		mListView.setAdapter(mDepartmentAdapter);
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Pull-to-refresh re-runs getData, so it reloads the same list that the
						// intent's code chose.
						getData();
					}
				});

		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// getItemAtPosition goes through the adapter, so the position refers to the
					// filtered rows on screen, not to the full download.
					Data data = (Data) parent.getItemAtPosition(position);
					Intent intent = new Intent();
					intent.putExtra(EXTRA_DATA, data);
					setResult(RESULT_OK, intent);
					// setResult must come before finish so that the caller's onActivityResult
					// receives the item.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mSerachText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mDepartmentAdapter != null) {
					// ArrayAdapter's filter runs off the UI thread and matches items by their
					// toString text; an empty string restores the full list.
					mDepartmentAdapter.getFilter().filter(s.toString());
				}
			}
		});
	}

	private void initData() {
		getData();
	}

	private void getData() {
		// The code is read on every call, so refreshes keep the same mode; a code that matches
		// neither constant leaves the list empty and the title unchanged.
		int code = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
		if (code == LoginActivity.REQUEST_DEPARTMENT) {
			setTitle("选择单位");
			getDepartments();
		} else if (code == LoginActivity.REQUEST_LEVEL) {
			setTitle("选择职级");
			getLevels();
		}
	}

	private void getDepartments() {
		// Both callbacks clear the spinner and the progress view before anything else, so a failed
		// or rejected response never leaves them showing.
		mSwipeRefreshLayout.setRefreshing(true);
		showProgress();
		OkServiceFactory.getInstance().getDepartments()
				.enqueue(new retrofit2.Callback<Result<List<Data>>>() {
					@Override
					public void onResponse(
							Call<Result<List<Data>>> call,
							Response<Result<List<Data>>> response) {
						hideProgress();
						mSwipeRefreshLayout.setRefreshing(false);
						// isSuccessful is checked first, so body() is only read for 2xx responses;
						// a body whose isSuceed is false leaves the current list untouched.
						if (response.isSuccessful()
								&& response.body().isSuceed()) {
							List<Data> datas = response.body().getData();
							if (datas != null) {
								// The list is cleared before addAll, so a refresh replaces the
								// rows instead of appending duplicates.
								mDepartmentAdapter.clear();
								mDepartmentAdapter.addAll(datas);
								mDepartmentAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(
							Call<Result<List<Data>>> call,
							Throwable t) {
						hideProgress();
						mSwipeRefreshLayout.setRefreshing(false);
						t.printStackTrace();
					}
				});
	}

	private void getLevels() {
		// Same flow as getDepartments, but against the level endpoint.
		mSwipeRefreshLayout.setRefreshing(true);
		showProgress();
		OkServiceFactory.getInstance().getLevels()
				.enqueue(new retrofit2.Callback<Result<List<Data>>>() {
					@Override
					public void onResponse(
							Call<Result<List<Data>>> call,
							Response<Result<List<Data>>> response) {
						hideProgress();
						mSwipeRefreshLayout.setRefreshing(false);
						if (response.isSuccessful()
								&& response.body().isSuceed()) {
							List<Data> datas = response.body().getData();
							if (datas != null) {
								mDepartmentAdapter.clear();
								mDepartmentAdapter.addAll(datas);
								mDepartmentAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(
							Call<Result<List<Data>>> call,
							Throwable t) {
						hideProgress();
						mSwipeRefreshLayout.setRefreshing(false);
						t.printStackTrace();
					}
				});
	}

	/**
	 * Does nothing when mActivity is null. The code goes into both the extra and the request code,
	 * so the caller's onActivityResult sees the value that picked the list. For example,
	 * EditInfoActivity passes 1001 for both.
	 */
	public static void startActivityForResult(Activity mActivity, int code) {
		if (mActivity != null) {
			Intent i = new Intent(mActivity, DepartmentActivity.class);
			i.putExtra(EXTRA_REQUEST_CODE, code);
			mActivity.startActivityForResult(i, code);
		}
	}
}
