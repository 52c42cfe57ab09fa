/*
 * Collects monitoring events in a single shared instance along two paths. recordFromMap parses a
 * log-field map into a short-lived event, and dispatchEvent folds that event into an aggregator
 * inside a MetricValueSet keyed by its UTDimensionValueSet. Once the summed count for an event
 * type passes its trigger count, every set for that event id is removed and handed to
 * EventCommitter. Stat transactions build up in an EventHolder per transaction id through
 * setMeasure and setDimensions; finishEvent commits a holder once it reports its end measure, and
 * cleanTimeoutEvents drops holders that have expired. Reads and writes of metricValueSets lock on
 * the map itself, and holder creation locks on EventHolder.class.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.MetricRepo;
import com.alibaba.mtl.appmonitor.model.MetricValueSet;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.appmonitor.pool.ReusePool;
import com.alibaba.mtl.appmonitor.util.EventCommitter;
import com.alibaba.mtl.appmonitor.util.Logger;
import com.alibaba.mtl.appmonitor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventManager {
   private static EventManager instance;
   /**
    * Entries are added only by getOrCreateEvent, which rejects null event ids, and removed only by
    * takeEvents.
    */
   private Map<UTDimensionValueSet,MetricValueSet> metricValueSets = new ConcurrentHashMap<UTDimensionValueSet,MetricValueSet>();
   
   private EventManager(){
   }
   
   /**
    * Synchronized lazy creation, so threads racing on the first call still share one instance.
    */
   public static synchronized EventManager getInstance(){
       if(instance == null){
           instance = new EventManager();
       }
       return instance;
   }
   
   /**
    * Returns null when module or monitorPoint is empty or the key has no event id, and the caller
    * then skips aggregation. Otherwise it finds or creates the set for this key and asks it for
    * the aggregator of class clazz.
    */
   private BaseEvent getOrCreateEvent(UTDimensionValueSet utDimensionValueSet,String module,String monitorPoint,String arg,Class<? extends BaseEvent> clazz){
       if(!StringUtils.isNotEmpty(module) || !StringUtils.isNotEmpty(monitorPoint)){
           return null;
       }
       Integer eventId = utDimensionValueSet.getEventId();
       if(eventId == null){
           return null;
       }
       MetricValueSet metricValueSet = null;
       // The lookup and the put must happen as one step; ConcurrentHashMap alone does not stop two
       // threads from each putting a new set for equal keys.
       synchronized(metricValueSets){
        metricValueSet = metricValueSets.get(utDimensionValueSet);
        if(metricValueSet == null){
            metricValueSet = ReusePool.getInstance().poll(MetricValueSet.class);
            metricValueSets.put(utDimensionValueSet, metricValueSet);
        }else{
            // an equal key is already stored, so this instance goes back to the pool
            ReusePool.getInstance().offer(utDimensionValueSet);
        }
       }
       return metricValueSet.getEvent(eventId, module, monitorPoint, arg, clazz);
   }
   
   /**
    * Returns null when the module and monitor point pair has no registered Metric.
    */
   private String getTransactionId(String module,String monitorPoint){
       Metric metric = MetricRepo.getRepo().getMetric(module, monitorPoint);
       String retId = null;
       if(metric != null){
               retId = metric.getTransactionId();
       }
       return retId;
   }
   
   private void resetTransactionId(String module,String monitorPoint){
       Metric metric = MetricRepo.getRepo().getMetric(module, monitorPoint);
       if(metric != null){
               metric.resetTransactionId();
       }
   }
   
   /**
    * Adds up getEventCount over every set whose key has this event id. For example, two dimension
    * keys for the id holding 3 and 4 give 7. It iterates a copy of the keys while holding the map
    * lock.
    */
   public Integer getEventCount(int eventId){
       Integer ret = 0;
       synchronized(metricValueSets){
           List<UTDimensionValueSet> dimensionValueSets = new ArrayList<UTDimensionValueSet>(metricValueSets.keySet());
           for(UTDimensionValueSet key : dimensionValueSets){
               if(key.getEventId().intValue() == eventId){
                   MetricValueSet valueSet = metricValueSets.get(key);
                   ret += valueSet.getEventCount();
               }
           }
       }
       
       return ret;
   }
   
   /**
    * Moves out every set for this event id, so until new events arrive getEventCount for it
    * returns 0. Returns an empty map when nothing matches.
    */
   public Map<UTDimensionValueSet,List<BaseEvent>> takeEvents(int eventId){
       Map<UTDimensionValueSet,List<BaseEvent>> map = new HashMap<UTDimensionValueSet,List<BaseEvent>>();
           synchronized(metricValueSets){
           List<UTDimensionValueSet> dimensionValueSets = new ArrayList<UTDimensionValueSet>(metricValueSets.keySet());
           for(UTDimensionValueSet key : dimensionValueSets){
               if(key.getEventId()  == eventId){
                   MetricValueSet valueSet = metricValueSets.get(key);
                   map.put(key, valueSet.getEvents());
                   metricValueSets.remove(key);
               }
           }
       }
       return map;
   }
   
   public void commitEvents(int eventId){
       // Taking and committing in one call means events that were taken are never counted or
       // committed again.
       EventCommitter.commitEvents(takeEvents(eventId));
   }
   
   /**
    * Does nothing when no Metric is registered for the pair. Otherwise it passes the value sets
    * through the metric's dimension and measure sets' setConstantValue and commits a StatEvent
    * carrying the STAT type's event id.
    */
   public void commitStat(int eventId,String module,String monitorPoint,MeasureValueSet measureValueSet,DimensionValueSet dimensionValueSet){
       Metric metric = MetricRepo.getRepo().getMetric(module, monitorPoint);
       
       if(metric != null){
           if(metric.getDimensionSet() != null){
               metric.getDimensionSet().setConstantValue(dimensionValueSet);
           }
           if(metric.getMeasureSet() != null){
               metric.getMeasureSet().setConstantValue(measureValueSet);
           }
           StatEvent statEvent = ReusePool.getInstance().poll(StatEvent.class, EventType.STAT.getEventId(), module, monitorPoint);
           statEvent.setMeasureValues(measureValueSet);
           statEvent.setDimensionValues(dimensionValueSet);
           
           EventCommitter.commit(statEvent);
       }
   }
   
   /**
    * Commits one begin-marked alarm at once, without going through aggregation.
    */
   public void commitAlarm(int eventId,String module,String monitorPoint,String arg){
       AlarmEvent alarmEvent = ReusePool.getInstance().poll(AlarmEvent.class,EventType.ALARM.getEventId(), module, monitorPoint,arg);
       alarmEvent.markBegin();
       EventCommitter.commit(alarmEvent);
   }
   
   public void commitCounter(int eventId,String module,String monitorPoint,String arg,double value){
       CounterEvent counterEvent = ReusePool.getInstance().poll(CounterEvent.class, EventType.COUNTER.getEventId(), module, monitorPoint,arg);
       counterEvent.setValue(value);
       EventCommitter.commit(counterEvent);
   }
   
   /**
    * Commits one error alarm at once; only the error flag is set, not the begin flag.
    */
   public void commitAlarmError(int eventId,String module,String monitorPoint,String arg,String errorCode,String errorMsg){
       AlarmEvent alarmEvent = ReusePool.getInstance().poll(AlarmEvent.class, EventType.ALARM.getEventId(), module, monitorPoint, arg);
       alarmEvent.setError(errorCode, errorMsg);
       EventCommitter.commit(alarmEvent);
   }
   
   /**
    * Acts only when the metric has a transaction id, and then records the measure on that
    * transaction's holder.
    */
   public void beginEvent(Integer eventId,String module,String monitorPoint,String measure){
       String transactionId = getTransactionId(module, monitorPoint);
       if(transactionId != null){
           setMeasure(transactionId, eventId, module, monitorPoint, measure);
       }
   }
   
   public void setDimensions(String originTransactionId, Integer eventId, String module,String monitorPoint,DimensionValueSet dimensionValueSet){
       EventHolder holder = null; 
       // Holder lookup and creation share one lock, so calls with the same transaction id end up
       // on one holder; adding the dimensions happens after the lock is released.
       synchronized(EventHolder.class){
       holder = holdersByTransactionId.get(originTransactionId);
       if(holder == null){
           holder = ReusePool.getInstance().poll(EventHolder.class,eventId,module,monitorPoint);
           holdersByTransactionId.put(originTransactionId, holder);
       }
       }
       holder.addDimensions(dimensionValueSet);
       
   }
   
   public void setMeasure(String originTransactionId,Integer eventId,String module,String monitorPoint,String measure){
       Metric metric = MetricRepo.getRepo().getMetric(module, monitorPoint);
       // A measure that is not declared in the registered metric's MeasureSet is ignored, and no
       // holder is created for it.
       if(metric != null && metric.getMeasureSet() != null && metric.getMeasureSet().getMeasure(measure) != null){
               EventHolder holder = null; 
               synchronized(EventHolder.class){
                   holder = holdersByTransactionId.get(originTransactionId);
                   if(holder == null){
                   holder = ReusePool.getInstance().poll(EventHolder.class,eventId,module,monitorPoint);
                   holdersByTransactionId.put(originTransactionId, holder);
               }
               }
        holder.addMeasure(measure);   
       }
   }
   
   public void endEvent(String module,String monitorPoint,String measure){
       String transactionId = getTransactionId(module, monitorPoint);
       if(transactionId != null){
           // Passes true so the metric's transaction id is also reset when the event completes.
           finishEvent(transactionId, measure,true);
       }
   }
   
   public void finishEvent(String originTransactionId, String measure, boolean resetTransaction){
       // Commits only when the holder reports isEndOf for this measure. The holder is removed
       // before the commit, so a second finish with the same id finds nothing. It goes back to the
       // pool only after commitStat has read its values.
       EventHolder holder = holdersByTransactionId.get(originTransactionId);
           if(holder != null && holder.isEndOf(measure)){
               holdersByTransactionId.remove(originTransactionId);
           if(resetTransaction){
                   resetTransactionId(holder.module,holder.monitorPoint);
           }
           commitStat(holder.eventId, holder.module, holder.monitorPoint, holder.getMeasureValues(),holder.getDimensionValues());
           ReusePool.getInstance().offer(holder);
       }
   }

   private Map<String,EventHolder> holdersByTransactionId = new ConcurrentHashMap<String,EventHolder>();

   /**
    * Records with no event id, an unknown event type, or a type that has no createFromMap case are
    * dropped. StatEvent.createFromMap also returns null for an unregistered metric, so nothing is
    * dispatched in that case.
    */
   public void recordFromMap(Map<String,String> map){
       UTDimensionValueSet utDimensionValueSet = ReusePool.getInstance().poll(UTDimensionValueSet.class,map);
       Integer eventId = utDimensionValueSet.getEventId();
       if(eventId != null){
               EventType eventType = EventType.fromCode(eventId);
           if(eventType != null){
               BaseEvent event = null;
               switch(eventType){
               case ALARM:
                   event = AlarmEvent.createFromMap(map);
                   break;
               case OFFLINE_COUNTER:
                // OFFLINE_COUNTER shares the counter parsing and, in dispatchEvent, the counter
                // aggregation.
                case COUNTER:
                    event = CounterEvent.createFromMap(map);
                    break;
               case STAT:
                   event = StatEvent.createFromMap(map);
                   break;
                 default:
                    break;
               }
               if(event != null){
                   dispatchEvent(eventType,utDimensionValueSet,event);
               }
           }
       }
   }
   
   private void dispatchEvent(EventType eventType,UTDimensionValueSet utDimensionValueSet,BaseEvent event){
       // An event without a module or monitor point is neither aggregated nor returned to the
       // pool.
       if(eventType != null && event != null && event.module != null && event.monitorPoint != null && utDimensionValueSet != null){
               BaseEvent commitEvent = null;
               switch(eventType){
               case COUNTER:
               case OFFLINE_COUNTER:
                commitEvent = getOrCreateEvent(utDimensionValueSet,event.module,event.monitorPoint,event.arg,CounterAggregator.class);
                if(commitEvent != null){
                    CounterAggregator aggregator = (CounterAggregator)commitEvent;
                    CounterEvent counterEvent = (CounterEvent)event;
                    aggregator.addValue(counterEvent.getValue());
                }
                    break;
                case ALARM:
                    commitEvent = getOrCreateEvent(utDimensionValueSet,event.module,event.monitorPoint,event.arg,AlarmAggregator.class);
                    if(commitEvent != null){
                        AlarmAggregator aggregator = (AlarmAggregator)commitEvent;
                        AlarmEvent alarmEvent = (AlarmEvent)event;
                        // The two flags are checked separately, so an alarm carrying both adds one
                        // success and one failure.
                        if(alarmEvent.getBeginFlag() != 0){
                            aggregator.addSuccess();
                        }
                        if(alarmEvent.getErrorFlag() != 0){
                            aggregator.addFailure();
                            aggregator.addError(alarmEvent.getErrorCode(), alarmEvent.getErrorMsg());
                        }
                    }
                    break;
                case STAT:
                    commitEvent = getOrCreateEvent(utDimensionValueSet,event.module, event.monitorPoint,event.arg,StatAggregator.class);
                    if(commitEvent != null){
                        StatAggregator aggregator = (StatAggregator)commitEvent;
                        StatEvent statEvent = (StatEvent)event;
                        aggregator.addValues(statEvent.getDimensionValues(), statEvent.getMeasureValues());
                    }
                    break;
                default:
                    commitEvent = null;
            }
               
            // The count is recomputed after every dispatched event. The flush needs it to be
            // strictly greater than the trigger count, so with a trigger of 10 the eleventh
            // counted event sets it off.
            Integer count = getEventCount(eventType.getEventId());
            Logger.debug(eventType.toString() + " event size:" + count);
            
            if(count > eventType.getTriggerCount()){
                   Logger.debug(eventType.toString() + " event size exceed trigger count.");
                   commitEvents(eventType.getEventId());
            }
               
            // The parsed event goes back to the pool after its values have been handed to the
            // aggregator; for a StatEvent, clean also offers its value sets.
            ReusePool.getInstance().offer(event);
       }
   }
   
   public void cleanTimeoutEvents(){
       // Iterates a snapshot of the keys; timed-out holders are removed without being committed.
       List<String> keys = new ArrayList<String>(holdersByTransactionId.keySet());
       for(String key : keys){
           EventHolder holder = holdersByTransactionId.get(key);
           if(holder != null && holder.isTimeout()){
               Logger.debug("clean timeout event. transactionId:" + key);
               holdersByTransactionId.remove(key);
           }
       }
   }
   
}
