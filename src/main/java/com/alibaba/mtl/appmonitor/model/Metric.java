/*
 * Pairs a monitor point's measure and dimension declarations with a transaction id that is created
 * on first request. getTransactionId returns the same id until resetTransactionId clears it. Both
 * methods are synchronized, so concurrent callers get one shared id.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.UUID;

/**
 * A registered monitor point: its declared measures and dimensions, and the id of its open
 * transaction.
 */
public class Metric {
    private MeasureSet measureSet;
    private DimensionSet dimensionSet;
    private String transactionId;

    public Metric(MeasureSet measureSet,DimensionSet dimensionSet){
        this.measureSet = measureSet;
        this.dimensionSet = dimensionSet;
    }

    public MeasureSet getMeasureSet(){
        return measureSet;
    }

    public DimensionSet getDimensionSet(){
        return dimensionSet;
    }

    /**
     * The open transaction's id; a new one is made when none is open.
     */
    public synchronized String getTransactionId(){
        if(transactionId == null){
            // Random UUID strings keep the ids of successive transactions distinct in practice.
            transactionId = UUID.randomUUID().toString();
        }
        return transactionId;
    }

    /**
     * Closes the open transaction, so the next getTransactionId opens another.
     */
    public synchronized void resetTransactionId(){
        transactionId = null;
    }
}
