/*
 * Public string fields describing an available app update, each starting as an empty string rather
 * than null.
 */
package com.autonavi.xmgd.dto;

public class AppUpdateDto {
    public String SUCCESS = "";
    public String remindNum = "";
    public String hasAvailableUpdate = "";
    public String name = "";
    public String size = "";
    public String version = "";
    public String info = "";
    public String url = "";
}
