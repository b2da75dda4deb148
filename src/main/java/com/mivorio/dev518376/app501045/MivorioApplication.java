package com.mivorio.dev518376.app501045;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the parts that have none of their own.
 */
public class MivorioApplication extends Application {
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
