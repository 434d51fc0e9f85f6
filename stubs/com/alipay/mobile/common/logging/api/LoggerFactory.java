// Stand-in for the mPaaS logging API (not served here): writes to android.util.Log and gives the
// application context of the running app.
package com.alipay.mobile.common.logging.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class LoggerFactory {
  private LoggerFactory() {
  }

  public static TraceLogger getTraceLogger() {
    return new TraceLogger();
  }

  public static LogContext getLogContext() {
    return new LogContext();
  }

  public static final class TraceLogger {
    public void debug(String tag, String msg) {
      Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
      Log.i(tag, msg);
    }

    public void error(String tag, String msg, Throwable t) {
      Log.e(tag, msg, t);
    }

    public void error(String tag, Throwable t) {
      Log.e(tag, String.valueOf(t), t);
    }
  }

  public static final class LogContext {
    public Context getApplicationContext() {
      try {
        return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
      } catch (ReflectiveOperationException e) {
        return null;
      }
    }
  }
}
