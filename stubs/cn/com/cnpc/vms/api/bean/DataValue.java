// Stand-in for the vehicle-monitoring system's API class, which is not served: only the members
// that tiisp-common calls.
package cn.com.cnpc.vms.api.bean;

/**
 * One HBase cell: row key, column family, qualifier, value and timestamp.
 */
public class DataValue {
	private String rowKey;
	private String familyKey;
	private String qualifierKey;
	private String dataValue;
	private long timestaValue;

	public String getRowKey() { return rowKey; }
	public void setRowKey(String rowKey) { this.rowKey = rowKey; }
	public String getFamilyKey() { return familyKey; }
	public void setFamilyKey(String familyKey) { this.familyKey = familyKey; }
	public String getQualifierKey() { return qualifierKey; }
	public void setQualifierKey(String qualifierKey) { this.qualifierKey = qualifierKey; }
	public String getDataValue() { return dataValue; }
	public void setDataValue(String dataValue) { this.dataValue = dataValue; }
	public long getTimestaValue() { return timestaValue; }
	public void setTimestaValue(long timestaValue) { this.timestaValue = timestaValue; }
}
