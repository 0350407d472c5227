/*
 * Declares a Retrofit service with two GET calls, each returning a Result that wraps a list of
 * Data; Retrofit generates the implementation.
 */
package com.mirito.wjdj.okservice;

import com.mirito.wjdj.bean.Data;
import com.mirito.wjdj.bean.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface OkServiceCenter {

    /**
     * 获取部门信息列表
     */
    @GET("users/get_departments")
    Call<Result<List<Data>>> getDepartments();


    /**
     * 获取常用级别列表
     */
    @GET("users/get_levels")
    Call<Result<List<Data>>> getLevels();
}
