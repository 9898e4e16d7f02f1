/*
 * Lazily created process-wide ILogger singleton that holds a delegate logger, a second logger set
 * through setSoutLogger, and a tag, each with public setters and fields.
 */
package com.brirelin.common.log;

public class LogManager implements ILogger {

	
	public static LogManager instance;

	public ILogger logger;
	public ILogger soutLogger;
	public String tag;



	/**
	 * Creates the instance on the first call and returns the same one afterwards; the public
	 * static field can also be replaced directly.
	 */
	public static LogManager getInst() {
		if(instance == null) {
			instance = new LogManager();
		}
		return instance;
	}
	
	
	
	
	public ILogger getLogger() {
		return logger;
	}




	@Override
	public String getTag() {
		return tag;
	}




	public void setLogger(ILogger logger) {
		this.logger = logger;
	}




	public void setSoutLogger(ILogger soutLogger) {
		this.soutLogger = soutLogger;
	}




	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}




	@Override
	public void log(String msg) {
	}


	

	@Override
	public void log(String filter, String msg) {
	}




	@Override
	public void logE(String msg) {
	}


	

	@Override
	public void logE(String filter, String msg) {
	}




	@Override
	public void logD(String msg) {
	}


	

	@Override
	public void logD(String filter, String msg) {
	}




	@Override
	public void logE(String str, Throwable e) {
	}


	

	@Override
	public void logE(String filter, String str, Throwable e) {
	}



}
