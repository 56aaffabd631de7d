/*
 * Gives the current time, either as a Date or as epoch milliseconds.
 */
package app.time;

import java.util.Date;

/**
 * Supplies the current time.
 */
public class Clock {

    public Date now() {
        return new Date();
    }

    public long currentMillis() {
        return System.currentTimeMillis();
    }
}
