/*
 * Serializable snapshot of one process or app: run state, system flag, CPU usage, memory, name,
 * package name, pid, cache and data sizes, and a checked flag. Defaults are false, zero and empty
 * strings, and pid starts at -1 until setPid is called.
 */
package com.ralrobex.funnyplay.gp.bean;

import java.io.Serializable;

public class ProcessInfo implements Serializable{
    boolean running=false;
    boolean system=false;
    float cpuUsage=0;
    long memory=0;
    String name="";
    String packageName="";
    int pid=-1;
    public long cacheSize = 0;
    public long dataSize = 0;
    boolean checked = false;
    public boolean isRunning(){
        return this.running;
    }
    public boolean isSystem(){
        return this.system;
    }
    public float getCpuUsage(){
        return this.cpuUsage;
    }
    public long getMemory(){
        return this.memory;
    }
    public String getName(){
        return this.name;
    }
    public String getPackageName(){
        return this.packageName;
    }
    public int getPid(){
        return this.pid;
    }

    public void setRunning(boolean r){
        this.running=r;
    }
    public void setSystem(boolean s){
        this.system=s;
    }
    public void setMemory(long mem){
        this.memory=mem;
    }
    public void setName(String name){
        this.name=name;
    }
    public void setPackageName(String pkg){
        this.packageName=pkg;
    }
    public void setPid(int pid){
        this.pid=pid;
    }
    @Override
    public String toString(){
        // Gives two lines. For example, package com.example.app with cpuUsage never changed prints
        // packagename:com.example.app, a newline, then Cpu:0.0.
        return "packagename:"+packageName+"\n"+"Cpu:"+cpuUsage;
    }
}
