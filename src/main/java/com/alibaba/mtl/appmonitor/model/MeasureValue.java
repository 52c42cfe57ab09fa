/*
 * An immutable wrapper around one double measure value.
 */
package com.alibaba.mtl.appmonitor.model;

public class MeasureValue {
    private double value;

    public MeasureValue(double value){
        this.value = value;
    }

    public double getValue(){
        return value;
    }
}
