/*
 * A plain mutable bean for a device status snapshot: each private field has a getter and setter
 * that read or write it directly, with no checks or conversion. It implements Serializable so an
 * instance can go through standard Java serialization. CheckActivity reads its err text from a
 * shared instance to choose each check row's icon.
 */
package cn.evlevo.ble.model;

import java.io.Serializable;

public class CurrStatus implements Serializable{
    /**
     * Numeric fields hold Java's default of 0, and err holds null, until a setter runs.
     */
    private int battery;
    private float speed;
    private double totalway;
    private double currway;
    private double ridetime;
    private int lock;
    private int charge;
    private int lonoff;
    private int lauto;
    private int mode;
    private int xh;
    private int level;
    /**
     * CheckActivity matches this with equals against fixed fault strings, so text outside those
     * lists marks every checked row as right.
     */
    private String err;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getTotalway() {
        return totalway;
    }

    public void setTotalway(double totalway) {
        this.totalway = totalway;
    }

    public double getCurrway() {
        return currway;
    }

    public void setCurrway(double currway) {
        this.currway = currway;
    }

    public double getRidetime() {
        return ridetime;
    }

    public void setRidetime(double ridetime) {
        this.ridetime = ridetime;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public int getLonoff() {
        return lonoff;
    }

    public void setLonoff(int lonoff) {
        this.lonoff = lonoff;
    }

    public int getLauto() {
        return lauto;
    }

    public void setLauto(int lauto) {
        this.lauto = lauto;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getXh() {
        return xh;
    }

    public void setXh(int xh) {
        this.xh = xh;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }
}
