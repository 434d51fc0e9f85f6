// Stand-in for FFmpegKit (not served here): runs the machine's ffmpeg with the command's
// arguments (double quotes group an argument) and waits for it to exit.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class FFmpegKit {
  private FFmpegKit() {
  }

  public static AbstractSession execute(String command) {
    List<String> args = new ArrayList<>();
    args.add("ffmpeg");
    StringBuilder current = new StringBuilder();
    boolean quoted = false;
    boolean inArg = false;
    for (char c : command.toCharArray()) {
      // Only double quotes group an argument here, unlike FFmpegKit's own parser, which also
      // groups single-quoted text; this stub passes single quotes on as ordinary characters.
      if (c == '"') {
        quoted = !quoted;
        inArg = true;
      } else if (c == ' ' && !quoted) {
        if (inArg) {
          args.add(current.toString());
          current.setLength(0);
          inArg = false;
        }
      } else {
        current.append(c);
        inArg = true;
      }
    }
    if (inArg) {
      args.add(current.toString());
    }
    try {
      Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      try (InputStream in = process.getInputStream()) {
        in.transferTo(output);
      }
      int code = process.waitFor();
      return new AbstractSession(new ReturnCode(code), code == 0 ? null : output.toString());
    } catch (Exception e) {
      return new AbstractSession(new ReturnCode(-1), String.valueOf(e));
    }
  }
}
