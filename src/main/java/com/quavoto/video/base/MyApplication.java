/*
 * Application subclass that, after the base class's onCreate, installs MultiDex and then sets up
 * Umeng analytics and Bugly crash reporting, in that order. initConfig is overridden with an empty
 * body.
 */
package com.quavoto.video.base;

import android.support.multidex.MultiDex;

import com.kwchina.applib.base.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends BaseApplication {

	@Override
	protected void initConfig() {
		
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// MultiDex is installed after super.onCreate has run, so the base application's onCreate
		// runs before it.
		MultiDex.install(this);
		//友盟
		initUmeng();

		// 配置Bugly
		initBugly();
	}

	/**
	 * 初始化友盟
	 */
	public void initUmeng(){
		// Logging and debug mode are switched on for both the Umeng config and the analytics
		// agent.
		UMConfigure.setLogEnabled(true);
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
		// AUTO page mode lets the SDK record activity pages itself, alongside the manual
		// MobclickAgent calls in BaseAct and BaseFm.
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		UMConfigure.setProcessEvent(true);//支持多进程打点
		MobclickAgent.setDebugMode(true);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	/**
	 * 初始化Bugly
	 */
	public void initBugly(){
		/* Bugly SDK初始化
		 * 参数1：上下文对象
		 * 参数2：APPID
		 * 参数3：是否开启调试模式
		 */
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}

}
