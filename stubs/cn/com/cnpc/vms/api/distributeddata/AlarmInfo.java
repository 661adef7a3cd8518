// Stand-in for the vehicle-monitoring system's API class, which is not served: only the members
// that tiisp-common calls.
package cn.com.cnpc.vms.api.distributeddata;

public class AlarmInfo extends LocationInfo {
	private String alarmType;

	public void setAlarmType(String alarmType) { this.alarmType = alarmType; }
}
