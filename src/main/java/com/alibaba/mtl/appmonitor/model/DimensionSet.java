/*
 * An ordered list of the dimension names a monitor point declares, built up by addDimension.
 * setConstantValue fills in any gaps in a value set.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The dimensions a monitor point declares, in their order.
 */
public class DimensionSet {
    private List<Dimension> dimensions = new ArrayList<Dimension>();

    public static DimensionSet create(){
        return new DimensionSet();
    }

    public void addDimension(String name){
        dimensions.add(new Dimension(name));
    }

    public List<Dimension> getDimensions(){
        return dimensions;
    }

    /**
     * A declared dimension the values lack, or hold as null, gets the value "null", so every stat
     * of the point carries each declared dimension.
     */
    public void setConstantValue(DimensionValueSet values){
        for(Dimension dimension : dimensions){
            // For example, with host and port declared and only host set, this adds port="null".
            if(values.getMap().get(dimension.getName()) == null){
                values.setValue(dimension.getName(), "null");
            }
        }
    }
}
