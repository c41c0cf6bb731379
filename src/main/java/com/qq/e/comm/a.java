/*
 * Converts internal numeric codes into public AdError values, checks that the app declares what
 * the SDK needs, and gzip-compresses or decompresses byte arrays. The integration check a(Context)
 * runs the permission check first, then three activity checks, then one service check, and stops
 * at the first failure. The activity and service class names come from CustomPkgConstants and are
 * loaded by reflection. The compression helpers a(byte[]) and b(byte[]) are independent: b
 * reverses a. Every method is static and no state is shared.
 */
package com.qq.e.comm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import to.jp.df.download.StringDecoder;

public class a {

	/**
	 * 将内部错误码转换为对外的AdError
	 */
	public static AdError a(int code) {
		// Codes are tested one by one and the first match returns, so each input gets exactly one
		// result. Several internal values collapse to one public code: 301, 200101, 300, 302,
		// 200102, 303, 200103 and 2001 all give 2001.
		if (code == 301)
			return new AdError(2001, StringDecoder.decode(""));
		if (code == 200101)
			return new AdError(2001, StringDecoder.decode(""));
		if (code == 300)
			return new AdError(2001, StringDecoder.decode(""));
		if (code == 2001)
			return new AdError(2001, StringDecoder.decode(""));
		if (code == 302)
			return new AdError(2001, StringDecoder.decode(""));
		if (code == 200102)
			return new AdError(2001, StringDecoder.decode(""));
		if (code == 303)
			return new AdError(2001, StringDecoder.decode(""));
		if (code == 200103)
			return new AdError(2001, StringDecoder.decode(""));
		// 3001, 400 and 403 all map to public code 3001.
		if (code == 3001)
			return new AdError(3001, StringDecoder.decode(""));
		if (code == 400)
			return new AdError(3001, StringDecoder.decode(""));
		if (code == 403)
			return new AdError(3001, StringDecoder.decode(""));
		// Some codes are renumbered rather than passed through. For example, 107035 becomes 4013,
		// 109506 becomes 5005 and 109507 becomes 5009.
		if (code == 107035) {
			return new AdError(4013, StringDecoder.decode(""));
		}
		if (code == 4014) {
			return new AdError(4014, StringDecoder.decode(""));
		}
		if (code == 109506) {
			return new AdError(5005, StringDecoder.decode(""));
		}
		if (code == 5005) {
			return new AdError(5005, StringDecoder.decode(""));
		}
		if (code == 109507) {
			return new AdError(5009, StringDecoder.decode(""));
		}
		if (code == 5006) {
			return new AdError(5006, StringDecoder.decode(""));
		}
		if (code == 107030) {
			return new AdError(5006, StringDecoder.decode(""));
		}
		if (code == 5009) {
			return new AdError(5009, StringDecoder.decode(""));
		}
		if (code == 2002) {
			return new AdError(2002, StringDecoder.decode(""));
		}
		// Both 107034 and 5011 produce 5010. The value 5010 itself has no branch, so passing it in
		// reaches the 6000 fallback.
		if (code == 107034) {
			return new AdError(5010, StringDecoder.decode(""));
		}
		if (code == 100159) {
			return new AdError(4016, StringDecoder.decode(""));
		}
		// 603, 604, 200201, 200202 and 2002 all produce 2002.
		if (code == 603) {
			return new AdError(2002, StringDecoder.decode(""));
		}

		if (code == 604) {
			return new AdError(2002, StringDecoder.decode(""));
		}

		if (code == 602) {
			return new AdError(4002, StringDecoder.decode(""));
		}
		if (code == 4002) {
			return new AdError(4002, StringDecoder.decode(""));
		}
		// 600 and 4004 both yield 4004, and 608 and 4009 both yield 4009.
		if (code == 600) {
			return new AdError(4004, StringDecoder.decode(""));
		}
		if (code == 608) {
			return new AdError(4009, StringDecoder.decode(""));
		}
		if (code == 4004) {
			return new AdError(4004, StringDecoder.decode(""));
		}
		if (code == 800) {
			return new AdError(4012, StringDecoder.decode(""));
		}
		if (code == 4003) {
			return new AdError(4003, StringDecoder.decode(""));
		}
		if (code == 500) {
			return new AdError(4003, StringDecoder.decode(""));
		}
		if (code == 606) {
			return new AdError(4005, StringDecoder.decode(""));
		}
		if (code == 4005) {
			return new AdError(4005, StringDecoder.decode(""));
		}
		if (code == 4009) {
			return new AdError(4009, StringDecoder.decode(""));
		}
		if (code == 607) {
			return new AdError(4006, StringDecoder.decode(""));
		}
		if (code == 4006) {
			return new AdError(4006, StringDecoder.decode(""));
		}
		if (code == 5011) {
			return new AdError(5010, StringDecoder.decode(""));
		}
		if (code == 5012) {
			return new AdError(5012, StringDecoder.decode(""));
		}
		if (code == 601) {
			return new AdError(3003, StringDecoder.decode(""));
		}
		if (code == 4001) {
			return new AdError(4001, StringDecoder.decode(""));
		}
		if (code == 4007) {
			return new AdError(4007, StringDecoder.decode(""));
		}
		if (code == 4008) {
			return new AdError(4008, StringDecoder.decode(""));
		}
		if (code == 4015) {
			return new AdError(4015, StringDecoder.decode(""));
		}
		if (code == 700) {
			return new AdError(5002, StringDecoder.decode(""));
		}
		if (code == 5002) {
			return new AdError(5002, StringDecoder.decode(""));
		}
		if (code == 701) {
			return new AdError(5003, StringDecoder.decode(""));
		}

		if (code == 5003) {
			return new AdError(5003, StringDecoder.decode(""));
		}
		if (code == 5001) {
			return new AdError(5001, StringDecoder.decode(""));
		}
		if (code == 502) {
			return new AdError(5001, StringDecoder.decode(""));
		}
		if (code == 4011) {
			return new AdError(4011, StringDecoder.decode(""));
		}
		if (code == 404) {
			return new AdError(4011, StringDecoder.decode(""));
		}
		if (code == 5007) {
			return new AdError(5007, StringDecoder.decode(""));
		}
		if (code == 405) {
			return new AdError(5007, StringDecoder.decode(""));
		}
		if (code == 5008) {
			return new AdError(5008, StringDecoder.decode(""));
		}
		if (code == 406) {
			return new AdError(5008, StringDecoder.decode(""));
		}
		if (code == 5004) {
			return new AdError(5004, StringDecoder.decode(""));
		}
		if (code == 501) {
			return new AdError(5004, StringDecoder.decode(""));
		}
		if (code == 200201)
			return new AdError(2002, StringDecoder.decode(""));
		if (code == 200202)
			return new AdError(2002, StringDecoder.decode(""));
		if (code == 3003)
			return new AdError(3003, StringDecoder.decode(""));
		if (code == 5021) {
			return new AdError(5021, StringDecoder.decode(""));
		}
		// These four inputs share public code 4001 and append the original code to the message, so
		// the detail is kept. For example, input 400103 ends its message with 400103.
		if (code == 400101 || code == 400102 || code == 400103 || code == 400104) {
			return new AdError(4001, StringDecoder.decode("") + code);
		}

		// Any code not listed, including zero or negative values, becomes 6000 with the original
		// code appended to the message.
		return new AdError(6000, StringDecoder.decode("") + code);
	}

	/**
	 * Returns true only when every check passes. The || chain short-circuits, so the first missing
	 * item stops all later checks and only that item is logged.
	 */
	public static boolean a(Context context) {
		try {
			if (!fff(context)
					|| !fff(context, Class.forName(CustomPkgConstants.getADActivityName()))
					|| !fff(context, Class.forName(CustomPkgConstants.getPortraitADActivityName()))
					|| !fff(context, Class.forName(CustomPkgConstants.getLandscapeADActivityName()))
					|| !ffe(context, Class.forName(CustomPkgConstants.getDownLoadServiceName()))) {
				return false;
			}

		} catch (Throwable e) {
			// Class.forName throws when a configured class name cannot be loaded. That error, and
			// any other throwable, is logged and turned into false.
			GDTLogger.e(StringDecoder.decode(""), e);
			return false;
		}
		return true;
	}


	@SuppressWarnings("resource")
	public static byte[] a(byte[] data) {
		// Null or empty input is returned unchanged, as the same reference, without being
		// compressed.
		if (data == null || data.length == 0)
			return data;

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;
		byte[] b = null;
		try {
			gzip = new GZIPOutputStream(byteArrayOutputStream);
			gzip.write(data);
			// finish() writes the gzip trailer before the buffer is copied. Reading the buffer
			// earlier would give an incomplete stream.
			gzip.finish();
			b = byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			// On failure b stays null, so callers must handle a null result even for non-empty
			// input.
			e.printStackTrace();
		} finally {
			try {
				if (gzip != null)
					gzip.close();
				byteArrayOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	@SuppressWarnings("resource")
	public static byte[] b(byte[] data) {
		if (data == null || data.length == 0)
			return data;

		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		GZIPInputStream gunzip = null;
		// Output is copied in 1024-byte chunks until read returns -1 at the end of the stream.
		byte[] buffer = new byte[1024];
		byte[] b = null;
		try {
			gunzip = new GZIPInputStream(byteArrayInputStream);
			int offset = -1;
			while ((offset = gunzip.read(buffer)) != -1)
				byteArrayOutputStream.write(buffer, 0, offset);
			byteArrayOutputStream.flush();
			b = byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			// Data that is not valid gzip makes the constructor or read throw. The method then
			// returns null, and part of the output is discarded.
			e.printStackTrace();
		} finally {
			try {
				if (gunzip != null)
					gunzip.close();
				// Both the gzip stream and the byte streams are closed here whatever happened
				// above. An error while closing is only printed.
				byteArrayInputStream.close();
				byteArrayOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * Builds an explicit Intent for each service class and asks the PackageManager to resolve it.
	 * A null result means no matching service is declared, and that class name is logged. An empty
	 * argument list returns true.
	 */
	private static boolean ffe(Context ctx, Class<?>... services) {
		try {
			for (int i = 0; i < services.length; ++i) {
				Class<?> service = services[i];
				Intent intent = new Intent();
				intent.setClass(ctx, service);
				if (ctx.getPackageManager().resolveService(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
					GDTLogger.e(String.format(StringDecoder.decode(""), service.getName()));
					return false;
				}
			}
			return true;
		} catch (Throwable e) {
			// Any throwable is logged and falls through to the false return below.
			GDTLogger.e(StringDecoder.decode(""), e);
		}

		return false;
	}

	/**
	 * Checks three permission strings against the calling or current process. The first denied one
	 * is logged and stops the loop with false. A thrown error also yields false.
	 */
	private static boolean fff(Context ctx) {
		String[] permissions = new String[]
				{
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode("")
				};
		try {
			for (String permission : permissions) {
				if (ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
					GDTLogger.e(String.format(StringDecoder.decode(""), permission));

					return false;
				}
			}
		} catch (Throwable e) {
			GDTLogger.e(StringDecoder.decode(""), e);

			return false;
		}
		return true;
	}

	/**
	 * Resolves each activity class through an explicit Intent, the same way ffe does for services.
	 * The first class that does not resolve is logged and returns false. If every class resolves,
	 * or none is given, the result is true.
	 */
	private static boolean fff(Context ctx, Class<?>... activities) {
		try {
			for (int i = 0; i < activities.length; ++i) {
				Intent intent = new Intent();
				intent.setClass(ctx, activities[i]);
				if (ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
					GDTLogger.e(String.format(StringDecoder.decode(""), activities[i].getName()));

					return false;
				}
			}
		} catch (Throwable e) {
			GDTLogger.e(StringDecoder.decode(""), e);

			return false;
		}
		return true;
	}

}
