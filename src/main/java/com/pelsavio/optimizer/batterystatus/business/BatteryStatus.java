/*
 * Serializable holder for the fields of one battery broadcast; only level, status and plugged can
 * be read back through getters.
 */
package com.pelsavio.optimizer.batterystatus.business;

import java.io.Serializable;

public class BatteryStatus
        implements Serializable
{
    private int level;
    private int status;
    private int scale;
    private int voltage;
    private int temperature;
    private String technology;
    private int plugged;
    private int health;

    public int getPlugged()
    {
        return this.plugged;
    }

    public void setPlugged(int plugged)
    {
        this.plugged = plugged;
    }

    public void setTechnology(String technology)
    {
        this.technology = technology;
    }

    public int getLevel()
    {
        return this.level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setScale(int scale)
    {
        this.scale = scale;
    }

    public void setVoltage(int voltage)
    {
        this.voltage = voltage;
    }

    public void setTemperature(int temperature)
    {
        this.temperature = temperature;
    }

    /**
     * Scales level and scale by (100 + percent) / 100 with truncation: level 50 with percent 10
     * becomes 55, and percent -100 sets both to 0.
     */
    public void scaleLevelBy(int percent)
    {
        this.level = (int)(this.level * (100.0F + percent) / 100.0F);
        this.scale = (int)(this.scale * (100.0F + percent) / 100.0F);
    }

    public void setHealth(int health)
    {
        this.health = health;
    }

    /**
     * Reports only plugged and status.
     */
    public String toString()
    {
        return "Pusgged: " + this.plugged + " Status: " + this.status;
    }
}
