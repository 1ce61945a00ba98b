package com.pelsavio.optimizer.batterystatus.business;

import java.io.Serializable;

/**
 * Snapshot of one BATTERY_CHANGED broadcast. It is Serializable so it can be passed across
 * components.
 */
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

    public void setPlugged(int paramInt)
    {
        this.plugged = paramInt;
    }

    public void setTechnology(String paramString)
    {
        this.technology = paramString;
    }

    public int getLevel()
    {
        return this.level;
    }

    public void setLevel(int paramInt)
    {
        this.level = paramInt;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setStatus(int paramInt)
    {
        this.status = paramInt;
    }

    public void setScale(int paramInt)
    {
        this.scale = paramInt;
    }

    public void setVoltage(int paramInt)
    {
        this.voltage = paramInt;
    }

    public void setTemperature(int paramInt)
    {
        this.temperature = paramInt;
    }

    /**
     * Multiplies level and scale by (100 + percent) / 100 and truncates. Example: 60 with 10 gives
     * 66.
     */
    public void scaleLevelBy(int paramInt)
    {
        this.level = (int)(this.level * (100.0F + paramInt) / 100.0F);
        this.scale = (int)(this.scale * (100.0F + paramInt) / 100.0F);
    }

    public void setHealth(int paramInt)
    {
        this.health = paramInt;
    }

    /**
     * Includes only the plugged and status fields.
     */
    public String toString()
    {
        return "Pusgged: " + this.plugged + " Status: " + this.status;
    }
}
