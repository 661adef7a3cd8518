// Stand-in for the vehicle-monitoring system's API, which is not served: the fields that GPSInfo,
// AlarmInfo and WarningInfo share, with only the members that tiisp-common calls.
package cn.com.cnpc.vms.api.distributeddata;

import java.util.Date;

/**
 * Only vehicleID, elon and elat can be read back in this stub; every other field has a setter and
 * no getter.
 */
public abstract class LocationInfo {
	private String vehicleID;
	private Date gTime;
	private double elon;
	private double elat;
	private double alt;
	private float speed;
	private double mileage;
	private int elevation;
	private int direction;
	private int uploadType;
	private String velstaType;
	private double lon;
	private double lat;
	private String localInfo;
	private int distance;
	private double fuel;
	private float driveSpeed;
	private int overspeedValue;
	private int areawarnValue;
	private int drivetimewarnValue;
	private String gCode;
	private String terminalType;

	public String getVehicleID() { return vehicleID; }
	public void setVehicleID(String vehicleID) { this.vehicleID = vehicleID; }
	public void setgTime(Date gTime) { this.gTime = gTime; }
	public double getElon() { return elon; }
	public void setElon(double elon) { this.elon = elon; }
	public double getElat() { return elat; }
	public void setElat(double elat) { this.elat = elat; }
	public void setAlt(double alt) { this.alt = alt; }
	public void setSpeed(float speed) { this.speed = speed; }
	public void setMileage(double mileage) { this.mileage = mileage; }
	public void setElevation(int elevation) { this.elevation = elevation; }
	public void setDirection(int direction) { this.direction = direction; }
	public void setUploadType(int uploadType) { this.uploadType = uploadType; }
	public void setVelstaType(String velstaType) { this.velstaType = velstaType; }
	public void setLon(double lon) { this.lon = lon; }
	public void setLat(double lat) { this.lat = lat; }
	public void setLocalInfo(String localInfo) { this.localInfo = localInfo; }
	public void setDistance(int distance) { this.distance = distance; }
	public void setFuel(double fuel) { this.fuel = fuel; }
	public void setDriveSpeed(float driveSpeed) { this.driveSpeed = driveSpeed; }
	public void setOverspeedValue(int overspeedValue) { this.overspeedValue = overspeedValue; }
	public void setAreawarnValue(int areawarnValue) { this.areawarnValue = areawarnValue; }
	public void setDrivetimewarnValue(int drivetimewarnValue) { this.drivetimewarnValue = drivetimewarnValue; }
	public void setgCode(String gCode) { this.gCode = gCode; }
	public void setTerminalType(String terminalType) { this.terminalType = terminalType; }
}
