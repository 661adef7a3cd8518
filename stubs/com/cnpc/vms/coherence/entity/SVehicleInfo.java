// Stand-in for the vehicle-monitoring system's API class, which is not served: only the members
// that tiisp-common and its tests call.
package com.cnpc.vms.coherence.entity;

import java.io.Serializable;

public class SVehicleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int vehicleId;
	private String simNum;
	private String idNumber;
	private double terAlarmSpeed;

	public int getVehicleId() { return vehicleId; }
	public void setVehicleId(int vehicleId) { this.vehicleId = vehicleId; }
	public String getSimNum() { return simNum; }
	public void setSimNum(String simNum) { this.simNum = simNum; }
	public String getIdNumber() { return idNumber; }
	public void setIdNumber(String idNumber) { this.idNumber = idNumber; }
	public double getTerAlarmSpeed() { return terAlarmSpeed; }
	public void setTerAlarmSpeed(double terAlarmSpeed) { this.terAlarmSpeed = terAlarmSpeed; }
}
