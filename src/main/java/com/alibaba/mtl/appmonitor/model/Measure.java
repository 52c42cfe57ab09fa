/*
 * An immutable description of one measure. The shorter constructors chain to the full one, passing
 * null for the constant, min and max.
 */
package com.alibaba.mtl.appmonitor.model;

/**
 * A declared measure: its name, the constant value a stat that lacks it is given, and the range
 * its values are meant to fall in.
 */
public class Measure {
    private String name;
    /**
     * Boxed so that null can mean no constant value, which MeasureSet.setConstantValue skips.
     */
    private Double constantValue;
    /**
     * min and max have no getters here and are only stored.
     */
    private Double min;
    private Double max;

    public Measure(String name){
        this(name, null);
    }

    public Measure(String name,Double constantValue){
        this(name, constantValue, null, null);
    }

    public Measure(String name,Double constantValue,Double min,Double max){
        this.name = name;
        this.constantValue = constantValue;
        this.min = min;
        this.max = max;
    }

    public String getName(){
        return name;
    }

    public Double getConstantValue(){
        return constantValue;
    }
}
