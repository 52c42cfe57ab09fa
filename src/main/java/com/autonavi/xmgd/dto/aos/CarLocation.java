/*
 * Plain holder for the car's last reported position and the diu of the reporting unit, with all
 * fields public.
 */
package com.autonavi.xmgd.dto.aos;

/**
 * 车辆最后位置（应答的 data 对象）: 纬度、经度（度）、海拔、方向、速度和车机的 diu。
 */
public class CarLocation {
	public double latitude;
	public double longitude;
	public double altitude;
	public double bearing;
	public double speed;
	public String diu;
}
