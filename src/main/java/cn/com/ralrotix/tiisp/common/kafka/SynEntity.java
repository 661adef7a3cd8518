/*
 * A serializable change record holding an operation type code, a key, and the value before and
 * after the change.
 */
package cn.com.ralrotix.tiisp.common.kafka;

import java.io.Serializable;

public class SynEntity implements Serializable{

	private static final long serialVersionUID = 8464167696470220186L;
	
	private int type;
	private String key;
	private Object oldValue;
	private Object newValue;
	
	/**
	 * The codes are separate bits: DELETE is 1, UPDATE 2 and INSERT 4.
	 */
	public static int DELETE = 0x01;
	public static int UPDATE = 0x01<<1;
	public static int INSERT = 0x01<<2;
	
	
	/**
	 * Matches type by exact equality, so 0 or a combined value such as 3 gives "".
	 */
	public String getDesc(){
		if(type==DELETE){
			return "DELETE";
		}
		if(type==UPDATE){
			return "UPDATE";
		}
		if(type==INSERT){
			return "INSERT";
		}
		return "";
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public void setOldValue(Object oldValue) {
		this.oldValue = oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	public void setNewValue(Object newValue) {
		this.newValue = newValue;
	}

	@Override
	public String toString() {
		// Null fields are left out; type 4 with key "k" and only newValue "v" prints "SynEntity
		// [type=4, key=k, newValue=v]".
		return "SynEntity [type=" + type + ", "
				+ (key != null ? "key=" + key + ", " : "")
				+ (oldValue != null ? "oldValue=" + oldValue + ", " : "")
				+ (newValue != null ? "newValue=" + newValue : "") + "]";
	}

	
	
}
