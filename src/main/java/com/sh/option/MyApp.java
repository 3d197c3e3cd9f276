/*
 * Installs the file-writing crash handler before the base application setup runs.
 */
package com.sh.option;

import android.app.Application;

public class MyApp extends Application {
	
	@Override
	public void onCreate() {
		new CrashHandler();
		super.onCreate();
	}
}
