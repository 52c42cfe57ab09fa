/*
 * A named dimension declared by a monitor point; its name is fixed at construction.
 */
package com.alibaba.mtl.appmonitor.model;

public class Dimension {
    private String name;

    public Dimension(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }
}
