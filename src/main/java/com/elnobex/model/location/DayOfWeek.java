/*
 * Names the seven weekdays with Sunday first, so Sunday's ordinal is 0.
 */
package com.elnobex.model.location;

public enum DayOfWeek {
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday;

}
