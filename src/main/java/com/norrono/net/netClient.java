/*
 * Builds one GET request per server operation and sends each through a single private sender. Each
 * public method creates a dJsonEntity, sets the api code in its head and builds a query string.
 * While isYZ is true, it also appends a yz value: the lowercase hex MD5 of the prefix constant
 * followed by the raw values of the signed parameters, in the order they were appended. The
 * finished URL goes into the entity body under strurl. sendMessageGET then either fetches the URL
 * and caches the reply, or, when offline, returns a cached reply. Any exception inside a method is
 * logged and the method returns null.
 */
package com.norrono.net;

import android.util.Log;

import com.norrono.entities.dJsonEntity;
import com.norrono.entities.userEntity;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Holds no state beyond two static fields, so no setup call is needed before any method. Every
 * public method returns either a parsed reply entity or null. Callers must treat null as failure,
 * whatever the cause: a bad argument, an encoding error, no reply, or nothing cached.
 */
public class netClient {
	/**
	 * First piece of every signed text. It is appended before any parameter value, so every yz
	 * digest depends on it, and requests with nothing to sign hash it alone.
	 */
	private static final String prefix = "SIGN_PREFIX_PLACEHOLDER";

	/**
	 * Each signing method tests this flag before appending yz. Nothing in this class assigns it,
	 * so it stays true. It is a boxed Boolean and is unboxed at each test.
	 */
	private static Boolean isYZ = true;

	// MD5加密
	public static String MD5password(byte[] data) {
		// Feeds the whole array to the digest in one update, then hands the 16-byte result to
		// convertToHexString, which gives 32 characters. If the runtime has no MD5 provider, the
		// stack trace is printed and null is returned.
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(data);
			return convertToHexString(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Encodes each byte as exactly two lowercase hex digits, keeping the byte order; an empty
	 * array gives the empty string.
	 */
	static String convertToHexString(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// 为了确保计算出的摘要是正值
			// 计算摘要时，某一字节可能为负值，为了把其转化为十六进制数时，不至于出现两个f的形式如0xffffffaa,这样拼接起来的长度就不是32个字节了
			// &运算符是一个二元运算符，其操作数可以是byte也可以是int。如果两个操作数都是byte，那结果就是byte，
			// 如果其中一个是int，另一个是byte，那么byte数首先被转换成int data 1 A2 ===============>
			// 0xffffffa2,然后按位与运算
			// 0xffffffa2&0xff=======>00000000 00000000 00000000 10100010 &
			// 00000000 00000000 00000000 11111111 = 00000000 00000000 00000000
			// 10100010
			if (Integer.toHexString(0xFF & data[i]).length() == 1) {
				// toHexString drops leading zeros, so a byte of 0x05 yields 5 and is padded here
				// to 05, while a byte of -94 masks to 162 and yields a2 as is. Without this pad, a
				// digest holding small bytes would encode to fewer than two characters per byte.
				buf.append("0").append(Integer.toHexString(0xFF & data[i]));
			} else {
				buf.append(Integer.toHexString(0xFF & data[i]));
			}
		}
		return buf.toString();
	}

	// 检查版本信息
	public static dJsonEntity versioncheck() {
		// Requests version data with a fixed flag=1 query and adds no yz at all. The api code sits
		// both in the head and in the query string.
		dJsonEntity oJson = new dJsonEntity();

		try {
			oJson.getHead().setApiCode("dwxapi_00057");
			oJson.getBody()
					.put("strurl",
							"http://api.shortlit.example/api.php?apicode=dwxapi_00057&flag=1");

			// sendMessageGET catches its own exceptions, so anything reaching the catch below
			// comes from building the entity.
			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_versioncheck() " + ex);
		}

		return null;
	}

	// 向服务器发送验证码请求
	public static dJsonEntity sendcode(String mobile) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// The signed text starts with the prefix. mobile is added to it only in the same
			// branch that adds mobile to the URL, so both stay in step. Example: mobile 123 signs
			// the prefix followed by 123, and the URL ends with mobile=123&yz= and 32 hex
			// characters.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00058";
			oJson.getHead().setApiCode("dwxapi_00058");

			// An empty mobile keeps the base URL and signs the prefix alone. A null mobile throws
			// at isEmpty; the catch below logs it and the method returns null.
			if (!mobile.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00058&mobile="
						+ mobile;

				sb.append(mobile);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			// strurl is set only after yz is appended, because sendMessageGET reads this body
			// value as the full request target.
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			// Every exception lands here, including a NullPointerException from a null argument.
			// It is logged under the ERROR tag and the method falls through to return null.
			Log.d("ERROR", "NetClientJ_sendcode() " + ex);
		}

		return null;
	}

	// 注册
	public static dJsonEntity sendCons(String openid, String token,
			String mobile, String verifycode, String email, String uname,
			String sex, String avatars) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Each optional value follows one rule: it is included only when non-empty, and it is
			// appended to the URL and to the signed text in the same order: openid, token, mobile,
			// verifycode, email, uname, sex, avatars.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00065";
			oJson.getHead().setApiCode("dwxapi_00065");

			// A non-empty openid rebuilds the base URL with openid as its first extra key. The
			// base already carries apicode, so every later value can begin with an ampersand
			// whether or not openid was present.
			if (!openid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00065&openid="
						+ openid;
				sb.append(openid);
			}

			if (!token.isEmpty()) {
				url += "&token=" + token;
				sb.append(token);
			}
			if (!mobile.isEmpty()) {
				url += "&mobile=" + mobile;
				sb.append(mobile);
			}

			if (!verifycode.isEmpty()) {
				url += "&verifycode=" + verifycode;

				sb.append(verifycode);
			}
			if (!email.isEmpty()) {
				// email, uname and avatars are URL-encoded in the query but signed in raw form.
				// For example, a name a b is sent as a+b but enters the digest as a b.
				url += "&email=" + URLEncoder.encode(email, "utf-8");

				sb.append(email);
			}
			if (!uname.isEmpty()) {
				url += "&uname=" + URLEncoder.encode(uname, "utf-8");

				sb.append(uname);
			}
			if (!sex.isEmpty()) {
				url += "&sex=" + sex;

				sb.append(sex);
			}
			if (!avatars.isEmpty()) {
				url += "&avatars=" + URLEncoder.encode(avatars, "utf-8");

				sb.append(avatars);
			}

			// With every argument empty, only the prefix is hashed and the URL holds just the api
			// code plus yz.
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_sendcode() " + ex);
		}

		return null;
	}

	// 验证码注册
	public static dJsonEntity register(String mobile, String verifycode,
			String password) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Signs mobile, verifycode and password in that order, each only when non-empty. The
			// password is URL-encoded in the query and signed raw. With all three empty, only the
			// prefix is hashed.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00059";
			oJson.getHead().setApiCode("dwxapi_00059");

			if (!mobile.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00059&mobile="
						+ mobile;
				sb.append(mobile);
			}

			if (!verifycode.isEmpty()) {
				url += "&verifycode=" + verifycode;

				sb.append(verifycode);
			}
			if (!password.isEmpty()) {
				url += "&password=" + URLEncoder.encode(password, "utf-8");

				sb.append(password);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_register() " + ex);
		}

		return null;
	}

	// 登陆
	public static dJsonEntity login(userEntity oUserCon) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			// A null user entity leaves the body without userid or password. The URL then holds
			// only the api code, so the signature covers the prefix alone.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00012";
			oJson.getHead().setApiCode("dwxapi_00012");

			// userid and password are stored in the body as well as the URL. That body belongs to
			// the same entity that sendMessageGET serializes with toBytes() for the request and
			// with toJson() for the cache key.
			if (oUserCon != null) {
				// 添加空判断防止出错的空指针
				oJson.getBody().put("userid", oUserCon.getUserId());

				oJson.getBody().put("password", oUserCon.getPassWord());

				// A null getUserId() or getPassWord() throws at isEmpty and the method returns
				// null through the catch. The userid is URL-encoded in the query and signed raw.
				if (!oUserCon.getUserId().isEmpty()) {

					url = "http://api.shortlit.example/api.php?apicode=dwxapi_00012&userid="
							+ URLEncoder.encode(oUserCon.getUserId(), "utf-8");
					sb.append(oUserCon.getUserId());
				}
				if (!oUserCon.getPassWord().isEmpty()) {
					url += "&password=" + oUserCon.getPassWord();
					sb.append(oUserCon.getPassWord());
				}
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_login() " + ex);
		}

		return null;
	}

	// 第三方登录
	public static dJsonEntity qqlogin(String openid, String token,
			String avatars, String uname) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Targets the index script rather than the api script used by most methods. The signed
			// order is openid, token, uname, avatars, which follows the URL; the argument list
			// puts avatars before uname.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			String url = "http://api.shortlit.example/index.php?apicode=dwxapi_00015";
			oJson.getHead().setApiCode("dwxapi_00015");
			if (!openid.isEmpty()) {

				url = "http://api.shortlit.example/index.php?apicode=dwxapi_00015&openid="
						+ openid;
				sb.append(openid);
			}

			if (!token.isEmpty()) {

				url += "&token=" + token;
				sb.append(token);
			}
			if (!uname.isEmpty()) {

				// The uname argument is sent under the query key username, and its raw value is
				// what gets signed.
				url += "&username=" + URLEncoder.encode(uname, "utf-8");
				sb.append(uname);
			}

			if (!avatars.isEmpty()) {

				url += "&avatars=" + URLEncoder.encode(avatars, "utf-8");
				sb.append(avatars);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR",
					"NetClientJ_qqlogin(openId, nickName, avatarsUrl) " + ex);
		}

		return null;
	}

	// 首页标题列表
	public static dJsonEntity gettabnames() {
		// 产生报文oJson
		dJsonEntity oJson = new dJsonEntity();
		try {
			// With no parameters, the signed text is the prefix alone, so yz is identical on every
			// call. The if/else builds the whole URL in one branch instead of appending, which
			// gives the same result as the append pattern elsewhere.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			String url = "";

			oJson.getHead().setApiCode("dwxapi_00050");

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00050&yz="
						+ md5;
			} else {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00050";
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_gettabnames() " + ex);
		}

		return null;

	}

	// 个人栏目关注
	public static dJsonEntity getpersonaltab(String mid) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			// mid is added without an emptiness check. An empty mid sends mid= and signs the
			// prefix alone. A null mid is appended as the text null in both the URL and the signed
			// text.
			StringBuffer sb = new StringBuffer();

			sb.append(prefix);

			String url = "";

			oJson.getHead().setApiCode("dwxapi_00063");

			url = "http://api.shortlit.example/api.php?apicode=dwxapi_00063&mid="
					+ mid;
			sb.append(mid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_gettabnames() " + ex);
		}

		return null;

	}

	// 栏目红心
	public static dJsonEntity savepersonaltab(ArrayList<String> itemString,
			String mid) {
		dJsonEntity oJson = new dJsonEntity();
		try {
			// Adds no yz, so neither the items nor mid are signed.
			oJson.getHead().setApiCode("dwxapi_00064");
			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00064";
			// A null or empty list keeps the base URL with no items key, and a non-empty mid is
			// then appended directly after the api code.
			if (itemString != null && itemString.size() > 0) {
				// Builds a bracketed, comma-separated list from the non-empty entries; for
				// example, 3, an empty entry and 7 give items=[3,7]. Entries are not URL-encoded,
				// and a null entry throws at isEmpty, ending in null.
				String items = "items=[";
				for (String string : itemString) {
					if (!string.isEmpty()) {
						items += string + ",";
					}
				}
				// Removes the comma left after the last kept entry. If every entry was empty,
				// nothing was added and the text becomes items=[].
				if (items.endsWith(",")) {
					items = items.substring(0, items.length() - 1);
				}
				items += "]";
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00064&"
						+ items;
			}

			if (!mid.isEmpty()) {
				url += "&mid=" + mid;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_gettabnames() " + ex);
		}
		return null;

	}

	// 未选栏目
	public static dJsonEntity getunchoosetab() {
		dJsonEntity oJson = new dJsonEntity();
		try {
			// Sends the bare api code with neither parameters nor yz.
			oJson.getHead().setApiCode("dwxapi_00062");
			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00062";

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_getunchoosetab() " + ex);
		}
		return null;
	}

	// 首页推送图片
	public static dJsonEntity getpushpic() {
		// 产生报文oJson
		dJsonEntity oJson = new dJsonEntity();
		try {
			// Same fixed-digest pattern as the tab-name request. With only the prefix to sign, the
			// yz value never varies between calls.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			String url = "";

			oJson.getHead().setApiCode("dwxapi_00001");

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00001&yz="
						+ md5;
			} else {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00001";
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_getpushpic() " + ex);
		}

		return null;
	}

	// 推送列表页
	public static dJsonEntity getpush(int page, int size) {
		// 产生报文oJson
		dJsonEntity oJson = new dJsonEntity();
		try {
			// Page and size are optional and used only when positive. A page of 0 keeps the base
			// URL, while a positive size is still appended. Example: page 2, size 20 gives
			// page=2&pagesize=20 before yz.
			oJson.getHead().setApiCode("dwxapi_00002");
			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00002";
			if (page > 0) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00002&page="
						+ page;
			}
			if (size > 0) {
				url += "&pagesize=" + size;
			}
			StringBuffer sb = new StringBuffer();
			// Only the prefix enters the signed text, so paging values are unsigned and yz is the
			// same for every page.
			sb.append(prefix);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_getpush() " + ex);
		}

		return null;

	}


	// 通过分类ID获取信息列表
	public static dJsonEntity GetClassifyList(String reid, int page,
			int pageSize) {
		// 产生报文oJson
		dJsonEntity oJson = new dJsonEntity();
		try {
			// reid is always put in the URL and signed, while page and pageSize appear only when
			// positive and are never signed. A null reid becomes the text null in both places.
			oJson.getHead().setApiCode("dwxapi_00004");
			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00004&reid="
					+ reid;
			if (page > 0) {
				url += "&page=" + page;
			}
			if (pageSize > 0) {
				url += "&pagesize=" + pageSize;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			sb.append(reid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);
			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}
		return null;

	}

	// 信息搜索接口
	public static dJsonEntity GetSearchList(String keyword, int page,
			int pageSize) {
		// 产生报文oJson
		dJsonEntity oJson = new dJsonEntity();
		try {
			// The keyword is URL-encoded in the query but signed raw. URLEncoder.encode throws on
			// a null keyword, which the catch turns into a null result. Paging follows the
			// positive-only rule.
			oJson.getHead().setApiCode("dwxapi_00003");
			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00003&keyword="
					+ URLEncoder.encode(keyword, "utf-8");
			if (page > 0) {
				url += "&page=" + page;
			}
			if (pageSize > 0) {
				url += "&pagesize=" + pageSize;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			sb.append(keyword);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);
			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}
		return null;

	}

	// 个人信息接口
	public static dJsonEntity GetPersonalInfo(String mid) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			// Same single-id pattern as the followed-tabs request, under its own api code: mid is
			// always sent and always signed.
			StringBuffer sb = new StringBuffer();

			sb.append(prefix);

			String url = "";

			oJson.getHead().setApiCode("dwxapi_00014");

			url = "http://api.shortlit.example/api.php?apicode=dwxapi_00014&mid="
					+ mid;
			sb.append(mid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;

	}

	// 会员详情页接口
	public static dJsonEntity GetMember(String mid) {
		// 产生报文oJson
		dJsonEntity oJson = new dJsonEntity();
		try {
			// The URL is built before the signed text. That order does not affect the digest; only
			// the order of appends to the StringBuffer does.
			oJson.getHead().setApiCode("dwxapi_00011");
			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00011&mid="
					+ mid;
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			sb.append(mid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);
			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}
		return null;

	}

	// 首页广播
	public static dJsonEntity GetMarquee() {
		dJsonEntity oJson = new dJsonEntity();
		try {
			// Another parameterless request whose yz is the digest of the prefix alone.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			String url = "";
			oJson.getHead().setApiCode("dwxapi_00017");
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00017&yz="
						+ md5;
			} else {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00017";
			}
			oJson.getBody().put("strurl", url);
			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}
		return null;

	}

	// 文学周刊
	public static dJsonEntity getweeklylist(String typeid, int page, int size) {
		// 产生报文oJson
		dJsonEntity oJson = new dJsonEntity();
		try {
			// typeid is always sent and signed. page and size are added only when positive and
			// stay outside the signed text, so different pages of one typeid share the same yz.
			oJson.getHead().setApiCode("dwxapi_00008");
			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00008&typeid="
					+ typeid;
			if (page > 0) {
				url += "&page=" + page;
			}
			if (size > 0) {
				url += "&pagesize=" + size;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			sb.append(typeid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;

	}

	// 详情页
	public static dJsonEntity getdetail(String mid, String aid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// aid comes first and mid second in both the URL and the signed text, the reverse of
			// the argument order. Example: mid m1 and aid a9 sign the prefix followed by a9m1 and
			// send aid=a9&mid=m1.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00030");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00030";

			if (!aid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00030&aid="
						+ aid;
				sb.append(aid);
			}
			if (!mid.isEmpty()) {

				url += "&mid=" + mid;
				sb.append(mid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_getdetail() " + ex);
		}
		return null;
	}

	// 征文封面
	public static dJsonEntity getessaycover(String zwid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// zwid is sent and signed only when non-empty; an empty zwid signs the prefix alone.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00005");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00005";

			if (!zwid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00005&zwid="
						+ zwid;
				sb.append(zwid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_getessaycover() " + ex);
		}
		return null;
	}

	// 征文详情
	public static dJsonEntity getessaydetail(String zwid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Same shape as the essay cover request, differing only in api code.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00006");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00006";

			if (!zwid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00006&zwid="
						+ zwid;
				sb.append(zwid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_getessaydetail() " + ex);
		}
		return null;
	}

	// 征文奖项和评委
	public static dJsonEntity getessayawards(String zwid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Same optional-zwid pattern, under its own api code.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00007");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00007";

			if (!zwid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00007&zwid="
						+ zwid;
				sb.append(zwid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getessayawards() " + ex);
		}

		return null;

	}

	// 征文入围和最新作品
	public static dJsonEntity getessayentries(String reid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Same optional-id pattern, keyed on reid instead of zwid.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00009");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00009";

			if (!reid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00009&reid="
						+ reid;
				sb.append(reid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getessayawards() " + ex);
		}

		return null;

	}

	// 更多
	public static dJsonEntity getessaymore(String reid, String flag, int page,
			int size) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// reid and flag are signed in that order when non-empty. page and size are appended
			// only when positive and are not signed. Example: reid r, flag 1, page 3, size 0 give
			// reid=r&flag=1&page=3 and sign the prefix followed by r1.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00010");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00010";

			if (!reid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00010&reid="
						+ reid;
				sb.append(reid);
			}

			if (!flag.isEmpty()) {
				url += "&flag=" + flag;
				sb.append(flag);
			}

			if (page > 0) {
				url += "&page=" + page;
			}

			if (size > 0) {
				url += "&pagesize=" + size;
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getessayawards() " + ex);
		}

		return null;

	}

	// 获得价格列表
	public static dJsonEntity getpricelist(String mid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// The mid argument is sent under the query key reid, and it is signed only when
			// non-empty.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00034");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00034";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00034&reid="
						+ mid;
				sb.append(mid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getspecial() " + ex);
		}

		return null;

	}

	// 文章评论
	public static dJsonEntity gettj(String aid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// A single optional aid, sent and signed only when non-empty.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00031");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00031";

			if (!aid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00031&aid="
						+ aid;
				sb.append(aid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_gettj() " + ex);
		}

		return null;

	}

	// 文章评论更多
	public static dJsonEntity getcomment(String aid, String mid, int page,
			int size) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Signs mid then aid, matching the URL order but not the argument order. Paging is
			// unsigned and included only for positive values.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00032");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00032";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00032&mid="
						+ mid;
				sb.append(mid);
			}
			if (!aid.isEmpty()) {

				url += "&aid=" + aid;
				sb.append(aid);
			}
			if (page > 0) {
				url += "&page=" + page;
			}
			if (size > 0) {
				url += "&pagesize=" + size;
			}
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_gettj() " + ex);
		}

		return null;

	}

	// 标记热门
	public static dJsonEntity gethot(String aid, String mid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Same mid-then-aid signing as the comment list, without paging.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00018");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00018";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00018&mid="
						+ mid;

				sb.append(mid);
			}

			if (!aid.isEmpty()) {

				url += "&aid=" + aid;
				sb.append(aid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_gethot() " + ex);
		}

		return null;

	}

	// 回复列表
	public static dJsonEntity getreply(String mid, String plid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// plid comes first and mid second, in both the URL and the signed text.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00036");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00036";

			if (!plid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00036&plid="
						+ plid;

				sb.append(plid);
			}

			if (!mid.isEmpty()) {

				url += "&mid=" + mid;
				sb.append(mid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getreply() " + ex);
		}

		return null;

	}

	// 获取留言，我的评论
	public static dJsonEntity getmessage(String mid, int page, int size) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Only mid is signed. page and size follow the positive-only rule and stay out of the
			// digest.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00037");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00037";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00037&mid="
						+ mid;

				sb.append(mid);
			}

			if (page > 0) {

				url += "&page=" + page;
			}

			if (size > 0) {

				url += "&pagesize=" + size;
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getreply() " + ex);
		}

		return null;

	}

	// 他人信息页
	public static dJsonEntity getotherinfo(String zmid, String mid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// mid is the first key and zmid the second in both the URL and the signed text,
			// although zmid is the first argument.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00052");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00052";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00052&mid="
						+ mid;

				sb.append(mid);
			}

			if (!zmid.isEmpty()) {
				url += "&zmid=" + zmid;

				sb.append(zmid);
			}
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getotherinfo() " + ex);
		}

		return null;

	}

	// 别人文章
	public static dJsonEntity getotherarticile(String mid, int page, int size) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Paged list for one mid, signed on mid alone.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00051");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00051";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00051&mid="
						+ mid;

				sb.append(mid);
			}

			if (page > 0) {
				url += "&page=" + page;
			}

			if (size > 0) {
				url += "&pagesize=" + size;
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getotherarticile() " + ex);
		}

		return null;

	}

	// 点赞踩
	public static dJsonEntity zanpl(String plid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Sends and signs one optional plid.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00019");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00019";

			if (!plid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00019&plid="
						+ plid;

				sb.append(plid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getotherarticile() " + ex);
		}

		return null;

	}

	// 收藏和取消收藏
	public static dJsonEntity collect(String mid, String aid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Signs mid then aid, each only when non-empty.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00033");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00033";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00033&mid="
						+ mid;

				sb.append(mid);
			}

			if (!aid.isEmpty()) {
				url += "&aid=" + aid;

				sb.append(aid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_collect() " + ex);
		}

		return null;

	}

	// 清空收藏
	public static dJsonEntity cancelcollect(String mid, String flag, String aid) {
		dJsonEntity oJson = new dJsonEntity();

		try {

			// Adds no yz. flag goes into the URL without an emptiness check, so a null flag
			// becomes flag=null, while mid and aid are added only when non-empty. The same api
			// code is used by GetClear and GetClearone.
			oJson.getHead().setApiCode("dwxapi_00040");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00040&flag="
					+ flag;

			if (!mid.isEmpty()) {

				url += "&mid=" + mid;

			}

			if (!aid.isEmpty()) {
				url += "&aid=" + aid;

			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_collect() " + ex);
		}

		return null;

	}

	// 评论
	public static dJsonEntity comment(String mid, String aid, String msg) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Signs mid, aid and msg in that order. msg is URL-encoded in the query and signed
			// raw; for example, hi there is sent as hi+there.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00053");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00053";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00053&mid="
						+ mid;

				sb.append(mid);
			}
			if (!aid.isEmpty()) {
				url += "&aid=" + aid;

				sb.append(aid);
			}

			if (!msg.isEmpty()) {
				url += "&msg=" + URLEncoder.encode(msg, "utf-8");

				sb.append(msg);
			}
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);
			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_collect() " + ex);
		}

		return null;

	}

	// 回复
	public static dJsonEntity reply(String plid, String mid, String msg) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Signs mid, plid, msg in URL order, while the argument list starts with plid. msg is
			// encoded in the URL and raw in the digest.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00060");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00060";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00060&mid="
						+ mid;

				sb.append(mid);
			}

			if (!plid.isEmpty()) {
				url += "&plid=" + plid;

				sb.append(plid);
			}

			if (!msg.isEmpty()) {
				url += "&msg=" + URLEncoder.encode(msg, "utf-8");

				sb.append(msg);
			}
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_collect() " + ex);
		}

		return null;

	}

	// 给编辑部留言
	public static dJsonEntity leavemessagetoapp(String mid, String msg) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Adds no yz. mid and an encoded msg are included only when non-empty.
			oJson.getHead().setApiCode("dwxapi_00020");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00020";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00020&mid="
						+ mid;
			}

			if (!msg.isEmpty()) {
				url += "&msg=" + URLEncoder.encode(msg, "utf-8");
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_leavemessagetoapp() " + ex);
		}

		return null;

	}

	// 给别人留言
	public static dJsonEntity leavemessagetoperson(String zmid, String mid,
			String msg) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Signs mid, zmid, msg in URL order; the argument list puts zmid first.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00054");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00054";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00054&mid="
						+ mid;

				sb.append(mid);
			}

			if (!zmid.isEmpty()) {
				url += "&zmid=" + zmid;

				sb.append(zmid);
			}

			if (!msg.isEmpty()) {
				url += "&msg=" + URLEncoder.encode(msg, "utf-8");

				sb.append(msg);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_leavemessagetoperson() " + ex);
		}

		return null;

	}

	// 关注
	public static dJsonEntity chase(String zmid, String mid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Signs mid then zmid, each only when non-empty.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00029");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00029";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00029&mid="
						+ mid;

				sb.append(mid);
			}

			if (!zmid.isEmpty()) {
				url += "&zmid=" + zmid;

				sb.append(zmid);
			}
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_chase() " + ex);
		}

		return null;

	}

	// 取消关注
	public static dJsonEntity unchase(String zmid, String mid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Mirror of the follow request under a different api code, with the same mid-then-zmid
			// signing.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00056");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00056";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00056&mid="
						+ mid;

				sb.append(mid);
			}

			if (!zmid.isEmpty()) {
				url += "&zmid=" + zmid;

				sb.append(zmid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_unchase() " + ex);
		}

		return null;

	}

	// 获取资料
	public static dJsonEntity getinfo(String mid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// A single optional mid, sent and signed when non-empty.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00041");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00041";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00041&mid="
						+ mid;

				sb.append(mid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getinfo() " + ex);
		}

		return null;

	}

	// 签到
	public static dJsonEntity sign(String mid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Same shape as the profile request, under its own api code.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00042");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00042";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00042&mid="
						+ mid;

				sb.append(mid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getinfo() " + ex);
		}

		return null;

	}

	// 获取动态
	public static dJsonEntity getaction(String mid, int page, int size) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Signs mid only. page and size are added when positive.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00028");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00028";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00028&mid="
						+ mid;

				sb.append(mid);
			}

			if (page > 0) {
				url += "&page=" + page;
			}

			if (size > 0) {
				url += "&pagesize=" + size;
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_getaction() " + ex);
		}

		return null;

	}

	// 转发
	public static dJsonEntity share(String mid, String aid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			// Signs mid then aid when non-empty.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00035");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00035";

			if (!mid.isEmpty()) {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00035&mid="
						+ mid;

				sb.append(mid);
			}

			if (!aid.isEmpty()) {

				url += "&aid=" + aid;

				sb.append(aid);
			}

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {

			Log.d("ERROR", "NetClientJ_share() " + ex);
		}

		return null;

	}

	/**
	 * 获取信息
	 * 
	 */
	public static dJsonEntity GetFanList(String mid, int page, int pageSize) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			// mid is always sent. It is appended to the signed text after the paging checks, and
			// page and pageSize never enter the StringBuffer, so the digest covers the prefix and
			// mid only.
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00016");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00016&mid="
					+ mid;

			if (page > 0) {
				url += "&page=" + page;
			}

			if (pageSize > 0) {
				url += "&pagesize=" + pageSize;
			}

			sb.append(mid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Paged list for mid under its own api code. mid is always sent and signed, while paging is
	 * unsigned and sent only when positive.
	 */
	public static dJsonEntity GetDetialList(String mid, int page, int pageSize) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00021");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00021&mid="
					+ mid;

			if (page > 0) {
				url += "&page=" + page;
			}

			if (pageSize > 0) {
				url += "&pagesize=" + pageSize;
			}

			sb.append(mid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Same always-present mid with unsigned paging, under the draft-list api code.
	 */
	public static dJsonEntity GetDraftList(String mid, int page, int pageSize) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00022");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00022&mid="
					+ mid;

			if (page > 0) {
				url += "&page=" + page;
			}

			if (pageSize > 0) {
				url += "&pagesize=" + pageSize;
			}

			sb.append(mid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Same always-present mid pattern, without paging.
	 */
	public static dJsonEntity GetAttention(String mid) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00023");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00023&mid="
					+ mid;

			sb.append(mid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Paged list for mid, signed on mid alone. The lowercase getcomment above takes an aid and
	 * uses a different api code.
	 */
	public static dJsonEntity GetComment(String mid, int page, int pageSize) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00024");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00024&mid="
					+ mid;

			if (page > 0) {
				url += "&page=" + page;
			}

			if (pageSize > 0) {
				url += "&pagesize=" + pageSize;
			}

			sb.append(mid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Same mid-plus-paging shape as the other personal lists, under its own api code.
	 */
	public static dJsonEntity GetCollection(String mid, int page, int pageSize) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00025");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00025&mid="
					+ mid;

			if (page > 0) {
				url += "&page=" + page;
			}

			if (pageSize > 0) {
				url += "&pagesize=" + pageSize;
			}

			sb.append(mid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Sends mid and flag with no checks and no yz; a null value becomes the text null.
	 */
	public static dJsonEntity GetClear(String mid, String flag) {

		dJsonEntity oJson = new dJsonEntity();

		try {

			oJson.getHead().setApiCode("dwxapi_00040");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00040&mid="
					+ mid + "&flag=" + flag;

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Adds aid to the unsigned clear request above, with the same null-as-text behaviour.
	 */
	public static dJsonEntity GetClearone(String mid, String flag, String aid) {

		dJsonEntity oJson = new dJsonEntity();

		try {

			oJson.getHead().setApiCode("dwxapi_00040");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00040&mid="
					+ mid + "&flag=" + flag + "&aid=" + aid;

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * mid and password go into the body as well as the URL and are signed as mid followed by
	 * password.
	 */
	public static dJsonEntity Changepwd(String mid, String password) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00026");

			oJson.getBody().put("mid", mid);

			oJson.getBody().put("password", password);

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00026&mid="
					+ mid + "&password=" + password;

			sb.append(mid).append(password);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Signed form of the clear pattern under another api code: mid then flag, both always present.
	 */
	public static dJsonEntity GetDraftClear(String mid, String flag) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00039");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00039&mid="
					+ mid + "&flag=" + flag;

			sb.append(mid).append(flag);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Adds aid after flag in both the URL and the signed text.
	 */
	public static dJsonEntity GetDraftClearone(String mid, String flag,
			String aid) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00039");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00039&mid="
					+ mid + "&flag=" + flag + "&aid=" + aid;

			sb.append(mid).append(flag).append(aid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Targets a separate path with no apicode query key, although the head still gets an api code.
	 * mailTo and userid are encoded in the URL and signed raw, mailTo first.
	 */
	public static dJsonEntity GetEmail(String mailTo, String userid) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00013");

			String url = "http://api.shortlit.example/index.php/home/Tx?mailTo="
					+ URLEncoder.encode(mailTo, "utf-8") + "&userid="
					+ URLEncoder.encode(userid, "utf-8");

			sb.append(mailTo).append(userid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * All five fields are always sent, with body and title URL-encoded. The signed text is mid,
	 * msource, body, title, typeid, in URL order. A null body or title makes URLEncoder.encode
	 * throw, which yields null.
	 */
	public static dJsonEntity SaveEssaytoDraft(String mid, String msource,
			String body, String title, String typeid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00027");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00027&mid="
					+ mid
					+ "&msource="
					+ msource
					+ "&body="
					+ URLEncoder.encode(body, "utf-8")
					+ "&title="
					+ URLEncoder.encode(title, "utf-8")
					+ "&typeid=" + typeid;

			sb.append(mid).append(msource).append(body).append(title)
					.append(typeid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;

	}

	/**
	 * Same field set and signing order as the method above, under a different api code.
	 */
	public static dJsonEntity SavetoDraft(String mid, String msource,
			String body, String title, String typeid) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00049");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00049&mid="
					+ mid
					+ "&msource="
					+ msource
					+ "&body="
					+ URLEncoder.encode(body, "utf-8")
					+ "&title="
					+ URLEncoder.encode(title, "utf-8")
					+ "&typeid=" + typeid;

			sb.append(mid).append(msource).append(body).append(title)
					.append(typeid);

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;

	}

	/**
	 * Parameterless request; yz is the digest of the prefix alone.
	 */
	public static dJsonEntity GetChoose()// 获取所有上传类别接口
	{

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00043");

			String url = "";

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00043&yz="
						+ md5;
			} else {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00043";
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Sends and signs mid alone.
	 */
	public static dJsonEntity GetDrafNum(String mid)// 获取草稿数量接口
	{

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00044");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00044&mid="
					+ mid;

			sb.append(mid);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Same five-field request and signing order as the draft saves, under its own api code.
	 */
	public static dJsonEntity Contribute(String mid, String msource,
			String body, String title, String typeid)// 投稿：以草稿形式储存
	{

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00045");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00045&mid="
					+ mid
					+ "&msource="
					+ msource
					+ "&body="
					+ URLEncoder.encode(body, "utf-8")
					+ "&title="
					+ URLEncoder.encode(title, "utf-8")
					+ "&typeid=" + typeid;

			sb.append(mid).append(msource).append(body).append(title)
					.append(typeid);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Identical in shape to Contribute, differing only in api code.
	 */
	public static dJsonEntity ContributeDiary(String mid, String msource,
			String body, String title, String typeid)// 投稿：以草稿形式储存
	{

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00046");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00046&mid="
					+ mid
					+ "&msource="
					+ msource
					+ "&body="
					+ URLEncoder.encode(body, "utf-8")
					+ "&title="
					+ URLEncoder.encode(title, "utf-8")
					+ "&typeid=" + typeid;

			sb.append(mid).append(msource).append(body).append(title)
					.append(typeid);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Signs mid then aid, both always present.
	 */
	public static dJsonEntity EditDraft(String mid, String aid)
	{

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00047");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00047&mid="
					+ mid + "&aid=" + aid;

			sb.append(mid).append(aid);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * The URL order is mid, aid, msource, body, title, typeid, channel, but the signed order is
	 * mid, aid, title, typeid, body, msource, channel. Reordering either list alone changes the
	 * digest for the same values.
	 */
	public static dJsonEntity SavetoDraftFromDraft(String mid, String aid,
			String msource, String body, String title, String typeid,
			String channel) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00038");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00038&mid="
					+ mid
					+ "&aid="
					+ aid
					+ "&msource="
					+ msource
					+ "&body="
					+ URLEncoder.encode(body, "utf-8")
					+ "&title="
					+ URLEncoder.encode(title, "utf-8")
					+ "&typeid="
					+ typeid
					+ "&channel=" + channel;

			sb.append(mid).append(aid).append(title).append(typeid).append(body)
					.append(msource).append(channel);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Same field set and the same differing signed order as the draft-to-draft save, under another
	 * api code.
	 */
	public static dJsonEntity SavetoEssayFromEssay(String mid, String aid,
			String msource, String body, String title, String typeid,
			String channel) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00061");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00061&mid="
					+ mid
					+ "&aid="
					+ aid
					+ "&msource="
					+ msource
					+ "&body="
					+ URLEncoder.encode(body, "utf-8")
					+ "&title="
					+ URLEncoder.encode(title, "utf-8")
					+ "&typeid="
					+ typeid
					+ "&channel=" + channel;

			sb.append(mid).append(aid).append(title).append(typeid).append(body)
					.append(msource).append(channel);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * Parameterless request; yz is the digest of the prefix alone.
	 */
	public static dJsonEntity GetDiaryChoose()// 获取所有上传类别接口
	{

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00048");

			String url = "";

			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00048&yz="
						+ md5;
			} else {
				url = "http://api.shortlit.example/api.php?apicode=dwxapi_00048";
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	/**
	 * aid is always sent and signed.
	 */
	public static dJsonEntity DelDetailList(String aid) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);

			oJson.getHead().setApiCode("dwxapi_00055");

			String url = "http://api.shortlit.example/api.php?apicode=dwxapi_00055&aid="
					+ aid;

			sb.append(aid);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}
			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);

		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_GetEssayList() " + ex);
		}

		return null;
	}

	// 取消投诉
	public static dJsonEntity cancel(String mid, String reportInfo) {

		dJsonEntity oJson = new dJsonEntity();

		try {
			// mid and reportInfo are both signed raw. reportInfo is URL-encoded in the query under
			// report_info.
			StringBuffer sb = new StringBuffer();

			sb.append(prefix);

			String url = "";

			oJson.getHead().setApiCode("dwxapi_00102");

			url = "http://api.shortlit.example/api.php?apicode=dwxapi_00102&mid="
					+ mid + "&report_info=" + URLEncoder.encode(reportInfo, "utf-8");

			sb.append(mid);
			sb.append(reportInfo);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_sendcode() " + ex);
		}

		return null;
	}

	public static dJsonEntity complain(String mid, String reportType,
			String reportInfo) {
		dJsonEntity oJson = new dJsonEntity();

		try {
			StringBuffer sb = new StringBuffer();

			sb.append(prefix);

			String url = "";

			oJson.getHead().setApiCode("dwxapi_00101");

			url = "http://api.shortlit.example/api.php?apicode=dwxapi_00101&mid="
					+ mid + "&report_type=" + reportType + "&report_info="
					+ URLEncoder.encode(reportInfo, "utf-8");

			// Here the signed text receives the literal &mid= before the id, followed by
			// reportType and reportInfo raw. Example: mid 5, type t and info x sign the prefix
			// followed by &mid=5tx.
			sb.append("&mid=" + mid);

			sb.append(reportType);

			sb.append(reportInfo);
			if (isYZ) {
				byte buf[] = sb.toString().getBytes();
				String md5 = MD5password(buf);
				url += "&yz=" + md5;
			}

			oJson.getBody().put("strurl", url);

			return sendMessageGET(oJson);
		} catch (Exception ex) {
			Log.d("ERROR", "NetClientJ_sendcode() " + ex);
		}

		return null;
	}

	// 在线时请求并缓存结果，离线时读取缓存
	private static dJsonEntity sendMessageGET(dJsonEntity oJson) {

		try {
			// When online, the strurl body value is the request target and the entity bytes are
			// passed along with it. A null or empty reply returns null without touching the cache.
			if (netCheck.isConnectingToInternet()) {
				String json = netHttpAccessor.sendMessage(
						oJson.getBody().getString("strurl"), oJson.toBytes());

				if (json == null || json.equals("")) {
					return null;
				}

				// The reply is stored before it is parsed, under oJson.toJson(). The offline
				// branch looks up that same string, so a cached reply is found only for a request
				// entity built the same way.
				netOfflineManager.getInstance().saveOffLineData(oJson.toJson(),
						json);

				return dJsonEntity.createReceiveDJson(json);
			} else {
				// When offline with no cached reply, or an empty one, execution falls through to
				// the final null.
				String json = netOfflineManager.getInstance().getOffLineData(
						oJson.toJson());
				if ((json != null) && (!json.equals("")))
					return dJsonEntity.createReceiveDJson(json);
			}
		} catch (Exception e) {
			// Any exception from the connectivity check, the transport, the cache or parsing is
			// printed and ends as null. Callers therefore cannot tell a failed fetch from an empty
			// cache.
			e.printStackTrace();
		}

		return null;
	}
}
