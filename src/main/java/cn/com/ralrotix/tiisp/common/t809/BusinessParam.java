/*
 * A serializable request payload carrying a command ID, a sequence number, string parameters, a
 * list of plate codes and one string and one integer extension field.
 */
package cn.com.ralrotix.tiisp.common.t809;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BusinessParam  implements Serializable{

	/**
	 * A fixed serialVersionUID keeps stored or sent instances readable after a rebuild, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 3535103473720706381L;
	
	
	private int commandID;// 命令ID
	/**
	 * Both collections are typed as HashMap and ArrayList, which are serializable, so the whole
	 * object can be written.
	 */
	private HashMap<String, String> param;// 参数
	private int seq;// 流水号
	private ArrayList<String> plateCodes;

	private String sExtension; // String类型的扩展
	private int iExtension; // 整型类型的扩展
	

	public ArrayList<String> getPlateCodes() {
		// Returns the stored list itself, so a caller's changes show up in this object; getParam
		// does the same with the map.
		return plateCodes;
	}

	public void setPlateCodes(ArrayList<String> plateCodes) {
		this.plateCodes = plateCodes;
	}

	public int getCommandID() {
		return commandID;
	}

	public void setCommandID(int commandID) {
		this.commandID = commandID;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public HashMap<String, String> getParam() {
		return param;
	}

	public void setParam(HashMap<String, String> param) {
		this.param = param;
	}

	/**
	 * Each of these holds its own name as its value. As static fields they are not part of a
	 * serialized instance.
	 */
	public static String vid = "vid";
	public static String sim = "sim";
	public static String idn = "idn";
	public static String idc = "idc";

	public String getsExtension() {
		return sExtension;
	}

	public void setsExtension(String sExtension) {
		this.sExtension = sExtension;
	}

	public int getiExtension() {
		return iExtension;
	}

	public void setiExtension(int iExtension) {
		this.iExtension = iExtension;
	}

}
