/*
 * Writes the stack trace of any uncaught exception to a new text file in a folder on external
 * storage. It then passes the exception to the handler that was the default before this one and
 * kills the process. Creating an instance installs it and makes the folder.
 */
package com.sh.option;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

/**
 * error handle
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Field initializers run before the constructor body, so this holds the previous default
	 * handler, not this object.
	 */
	private Thread.UncaughtExceptionHandler handler= Thread.getDefaultUncaughtExceptionHandler();
	private FileOutputStream fos;
	private File dirFile;
	
	public CrashHandler () {
		Thread.setDefaultUncaughtExceptionHandler(this);
		dirFile = new File(Environment.getExternalStorageDirectory() + "/qiquan/");
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String error = getErrorInfo(ex);
		try {
			// The generated unique name gives each crash its own file instead of overwriting
			// earlier logs.
			File file = File.createTempFile("exceptionLog", ".txt", dirFile);
			fos = new FileOutputStream(file);  
			fos.write("20140716\n".getBytes());
			fos.write((new Date().toLocaleString()+'\n').getBytes());
			fos.write((error+'\n').getBytes());
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		handler.uncaughtException(thread, ex);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	   
	private String getErrorInfo(Throwable throwable) {  
	    Writer writer = new StringWriter();  
	    PrintWriter pw = new PrintWriter(writer);  
	    throwable.printStackTrace(pw);  
	    pw.close();  
	    return writer.toString();
	}   
}
