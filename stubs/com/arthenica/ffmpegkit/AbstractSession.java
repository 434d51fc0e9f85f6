// Stand-in for FFmpegKit's session (FFmpegKit is not served here): the outcome of one ffmpeg run.
package com.arthenica.ffmpegkit;

public class AbstractSession {
  private final ReturnCode returnCode;
  private final String failStackTrace;

  AbstractSession(ReturnCode returnCode, String failStackTrace) {
    this.returnCode = returnCode;
    this.failStackTrace = failStackTrace;
  }

  public ReturnCode getReturnCode() {
    return returnCode;
  }

  public String getFailStackTrace() {
    return failStackTrace;
  }
}
