/*
 * A pooled dimension set whose only value is a log record's event id, used as a map key. fill
 * copies that field from the record. equals and hashCode follow the map contents, so records with
 * the same event id land under one key.
 */
package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.util.NumberUtils;
import com.ut.mini.base.UTLogFieldsScheme;

import java.util.Map;

/**
 * The key UT log records are aggregated under: the record's event id. Equal keys hold equal
 * values.
 */
public class UTDimensionValueSet extends DimensionValueSet {

    /**
     * Takes the record's fields, a Map of field name to value.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void fill(Object... params){
        Map<String,String> fields = (Map<String,String>)params[0];
        // A record without the field stores null under the key, and that key still compares equal
        // to other keys whose id is null.
        setValue(UTLogFieldsScheme.EVENTID.toString(), fields.get(UTLogFieldsScheme.EVENTID.toString()));
    }

    /**
     * Null when the record has no event id or no number there.
     */
    public Integer getEventId(){
        // Parsed from the stored string on every call.
        return NumberUtils.parseInteger(getMap().get(UTLogFieldsScheme.EVENTID.toString()));
    }

    @Override
    public boolean equals(Object o){
        return o instanceof UTDimensionValueSet && getMap().equals(((UTDimensionValueSet)o).getMap());
    }

    @Override
    public int hashCode(){
        return getMap().hashCode();
    }
}
