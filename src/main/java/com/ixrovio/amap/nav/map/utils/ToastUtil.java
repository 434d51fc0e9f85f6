/*
 * Shows Android toasts for plain text, string resources and AMap search error codes, and builds a
 * bordered error report for logging. showerror turns a known numeric code into a readable message
 * by throwing an AMapException and catching it in the same method, so one catch block both toasts
 * the message and calls logError, while unknown codes take a separate toast path. logError and
 * printLog build their framed text from the shared LINE, LENGTH and BORDER_CHAR values, and every
 * line they produce goes through print.
 */
package com.ixrovio.amap.nav.map.utils;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

public class ToastUtil {

	 public static final String TAG = "AMAP_ERROR";
	final static String LINE_CHAR = "=";

	final static int LENGTH = 80;

	final static String BORDER_CHAR = "|" ;

	/**
	 * Filled once by the static block below with LENGTH copies of LINE_CHAR, giving a rule of 80
	 * '=' characters that is used as the top, middle and bottom border of the error report.
	 */
	static String LINE;
	static {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < LENGTH; i++){
			sb.append(LINE_CHAR);
		}
		LINE = sb.toString() ;
	}

	/**
	 * Writes the report in a fixed order: rule, centred title, rule, the module text, the error
	 * code, a blank line, three help lines and a closing rule.
	 */
	private static void logError(String moduleName , int errorCode){
		print(LINE);
		print("                                   错误信息                                     ");
		print(LINE);
		print( moduleName );
		print( "错误码: " + errorCode );
		print( "                                                                               " );
		print( "如果需要更多信息，请根据错误码到以下地址进行查询" );
		print( "  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
		print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作" );
		print(LINE);
	}

	// Frames the message between border characters, wrapping long text onto further lines
	private static void printLog(String msg){
		// With LENGTH 80, the two border characters leave 78 columns. A 30-character message
		// therefore gets 48 spaces of padding, while a 100-character message prints its first 78
		// characters and then recurses on the last 22, which get 56 spaces. A message of exactly
		// 78 characters takes the else branch and is followed by a border line holding only
		// spaces, and a null msg throws at length().
		int length = msg.length();
		if(length < LENGTH - 2 ){
			StringBuilder sb = new StringBuilder();
			sb.append(BORDER_CHAR);
			sb.append(msg);
			for(int i = 0; i < LENGTH - 2-msg.length();i++){
				sb.append(" ");
			}
			sb.append(BORDER_CHAR);
			print(sb.toString());
		}else {
			print(BORDER_CHAR + msg.substring(0, LENGTH- 2 ) + BORDER_CHAR);
			printLog(msg.substring(LENGTH-2));
		}
	}

	// Log output is disabled; messages are discarded
	private static void print(String msg){
	}


	/**
	 * Uses the application context, so the toast is not tied to the lifetime of the caller's
	 * context; context itself must not be null.
	 */
	public static void show(Context context,String msg){
		Context appContext = context.getApplicationContext();
		Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
	}


	/**
	 * Every listed code ends in a throw that the catch block below handles, so the order of the
	 * branches has no effect on which message appears. For example, 1802 toasts the socket-timeout
	 * text, while an unlisted code such as 5000 toasts 查询失败：5000.
	 */
	public static void showerror(Context context,int mErrorCode){
		try{
			if (mErrorCode == 2200){
				throw new AMapException("已开启自动上传");
			}else if(mErrorCode == 2201){
				throw new AMapException("USERID非法");
			}else if(mErrorCode == 2202){
				throw new AMapException("NearbyInfo对象为空");
			}else if(mErrorCode == 2203){
				throw new AMapException("两次单次上传的间隔低于7秒");
			}else if(mErrorCode == 2204){
				throw new AMapException("Point为空，或与前次上传的相同");
			}else if(mErrorCode == 1100){
				throw new AMapException("请求服务响应错误");
			}else if(mErrorCode == 1102){
				throw new AMapException("服务端请求链接超时");
			}else if(mErrorCode == 1103){
				throw new AMapException("读取服务结果超时");
			}else if(mErrorCode == 1200){
				throw new AMapException("请求参数非法");
			}else if(mErrorCode == 1202){
				throw new AMapException("请求协议非法");
			}else if(mErrorCode == 1203){
				throw new AMapException("其他未知错误");
			}else if(mErrorCode == 1001){
				throw new AMapException("用户签名未通过");
			}else if(mErrorCode == 1002){
				throw new AMapException("用户key不正确或过期");
			}else if(mErrorCode == 1003){
				throw new AMapException("请求服务不存在");
			}else if(mErrorCode == 1004){
				throw new AMapException("访问已超出日访问量");
			}else if(mErrorCode == 1006){
				throw new AMapException("用户IP无效");
			}else if(mErrorCode == 1007){
				throw new AMapException("用户域名无效");
			}else if(mErrorCode == 1008){
				throw new AMapException("用户MD5安全码未通过");
			}else if(mErrorCode == 1011){
				throw new AMapException("服务不支持https请求");
			}else if(mErrorCode == 1012){
				throw new AMapException("权限不足，服务请求被拒绝");
			}else if(mErrorCode == 1013){
				throw new AMapException("开发者删除了key，key被删除后无法正常使用");
			}else if(mErrorCode == 1005){
				throw new AMapException("用户访问过于频繁");
			}else if (mErrorCode == 1009){
				throw new AMapException("请求key与绑定平台不符");
			}else if (mErrorCode == 1010){
				throw new AMapException("IP访问超限");
			}else if (mErrorCode == 1101){
				throw new AMapException("引擎返回数据异常");
			}else if (mErrorCode == 1201){
				throw new AMapException("缺少必填参数");
			}else if (mErrorCode == 1800){
				throw new AMapException("没有对应的错误");
			}else if (mErrorCode == 1801){
				throw new AMapException("协议解析错误 - ProtocolException");
			}else if (mErrorCode == 1802){
				throw new AMapException("socket 连接超时 - SocketTimeoutException");
			}else if (mErrorCode == 1803){
				throw new AMapException("url异常 - MalformedURLException");
			}else if (mErrorCode == 1804){
				throw new AMapException("未知主机 - UnKnowHostException");
			}else if (mErrorCode == 1806){
				throw new AMapException("http或socket连接失败 - ConnectionException");
			}else if (mErrorCode == 1900){
				throw new AMapException("未知错误");
			}else if (mErrorCode == 1901){
				throw new AMapException("无效的参数 - IllegalArgumentException");
			}else if (mErrorCode == 1902){
				throw new AMapException("IO 操作异常 - IOException");
			}else if (mErrorCode == 1903){
				throw new AMapException("空指针异常 - NullPointException");
			}else if (mErrorCode == 2000){
				throw new AMapException("tableID格式不正确不存在");
			}else if (mErrorCode == 2001){
				throw new AMapException("ID不存在");
			}else if (mErrorCode == 2002){
				throw new AMapException("服务器维护中");
			}else if (mErrorCode == 2003){
				throw new AMapException("key对应的tableID不存在");
			}else if (mErrorCode == 2100){
				throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
			}else if (mErrorCode == 2101){
				throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
			}else if (mErrorCode == 3000){
				throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
			}else if (mErrorCode == 3001){
				throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
			}else if (mErrorCode == 3002){
				throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
			}else if (mErrorCode == 3003){
				throw new AMapException("起点终点距离过长");
			}else if (mErrorCode == 4000){
				throw new AMapException("短串分享认证失败");
			}else if (mErrorCode == 4001){
				throw new AMapException("短串请求失败");
			} else{
				// This branch passes the caller's context straight to Toast, unlike the catch
				// block, which uses the application context.
				Toast.makeText(context, "查询失败：" + mErrorCode, Toast.LENGTH_LONG).show();
				ToastUtil.logError("查询失败", mErrorCode);
			}
		} catch (Exception e) {
			// Reached for every listed code and also for any other exception raised inside the
			// try; the same message text is then passed to logError as its module line.
			Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			ToastUtil.logError(e.getMessage(), mErrorCode);
		}
	}

	/**
	 * Toast.makeText resolves resId as a string resource, so an id that does not exist throws
	 * Resources.NotFoundException.
	 */
	public static void show(Context context, int resId) {
		Context appContext = context.getApplicationContext();
		Toast.makeText(appContext, resId, Toast.LENGTH_LONG).show();
	}
}
