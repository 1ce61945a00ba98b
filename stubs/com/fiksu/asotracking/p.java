// Stand-in for the Fiksu ASO tracking SDK event type (com.fiksu.asotracking.p).
package com.fiksu.asotracking;

public enum p {
    EVENT1, EVENT3, EVENT5
}
