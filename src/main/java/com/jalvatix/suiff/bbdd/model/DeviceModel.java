/*
 * Device record with a name, a mac string, two doubles named sensibility and zero, and the last
 * connection date, exposed through public fields and matching getters and setters.
 */
package com.jalvatix.suiff.bbdd.model;

import java.sql.Date;

public class DeviceModel extends GenericModel {

    public String name;
    public String mac;
    public double sensibility;
    public double zero;
    public Date last_connect;


    /**
     * Leaves id at 0 and every other field null or 0.0 until it is assigned.
     */
    public DeviceModel(){

    }

    /**
     * java.sql.Date values fit GenericModel's java.util.Date parameters because the former extends
     * the latter.
     */
    public DeviceModel(int id, String name, String mac, double sensibility, double zero, Date last_connect, Date created_at, Date updated_at) {
        super(id, created_at, updated_at);
        this.name = name;
        this.mac = mac;
        this.sensibility = sensibility;
        this.zero = zero;
        this.last_connect = last_connect;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public double getSensibility() {
        return sensibility;
    }

    public double getZero() {
        return zero;
    }

    public Date getLast_connect() {
        return last_connect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSensibility(double sensibility) {
        this.sensibility = sensibility;
    }

    public void setZero(double zero) {
        this.zero = zero;
    }

    public void setLast_connect(Date last_connect) {
        this.last_connect = last_connect;
    }
}
