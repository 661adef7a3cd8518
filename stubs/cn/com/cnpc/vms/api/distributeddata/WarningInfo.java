// Stand-in for the vehicle-monitoring system's API class, which is not served: only the members
// that tiisp-common calls.
package cn.com.cnpc.vms.api.distributeddata;

public class WarningInfo extends LocationInfo {
	private String warnType;

	public void setWarnType(String warnType) { this.warnType = warnType; }
}
