package cn.com.ralrotix.tiisp.common.coh;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Since;

import java.io.Serializable;

public class CommandAchv implements Serializable {

	/**
	 * Fixed so that Java-serialized instances stay readable after field changes; changing it makes
	 * previously stored or sent objects fail to deserialize.
	 */
	private static final long serialVersionUID = 8135352057880954101L;

	@Since(1.0)
	@Expose
	@SerializedName("vehicleId")
	private String vehicleId; // 车辆ID

	@Since(1.0)
	@Expose
	@SerializedName("idNumber")
	private String idNumber; // ID号

	@Since(1.0)
	@Expose
	@SerializedName("color")
	private String color; // 车牌颜色

	@Since(1.0)
	@Expose
	@SerializedName("dbSeq")
	private String dbSeq; // 原系统流水号

	@Since(1.0)
	@Expose
	@SerializedName("devSeq")
	private String devSeq; // 设备返回的流水号

	@Since(1.0)
	@Expose
	@SerializedName("sim")
	private String sim; // SIM卡号

	@Since(1.0)
	@Expose
	@SerializedName("cmdId")
	private String cmdId; // 指令ID号

	@Since(1.0)
	@Expose
	@SerializedName("context")
	private String context; // 上下文

	/**
	 * Holds T808 or T809 as defined below; a freshly created instance holds 0, which matches
	 * neither.
	 */
	@Since(1.0)
	@Expose
	@SerializedName("source")
	private int source; // 指令来源，取值 T808 / T809

	@Since(1.0)
	@Expose
	@SerializedName("topic")
	private String topic; // 消息主题ID

	@Since(1.0)
	@Expose
	@SerializedName("extension")
	private String extension; // 车信息拓展

	@Since(1.0)
	@Expose
	@SerializedName("upperCode")
	private String upperCode; // 上级平台代码

	private boolean timeout;

	/**
	 * @return the vehicleId
	 */
	public String getVehicleId() {
		return vehicleId;
	}

	/**
	 * @param vehicleId
	 *            the vehicleId to set
	 */
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	/**
	 * @return the idNumber
	 */
	public String getIdNumber() {
		return idNumber;
	}

	/**
	 * @param idNumber
	 *            the idNumber to set
	 */
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * @return the dbSeq
	 */
	public String getDbSeq() {
		return dbSeq;
	}

	/**
	 * @param dbSeq
	 *            the dbSeq to set
	 */
	public void setDbSeq(String dbSeq) {
		this.dbSeq = dbSeq;
	}

	/**
	 * @return the devSeq
	 */
	public String getDevSeq() {
		return devSeq;
	}

	/**
	 * @param devSeq
	 *            the devSeq to set
	 */
	public void setDevSeq(String devSeq) {
		this.devSeq = devSeq;
	}

	/**
	 * @return the sim
	 */
	public String getSim() {
		return sim;
	}

	/**
	 * @param sim
	 *            the sim to set
	 */
	public void setSim(String sim) {
		this.sim = sim;
	}

	/**
	 * @return the cmdId
	 */
	public String getCmdId() {
		return cmdId;
	}

	/**
	 * @param cmdId
	 *            the cmdId to set
	 */
	public void setCmdId(String cmdId) {
		this.cmdId = cmdId;
	}

	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(String context) {
		this.context = context;
	}

	/**
	 * Leaves out upperCode, so log lines built from this string never show it.
	 */
	@Override
	public String toString() {
		return "CommandAchv [vehicleId=" + vehicleId + ", idNumber=" + idNumber + ", color=" + color + ", dbSeq="
				+ dbSeq + ", devSeq=" + devSeq + ", sim=" + sim + ", cmdId=" + cmdId + ", context=" + context
				+ ", source=" + source + ", topic=" + topic + ", extension=" + extension + ", timeout=" + timeout
				+ "]";
	}

	/**
	 * @return the source
	 */
	public int getSource() {
		return source;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * Not final, so any code can reassign these values and change how stored source codes are
	 * read.
	 */
	public static int T808 = 1;

	public static int T809 = 2;

	/**
	 * @return the topic
	 */
	public String getTopic() {
		return topic;
	}

	/**
	 * @param topic
	 *            the topic to set
	 */
	public void setTopic(String topic) {
		this.topic = topic;
	}

	/**
	 * @return the timeout
	 */
	public boolean isTimeout() {
		return timeout;
	}

	/**
	 * @param timeout
	 *            the timeout to set
	 */
	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * @param extension
	 *            the extension to set
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * @return the upperCode
	 */
	public String getUpperCode() {
		return upperCode;
	}

	/**
	 * @param upperCode
	 *            the upperCode to set
	 */
	public void setUpperCode(String upperCode) {
		this.upperCode = upperCode;
	}
}
