/*
 * Holds one stat sample as a dimension value set and a measure value set. createFromMap parses
 * JSON objects from ARG2 and ARG3, keeping only names declared by the registered Metric, and
 * toEventLog writes them back as JSON. The event owns both sets: clean returns them to the pool.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.MetricRepo;
import com.alibaba.mtl.appmonitor.pool.ReusePool;
import com.alibaba.mtl.appmonitor.util.NumberUtils;
import com.alibaba.mtl.appmonitor.util.StringUtils;
import com.ut.mini.base.UTLogFieldsScheme;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatEvent extends BaseEvent implements Loggable{
	
	/**
	 * Offered back to the pool by clean, so nothing else should keep using these sets after the
	 * event is recycled.
	 */
	private MeasureValueSet measureValues;
	private DimensionValueSet dimensionValues;

    public static StatEvent createFromMap(Map<String,String> map){
        Integer eventId = NumberUtils.parseInteger(map.get(UTLogFieldsScheme.EVENTID.toString()));
        String module = map.get(UTLogFieldsScheme.PAGE.toString());
        String monitorPoint = map.get(UTLogFieldsScheme.ARG1.toString());
        Metric metric = MetricRepo.getRepo().getMetric(module, monitorPoint);
        // Returns null for an unregistered metric, so callers must check before using the event.
        if(metric == null){
            return null;
        }
        String arg = map.get("arg");
        StatEvent event = ReusePool.getInstance().poll(StatEvent.class, eventId, module, monitorPoint,arg);
        String dimensionString = map.get(UTLogFieldsScheme.ARG2.toString());
        DimensionValueSet dimensionValueSet = null;
        // For example, ARG2 {"a":"1","x":"2"} with declared dimensions a and b gives a set holding
        // only a=1. A blank or missing ARG2 leaves the set null.
        if(StringUtils.isNotBlank(dimensionString)){
            Map<String,String> dimensions = JSON.parseObject(dimensionString, new TypeReference<HashMap<String,String>>(){});
            DimensionSet dimensionSet = metric.getDimensionSet();
            if(dimensionSet != null){
                    List<Dimension> myDimensions = dimensionSet.getDimensions();
                    if(myDimensions != null){
                        // The set is created whenever the metric declares dimensions, so if no
                        // names match the result is an empty set rather than null.
                        dimensionValueSet = ReusePool.getInstance().poll(DimensionValueSet.class);
                        for(Dimension d : myDimensions){
                            if(dimensions.containsKey(d.getName())){
                                dimensionValueSet.setValue(d.getName(), dimensions.get(d.getName()));
                            }
                        }
                    }
            }
        }
        String measureString = map.get(UTLogFieldsScheme.ARG3.toString());
        MeasureValueSet measureValueSet = null;
        if(StringUtils.isNotBlank(measureString)){
            // fastjson builds each MeasureValue from the matching JSON value; as with dimensions,
            // only names declared by the metric are copied.
            Map<String,MeasureValue> measures = JSON.parseObject(measureString, new TypeReference<HashMap<String,MeasureValue>>(){});
            MeasureSet measureSet = metric.getMeasureSet();
            if(measureSet != null){
                    List<Measure> myMeasures = measureSet.getMeasures();
                    if(myMeasures != null){
                            measureValueSet = ReusePool.getInstance().poll(MeasureValueSet.class);
                            for(Measure measure : myMeasures){
                                    if(measures.containsKey(measure.getName())){
                                            measureValueSet.setValue(measure.getName(), measures.get(measure.getName()));
                                    }
                            }
                    }
            }
        }
        // Either set may be null here, and toEventLog and clean both handle that.
        event.setDimensionValues(dimensionValueSet);
        event.setMeasureValues(measureValueSet);
        return event;
    }
    
    @Override
    public EventLog toEventLog(){
            EventLog el = ReusePool.getInstance().poll(EventLog.class);
            el.eventId = eventId;
            el.page = module;
            el.arg1 = monitorPoint;
            // A null set leaves arg2 or arg3 unset rather than writing a JSON null.
            if(dimensionValues != null){
                    el.arg2 = JSON.toJSONString(dimensionValues.getMap());
            }
            if(measureValues != null){
                    el.arg3 = JSON.toJSONString(measureValues.getMap());
            }
            if(arg != null){
                    el.args.put("arg", arg);
            }
            return el;
    }
    
	public DimensionValueSet getDimensionValues() {
		return dimensionValues;
	}

	public MeasureValueSet getMeasureValues() {
		return measureValues;
	}

	public void setMeasureValues(MeasureValueSet measureValues) {
	    this.measureValues = measureValues;
	}

	public void setDimensionValues(DimensionValueSet dimensionValues) {
	    this.dimensionValues = dimensionValues;
	}
	
	@Override
    public void clean(){
        super.clean();
        // Each set is offered and then nulled, so a second clean on this object does not offer the
        // same set twice.
        if(this.measureValues != null){
            ReusePool.getInstance().offer(this.measureValues);
            this.measureValues = null;
        }
        if(this.dimensionValues != null){
            ReusePool.getInstance().offer(this.dimensionValues);
            this.dimensionValues = null;
        }
    }
}
