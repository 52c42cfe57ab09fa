// Stand-in for the analytics SDK's crash listener: asked for extra fields to put in a crash report.
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {

	Map<String, String> onCrashCaught(Thread thread, Throwable throwable);
}
