/*
 * Parses an XML reply into a subclass's fields by reflection, and can set a return code on it when
 * communication fails. setValueFromXmlStr hands each REP node under MEBS_MOBILE to fill. fill
 * looks up each child name with findField and then stores the text, appends to a list or builds a
 * nested object through newFilled and newInstance. The outers list is a stack of the objects being
 * filled, so an inner class gets its nearest enclosing instance, and skip discards nodes with no
 * matching field.
 */
package gnnt.MEBS.HttpTrade.VO;

import android.util.Xml;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 返回包基类。
 * <p>
 * 返回报文 &lt;MEBS_MOBILE&gt;&lt;REP&gt;...&lt;/REP&gt;&lt;/MEBS_MOBILE&gt; 中 REP 的每个子节点，
 * 按名称（区分大小写）赋给子类中同名的字段：String 字段取节点文本；ArrayList 字段收集所有同名的重复节点；
 * 其它类型的字段新建对象后按其子节点递归赋值。未知节点跳过，缺少的节点保持 null（或字段初始值）。
 * 内部类以外层对象（通常是 RepVO 本身）为外部实例、经构造方法创建，所以字段初始值会生效。
 */
public abstract class RepVO {
	private static final String TAG = RepVO.class.getName();

	public RepVO() {
	}

	/**
	 * 根据返回的xml字符串给各字段赋值
	 * 
	 * @param reqVO
	 *            对应的请求包
	 * @param xmlStr
	 *            返回的xml字符串
	 * @throws IllegalArgumentException
	 *             xml格式错误或没有REP节点时抛出（HTTPCommunicate据此返回-12345678）
	 */
	public void setValueFromXmlStr(ReqVO reqVO, String xmlStr) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xmlStr));
			// nextTag moves past leading whitespace to the first element; require then throws
			// unless that element is MEBS_MOBILE.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "MEBS_MOBILE");
			boolean hasRep = false;
			// Every REP node fills this same object, so with two REP nodes a later String value
			// overwrites the earlier one while list fields keep growing.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				if ("REP".equals(parser.getName())) {
					ArrayList<Object> outers = new ArrayList<Object>();
					fill(this, parser, outers);
					hasRep = true;
				} else {
					skip(parser);
				}
			}
			if (!hasRep) {
				throw new IllegalArgumentException("返回包中没有REP节点");
			}
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("解析返回包出错：" + e.getMessage(), e);
		}
	}

	/**
	 * 通讯出错时设置返回码和返回信息：RESULT为空时先创建，再设置RETCODE和MESSAGE（没有MESSAGE时设置ARGS）
	 */
	public void setValueByReflect(String retCode, String message) {
		try {
			Field resultField = findField(getClass(), "RESULT");
			if (resultField == null) {
				GnntLog.e(TAG, getClass().getName() + "没有RESULT字段，无法设置返回码" + retCode);
				return;
			}
			// Example: a failed request leaves RESULT null, so a new Result is built with this
			// reply as its enclosing instance, stored, and then given the code and message.
			Object result = resultField.get(this);
			if (result == null) {
				ArrayList<Object> outers = new ArrayList<Object>();
				outers.add(this);
				result = newInstance(resultField.getType(), outers);
				resultField.set(this, result);
			}
			setString(result, "RETCODE", retCode);
			// When the Result has no String MESSAGE field, the message goes into ARGS if that
			// exists; otherwise it is dropped.
			if (!setString(result, "MESSAGE", message)) {
				setString(result, "ARGS", message);
			}
		} catch (Exception e) {
			GnntLog.e(TAG, "设置返回码出错：" + e.toString());
		}
	}

	/**
	 * 解析器停在target对应节点的开始标签上，读完它的子节点后停在结束标签上
	 */
	private static void fill(Object target, XmlPullParser parser, ArrayList<Object> outers) throws Exception {
		// Pushed before the children are read and popped after, so during newInstance the stack
		// holds exactly the chain of objects above the current node.
		outers.add(target);
		// Returns END_TAG at this node's close, which ends the loop; non-whitespace text between
		// child elements makes nextTag throw, and that surfaces as IllegalArgumentException.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			Field field = findField(target.getClass(), parser.getName());
			if (field == null) {
				skip(parser);
				continue;
			}
			Class<?> type = field.getType();
			if (type == String.class) {
				// nextText reads the node's text and leaves the parser on its end tag; a node with
				// child elements here makes it throw.
				field.set(target, parser.nextText());
			} else if (List.class.isAssignableFrom(type)) {
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>) field.get(target);
				if (list == null) {
					list = new ArrayList<Object>();
					field.set(target, list);
				}
				Class<?> itemType = itemClass(field);
				if (itemType == String.class) {
					list.add(parser.nextText());
				} else {
					list.add(newFilled(itemType, parser, outers));
				}
			} else {
				field.set(target, newFilled(type, parser, outers));
			}
		}
		outers.remove(outers.size() - 1);
	}

	private static Object newFilled(Class<?> type, XmlPullParser parser, ArrayList<Object> outers) throws Exception {
		Object value = newInstance(type, outers);
		fill(value, parser, outers);
		return value;
	}

	/**
	 * 非静态内部类以最近的外部类对象为外部实例创建，其它类用无参构造方法创建
	 */
	private static Object newInstance(Class<?> type, ArrayList<Object> outers) throws Exception {
		// Example: WillPurchaseInfo is declared in WillPurchaseResponseVO. With outers holding the
		// reply and then the result list, the scan from the top skips the list and picks the
		// reply.
		if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
			Class<?> outerClass = type.getDeclaringClass();
			Object outer = null;
			for (int i = outers.size() - 1; i >= 0; i--) {
				if (outerClass.isInstance(outers.get(i))) {
					outer = outers.get(i);
					break;
				}
			}
			// Takes the constructor whose only parameter is the enclosing instance, so an inner
			// class needs one with no further arguments.
			Constructor<?> constructor = type.getDeclaredConstructor(outerClass);
			constructor.setAccessible(true);
			return constructor.newInstance(outer);
		}
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	private static Class<?> itemClass(Field field) {
		Type genericType = field.getGenericType();
		if (genericType instanceof ParameterizedType) {
			// ArrayList<Commodity> gives Commodity, and an item type such as X<Y> gives raw X; raw
			// lists and wildcards fall back to String.
			Type item = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			if (item instanceof Class) {
				return (Class<?>) item;
			}
			if (item instanceof ParameterizedType) {
				return (Class<?>) ((ParameterizedType) item).getRawType();
			}
		}
		return String.class;
	}

	/**
	 * 按名称查找字段（含父类），跳过静态字段和编译器生成的字段（如this$0）
	 */
	private static Field findField(Class<?> clazz, String name) {
		// The first class that declares the name wins, so a subclass field hides a superclass
		// field with the same name; that is why RegisterSecurityRepVO's own RESULT is the one
		// filled.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				// A static or synthetic match ends the search with null instead of looking further
				// up.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					return null;
				}
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 继续查找父类
			}
		}
		return null;
	}

	private static boolean setString(Object target, String name, String value) throws IllegalAccessException {
		Field field = findField(target.getClass(), name);
		if (field == null || field.getType() != String.class) {
			return false;
		}
		field.set(target, value);
		return true;
	}

	private static void skip(XmlPullParser parser) throws Exception {
		// Starts at 1 because the parser is on the node's start tag. Example: for <A><B/></A> the
		// depth goes 1, 2, 1, 0, and it stops on A's end tag.
		int depth = 1;
		while (depth != 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new IllegalArgumentException("xml不完整");
			}
		}
	}
}
