/*
 * An ordered list of the measures a monitor point declares. getMeasure finds one by name, and
 * setConstantValue adds declared constants to a value set. The order matters because AppMonitor's
 * single-value commit uses the first measure.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The measures a monitor point declares, in their order.
 */
public class MeasureSet {
    private List<Measure> measures = new ArrayList<Measure>();

    public static MeasureSet create(){
        return new MeasureSet();
    }

    public void addMeasure(String name){
        measures.add(new Measure(name));
    }

    public void addMeasure(Measure measure){
        measures.add(measure);
    }

    public List<Measure> getMeasures(){
        return measures;
    }

    /**
     * The declared measure with this name, or null.
     */
    public Measure getMeasure(String name){
        for(Measure measure : measures){
            // The scan returns the first match, so a later measure with a duplicate name is never
            // returned.
            if(measure.getName().equals(name)){
                return measure;
            }
        }
        return null;
    }

    /**
     * A declared measure with a constant value that the values lack gets that value.
     */
    public void setConstantValue(MeasureValueSet values){
        for(Measure measure : measures){
            // Only missing keys are filled in; a value the caller set, even 0, is kept.
            if(measure.getConstantValue() != null && !values.getMap().containsKey(measure.getName())){
                values.setValue(measure.getName(), measure.getConstantValue());
            }
        }
    }
}
