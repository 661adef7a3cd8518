// Stand-in for the vehicle-monitoring system's API class, which is not served: only the members
// that tiisp-common calls.
package cn.com.cnpc.vms.api.distributeddata;

public class GPSInfo extends LocationInfo {
	private long alarmTag;

	public void setAlarmTag(long alarmTag) { this.alarmTag = alarmTag; }
}
