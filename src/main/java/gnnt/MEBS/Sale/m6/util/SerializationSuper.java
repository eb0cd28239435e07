/*
 * Saves a list of records to a per-market buffer file on external storage and rebuilds the list
 * later, storing only String fields. Writing emits every String field in declared order with
 * writeUTF, then an end marker. Reading asks the subclass's getObject for a blank record and fills
 * its String fields from consecutive strings until it meets the marker. The file holds no field
 * names, so a record type's String fields must keep the same count and order between a write and a
 * read.
 */
package gnnt.MEBS.Sale.m6.util;

import android.util.Log;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class SerializationSuper<T> {
	
	private String mTag = this.getClass().getName();
	
	private final static String mEndTag = "@#$gnnt$#@";
	
	protected abstract T getObject();
	
	/**
	 * 获取某个类的泛型的数据类型
	 * @param clazz
	 * @param index  第几个泛型类型
	 * @return
	 */
	public static Class<?> getSuperClassGenricType(final Class<?> clazz,
			final int index) {
		// For OrderSerialization.class and index 0 this returns the M_OrderInfo class; a
		// superclass without type arguments, or an argument that is not a plain class, gives
		// Object.class.
		Type genType = clazz.getGenericSuperclass();
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}
		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
		if (index >= params.length || index < 0) {
			throw new RuntimeException("你输入的索引"
					+ (index < 0 ? "不能小于0" : "超出了参数的总数"));
		}
		if (!(params[index] instanceof Class)) {
			return Object.class;
		}
		return (Class<?>) params[index];
	}
	 
	/**
	 * 将list集合序列化，保存到文件。
	 * @param list   集合
	 * @param fileName 文件名
	 */
	public void writeTradeBuffer(final List<T> list,
			                     final String fileName) 
	{
		//本地存储文件名称
		File bufFile = new File(Path.getExternalStorageDirectory()+"saleM6Buffer/"+MemoryData.getInstance().getMarketID()+"/",fileName);
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		DataOutputStream bufferout = null;
		try {
			if(!bufFile.getParentFile().exists()){
				bufFile.getParentFile().mkdirs();
			}else{
				bufFile.delete();
			}
			fos = new FileOutputStream(bufFile,false);
			dos = new DataOutputStream(fos);
			// Records are assembled in memory and written in one call, but the file is already
			// opened and emptied, so a failure while reading fields leaves an empty file.
			ByteArrayOutputStream bytearrayout = new ByteArrayOutputStream();
			bufferout = new DataOutputStream(bytearrayout);
			for (T vo : list) {
                for (Field field : vo.getClass().getDeclaredFields()) {
					if(!field.isAccessible()){
						field.setAccessible(true);
						// Only String fields are stored; other fields, including an inner class's
						// reference to its outer instance, are skipped, and a null String is
						// stored as an empty one.
						if (field.getType().getName().equals("java.lang.String")) {
							String value = (String)field.get(vo);
							if (value != null) {
								bufferout.writeUTF(value);
							} else {
								bufferout.writeUTF("");
							}
						}
					}

				}
			}
			// With two records of three String fields each, six strings precede this marker; an
			// empty list writes the marker alone.
			bufferout.writeUTF(mEndTag);
			bufferout.flush();
			dos.write(bytearrayout.toByteArray());
			dos.flush();
		}catch(Exception e){
			Log.e(mTag, "写缓存文件出现问题！原因："+e.getMessage());
		}finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if(dos != null){
				try {
					bufferout.close();
				} catch (IOException e) {
				}
			}
		}
	}
	/**
	 *  将文件反序列化称List集合
	 * @return List集合
	 */
	public List<T> readTradeBuffer(final String fileName) 
	{
		//本地存储文件名称
		File bufFile = new File(Path.getExternalStorageDirectory()+"saleM6Buffer/"+MemoryData.getInstance().getMarketID()+"/",fileName);
		List<T> list = new ArrayList<T>();
		FileInputStream fis = null;
		DataInputStream dis = null;
	     //本地有存储 true--读取文件，false--返回null
		try{
			// A missing file gives null, while a file holding only the marker gives an empty list.
			if(!bufFile.exists()){
				 return null;
		    }else{
		    	fis = new FileInputStream(bufFile);
				dis = new DataInputStream(new BufferedInputStream(fis));
				String value = null;
				value = dis.readUTF();
				// value always holds the next unread string: each String field takes it and reads
				// one ahead, so after a record's last field it is the next record's first field or
				// the marker.
				while (!mEndTag.equals(value)) {
					T vo = getObject();
					for (Field field : vo.getClass().getDeclaredFields()) {
						if(!field.isAccessible()){
							field.setAccessible(true);
							if (field.getType().getName().equals("java.lang.String")) {
								field.set(vo, value);
								value = dis.readUTF();
							}
						}
					}
					list.add(vo);
				}
		    }
		   
		}catch(Exception e){
			Log.e(mTag, "读缓存文件出现问题！原因："+e.toString());
			// Any failure, such as the file ending before the marker, discards the partial list
			// and gives null.
			return null;
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if(dis != null){
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
		return list;
	}
	
}
